/*
 * Runs a rideable bike entity that carries one player at a fixed speed set by their movement keys,
 * with a looping GeckoLib animation, a headlight made of placed light blocks, an optional
 * durability meter and a decorative mode that freezes the bike. The client whose local player
 * rides the bike reads the rider's strafe and forward input, predicts the move itself and sends
 * the input through PokeBikeNetwork. The server receives that input through setServerInput and
 * runs the move that counts each tick. Synced entity data carry the decorative flag, headlight
 * state, configured speed multiplier and durability to every client. Durability also travels on
 * the bike and wrench ItemStacks as item damage, so it survives picking the bike up and placing it
 * again.
 */
package com.alrinix.pokebike.entity;

import com.alrinix.pokebike.PokeBike;
import com.alrinix.pokebike.config.PokeBikeConfig;
import com.alrinix.pokebike.item.PokeBikeItems;
import com.alrinix.pokebike.network.PokeBikeNetwork;
import com.alrinix.pokebike.world.DecorativeBikeManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Implements GeoEntity so that GeckoLib drives the model through registerControllers, getTick and
 * the cached animatable instance.
 */
public class BikeEntity extends Entity implements GeoEntity {
    private static final String DECORATIVE_TAG = "Decorative";
    private static final String DECORATIVE_ID_TAG = "DecorativeId";
    private static final String HEADLIGHT_TAG = "Headlight";
    /**
     * Keys for the save and load pair below; a renamed key makes existing saves load as not
     * decorative, headlight off and durability at the configured maximum.
     */
    private static final String BIKE_DURABILITY_TAG = "BikeDurability";

    public static final int DEFAULT_BIKE_DURABILITY = 100;
    /**
     * Vertical part of the rider seat offset, added in getPassengerAttachmentOffset.
     */
    private static final float PASSENGER_OFFSET = -0.3f;
    /**
     * Moves the seat 0.31 blocks backwards along the bike's facing; positionRider rotates it by
     * the bike's yaw.
     */
    private static final double PASSENGER_Z_OFFSET = -0.31;
    /**
     * Horizontal speed in blocks per tick that input sets before the speed multiplier is applied;
     * the same speed applies to diagonal input because the input vector is normalised first.
     */
    private static final double MOVE_SPEED = 0.7;

    /**
     * Lets the bike climb a full block step without jumping.
     */
    private static final float STEP_HEIGHT = 1.0f;
    /**
     * The rider takes a quarter of the fall damage computed in causeFallDamage.
     */
    private static final float FALL_DAMAGE_REDUCTION = 0.25f;

    /**
     * 100 ticks is five seconds at the normal 20 ticks per second, the shortest gap between two
     * liquid warnings to the rider.
     */
    private static final int LIQUID_MESSAGE_COOLDOWN_TICKS = 100;

    /**
     * applyFriction multiplies velocity by these factors, so each friction pass removes 35% of
     * horizontal speed and leaves vertical speed untouched.
     */
    private static final Vector3f DECELERATION = new Vector3f(0.65f, 1.0f, 0.65f);
    /**
     * Largest yaw change in degrees per client tick when the bike turns toward the rider's view.
     */
    private static final float PASSENGER_ROTATION_LERP_STEP = 40.0f;
    /**
     * Smallest yaw step per tick, so small angle gaps still close quickly instead of creeping.
     */
    private static final float PASSENGER_MIN_ROTATION_LERP_STEP = 8.0f;
    // CHANGE THIS IF YOU CHANGE THE MODEL'S MOVEMENT ANIMATION NAME!!!!
    private static final RawAnimation BIKE_LOOP =
            RawAnimation.begin().thenLoop("animation");
    /**
     * Server-set flag for whether the rider is pressing movement keys this tick.
     */
    private static final EntityDataAccessor<Boolean> DATA_MOVEMENT_INPUT =
            SynchedEntityData.defineId(BikeEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_DECORATIVE =
            SynchedEntityData.defineId(BikeEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Holds the server config's speed multiplier so that a predicting client moves at the same
     * speed the server uses.
     */
    private static final EntityDataAccessor<Float> DATA_SPEED_MULTIPLIER =
            SynchedEntityData.defineId(BikeEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> DATA_HEADLIGHT_ON =
            SynchedEntityData.defineId(BikeEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Synced so that client-side checks such as mounting and the animation see whether the bike is
     * broken.
     */
    private static final EntityDataAccessor<Integer> DATA_BIKE_DURABILITY =
            SynchedEntityData.defineId(BikeEntity.class, EntityDataSerializers.INT);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Counts server ticks to skip physics after a dismount; set to 1, so exactly one tick only
     * records state.
     */
    private int dismountFreezeTicks = 0;

    /**
     * Position and velocity recorded at the end of each simulated or frozen tick and at dismount.
     */
    private Vec3 committedPos = Vec3.ZERO;
    private Vec3 committedVel = Vec3.ZERO;

    /**
     * Animation playback speed eased toward the bike's real speed; only the animation controller
     * reads or writes these two fields.
     */
    private float animSpeedSmoothed = 1.0f;
    private int animStopDelayTicks = 0;

    /**
     * Strafe, forward and yaw last received through setServerInput; on the server strafe and
     * forward feed handlePassengerInput.
     */
    private float serverStrafe, serverForward, serverYaw;
    private boolean hasMovementInput;
    private boolean wasInWater;
    private boolean wasInLava;
    /**
     * Ticks left before another liquid warning may be sent; counts down once per server tick.
     */
    private int liquidMessageCooldownTicks;
    /**
     * Identifier kept only while the bike is decorative; setDecorative drops it when the flag is
     * cleared.
     */
    private String decorativeId;
    /**
     * Block where this bike last placed its headlight light, or null when none is tracked.
     */
    private BlockPos headlightLightPos;
    /**
     * Set once the bike has been turned into an item, so that no later dismount of this entity
     * hands out a second item.
     */
    private boolean suppressAutoReturnOnNextDismount;

    public BikeEntity(EntityType<? extends BikeEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Builds the texture from the entity type's registry path, so a type registered under path P
     * uses textures/entity/P.png in the mod's namespace.
     */
    public ResourceLocation getBikeTexture() {
        return PokeBike.id("textures/entity/" + EntityType.getKey(getType()).getPath() + ".png");
    }

    public Item getBikeItem() {
        // Each bike item is registered under its entity type's name.
        return BuiltInRegistries.ITEM.get(EntityType.getKey(getType()));
    }

    @Override
    public float maxUpStep() {
        return STEP_HEIGHT;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_MOVEMENT_INPUT, false);
        builder.define(DATA_DECORATIVE, false);
        builder.define(DATA_SPEED_MULTIPLIER, 1.0f);
        builder.define(DATA_HEADLIGHT_ON, false);
        builder.define(DATA_BIKE_DURABILITY, getConfiguredMaxDurability());
    }

    /**
     * Called with input the client sent; only strafe and forward drive movement on the server,
     * while the server takes yaw from the rider directly.
     */
    public void setServerInput(float strafe, float forward, float yaw) {
        this.serverStrafe = strafe;
        this.serverForward = forward;
        this.serverYaw = yaw;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putBoolean(DECORATIVE_TAG, isDecorative());
        if (decorativeId != null && !decorativeId.isBlank()) {
            tag.putString(DECORATIVE_ID_TAG, decorativeId);
        }
        tag.putBoolean(HEADLIGHT_TAG, isHeadlightOn());
        tag.putInt(BIKE_DURABILITY_TAG, getBikeDurability());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        setDecorative(tag.getBoolean(DECORATIVE_TAG), tag.contains(DECORATIVE_ID_TAG) ? tag.getString(DECORATIVE_ID_TAG) : null);
        setHeadlightOn(tag.getBoolean(HEADLIGHT_TAG));
        setBikeDurability(tag.contains(BIKE_DURABILITY_TAG) ? tag.getInt(BIKE_DURABILITY_TAG) : getConfiguredMaxDurability());
        headlightLightPos = null;
        if (!level().isClientSide && !isHeadlightOn()) {
            clearHeadlightLightBlock();
        }
    }

    @Override
    public void tick() {
        super.tick();

        if (isDecorative()) {
            if (!level().isClientSide) {
                clearHeadlightLightBlock();
            }
            // Decorative bikes never move and keep all their yaw fields equal, so they render
            // without any turning interpolation.
            setDeltaMovement(Vec3.ZERO);
            yRotO = getYRot();
            setYBodyRot(getYRot());
            setYHeadRot(getYRot());
            return;
        }

        if (!level().isClientSide) {
            refreshSyncedConfig();
            if (liquidMessageCooldownTicks > 0) {
                liquidMessageCooldownTicks--;
            }

            // The frozen tick records state and returns before input and movement, so the stopped
            // bike holds the place it had at dismount.
            if (dismountFreezeTicks > 0) {
                dismountFreezeTicks--;

                storeServerStateNow();
                return;
            }

            // Velocity is set from input first, then zeroed horizontally if nobody rides, before
            // gravity and the move use it.
            handlePassengerInput(true, true);
            applyParkingBrake();

            applyGravity();
            move(MoverType.SELF, getDeltaMovement());

            applyFriction();
            applyParkingBrake();
            handleLiquidContact();
            updateHeadlightLightBlock();
            // Breaking in lava ejects the rider, so the tick returns before updateOrientation.
            if (isInLava() && !isRemoved()) {
                breakInLava();
                return;
            }
        } else {
            // Only the client of the riding player predicts movement; other clients just turn the
            // bike and show positions from the server.
            boolean predict = isControlledByLocalInstance();

            // Without prediction, applyMovement is false, so this only updates rotation and the
            // input flag on this client.
            handlePassengerInput(predict, false);
            applyParkingBrake();

            if (predict) {
                applyGravity();
                move(MoverType.SELF, getDeltaMovement());

                applyFriction();
                applyParkingBrake();

                storeServerStateNow();
            }
        }

        updateOrientation();
    }

    @Override
    protected void removePassenger(Entity passenger) {
        boolean controllingPassenger = passenger == getControllingPassenger();
        boolean autoReturn = !level().isClientSide
                && controllingPassenger
                && passenger instanceof Player
                && PokeBikeConfig.get().autoReturnBikeToInventoryOnDismount
                && !isDecorative()
                && !isRemoved()
                && !suppressAutoReturnOnNextDismount;

        // Clears input and velocity on both sides so the bike does not roll on after the rider
        // leaves.
        stopBikeAfterDismount();
        if (!level().isClientSide) {
            commitServerStateForDismount();
            // The next server tick only records state, so a move cannot run on input left over
            // from the rider.
            requestOneTickFreezeAfterDismount();
            if (PokeBikeConfig.get().autoTurnOffHeadlightOnDismount && controllingPassenger) {
                setHeadlightOn(false);
            }
        }

        super.removePassenger(passenger);

        // Returning the bike discards the entity, so the state sync below is skipped for it.
        if (autoReturn && passenger instanceof Player player && !isRemoved()) {
            returnBikeToPlayer(player);
            return;
        }

        // State is committed a second time after the passenger removal and then broadcast as
        // teleport and motion packets, so tracking clients see the bike stopped at the same spot
        // as the server.
        if (!level().isClientSide) {
            commitServerStateForDismount();

            syncServerStateToTrackersNow();
        }
    }

    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        if (isDecorative()) {
            return !source.is(DamageTypes.FELL_OUT_OF_WORLD);
        }
        if (source.is(DamageTypes.LAVA)) {
            return false;
        }
        if (source.is(DamageTypes.FELL_OUT_OF_WORLD)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) {
            return false;
        }

        if (!level().isClientSide && !isRemoved()) {
            if (isDecorative()) {
                if (source.is(DamageTypes.FELL_OUT_OF_WORLD)) {
                    DecorativeBikeManager.unregisterDecorativeBike(this);
                    discard();
                    return true;
                }
                return false;
            }
            if (source.is(DamageTypes.LAVA)) {
                breakInLava();
                return true;
            }
            if (source.is(DamageTypes.FELL_OUT_OF_WORLD)) {
                discard();
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean canCollideWith(Entity entity) {
        return true;
    }

    @Override
    public boolean isPushable() {
        return !isDecorative() && getControllingPassenger() != null;
    }

    @Override
    public void push(Entity entity) {
        if (!isDecorative() && getControllingPassenger() != null) {
            super.push(entity);
        }
    }

    @Override
    protected boolean canRide(Entity entity) {
        return false;
    }

    @Override
    protected void positionRider(Entity rider, MoveFunction callback) {
        if (rider instanceof Player) {
            double riderOffset = getPassengerAttachmentOffset(rider);
            Vec3 attachment = new Vec3(0.0, riderOffset, PASSENGER_Z_OFFSET)
                    .yRot(-getYRot() * ((float)Math.PI / 180F));
            callback.accept(rider, getX() + attachment.x, getY() + attachment.y, getZ() + attachment.z);
            if (rider instanceof LivingEntity livingEntity) {
                livingEntity.setYBodyRot(getYRot());
            }
        } else {
            super.positionRider(rider, callback);
        }
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        if (isDecorative()) {
            return false;
        }
        return (!PokeBikeConfig.get().bikeDurabilityEnabled || !isBikeBroken()) && getPassengers().isEmpty() && passenger instanceof Player && !isTouchingLiquid();
    }

    @Nullable
    public LivingEntity getControllingPassenger() {
        Entity passenger = getFirstPassenger();
        return passenger instanceof LivingEntity livingEntity ? livingEntity : null;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (isDecorative()) {
            return InteractionResult.sidedSuccess(level().isClientSide);
        }

        ItemStack heldItem = player.getItemInHand(hand);
        boolean isWrench = heldItem.is(PokeBikeItems.WRENCH.get());
        boolean isEmptyHand = heldItem.isEmpty();
        // Pickup needs both sneaking and an empty hand; sneaking while holding another item falls
        // through to mounting.
        boolean isShiftPickup = player.isShiftKeyDown() && isEmptyHand;

        if (isWrench) {
            if (!level().isClientSide && !isRemoved()) {
                tryRepair(player, hand, heldItem);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }

        if (isShiftPickup) {
            // Pickup is refused while a player rides the bike; this check only blocks on the
            // server.
            if (isPickupBlockedByRider()) {
                return InteractionResult.sidedSuccess(level().isClientSide);
            }
            if (!level().isClientSide && !isRemoved()) {
                returnBikeToPlayer(player);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }

        if (PokeBikeConfig.get().bikeDurabilityEnabled && isBikeBroken()) {
            if (!level().isClientSide) {
                sendActionBar(player, Component.translatable("message.pokebike.bike.broken"));
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }

        if (getControllingPassenger() == null && !level().isClientSide) {
            if (isTouchingLiquid()) {
                return InteractionResult.sidedSuccess(level().isClientSide);
            }

            // startRiding still runs canAddPassenger, so a bike that already has a passenger is
            // not mounted twice.
            player.startRiding(this);
        }
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        BlockPos basePos = blockPosition();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            Vec3 candidate = DismountHelper.findSafeDismountLocation(passenger.getType(), level(), basePos.relative(direction), false);
            if (candidate != null) {
                return candidate;
            }
        }

        Vec3 fallback = DismountHelper.findSafeDismountLocation(passenger.getType(), level(), basePos, false);
        return fallback != null ? fallback : super.getDismountLocationForPassenger(passenger);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller is named movement with a zero-tick transition, and its lambda runs each
        // time GeckoLib evaluates the animation.
        controllers.add(new AnimationController<>(this, "movement", 0, state -> {

                    // An empty or broken bike stops the loop at once and resets the smoothing, so
                    // the next ride eases up from zero.
                    if (!this.isVehicle() || this.getControllingPassenger() == null || (PokeBikeConfig.get().bikeDurabilityEnabled && isBikeBroken())) {
                        this.animSpeedSmoothed = 0.0f;
                        this.animStopDelayTicks = 0;
                        return PlayState.STOP;
                    }

                    // velocity -> speed
                    double speed = this.getDeltaMovement().horizontalDistance();

                    // tune these
                    final double stopThreshold = 0.0025;
                    final double baseSpeed = 0.10;

                    // Speed is mapped relative to 0.10 blocks per tick; for example 0.2 gives a
                    // target of 2.0, and anything from 0.3 up is clamped to 3.0.
                    float target = (float)(speed / baseSpeed);
                    target = Mth.clamp(target, 0.0f, 3.0f);

                    // smooth
                    final float smoothing = 0.18f;
                    // Moves 18% of the way to the target each evaluation; from 1.0 toward 2.0 the
                    // speed becomes 1.18, then about 1.33.
                    this.animSpeedSmoothed = Mth.lerp(smoothing, this.animSpeedSmoothed, target);

                    // stop delay so it doesn't hard-stop instantly
                    if (speed < stopThreshold) {
                        // Counts consecutive evaluations below the stop threshold; any faster
                        // evaluation resets the count.
                        this.animStopDelayTicks++;
                    } else {
                        this.animStopDelayTicks = 0;
                    }

                    // The loop stops only after more than 8 slow evaluations and once the smoothed
                    // speed has dropped below 0.08.
                    if (this.animStopDelayTicks > 8 && this.animSpeedSmoothed < 0.08f) {
                        this.animSpeedSmoothed = 0.0f;
                        return PlayState.STOP;
                    }

                    // higher minimum to avoid near-zero slowdowns
                    state.getController().setAnimationSpeed(Math.max(0.08f, this.animSpeedSmoothed));

                    state.setAndContinue(BIKE_LOOP);
                    return PlayState.CONTINUE;
                })
        );
    }

    @Override
    public double getTick(Object animatable) {
        return this.tickCount;
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float damageMultiplier, DamageSource source) {
        if (level().isClientSide) {
            return false;
        }
        PokeBikeConfig config = PokeBikeConfig.get();
        if (fallDistance <= config.bikeFallDamageNoDamageMaxBlocks || !config.bikeFallDamageEnabled) {
            return false;
        }
        // The rider is captured first, because reaching zero durability throws them off.
        LivingEntity passenger = getControllingPassenger();
        // Worn durability may reach zero here and eject the rider, which is why the rider was
        // captured beforehand.
        damageBikeDurability(getScaledFallDurabilityDamage(fallDistance), passenger instanceof ServerPlayer serverPlayer ? serverPlayer : null, false);
        if (passenger instanceof Player player) {
            // Example: a 7.5-block fall with a 3-block free distance gives ceil(4.5) = 5, and with
            // multiplier 1 the rider takes 5 × 0.25 = 1.25 damage.
            float rawDamage = (float) Math.ceil(fallDistance - config.bikeFallDamageNoDamageMaxBlocks);
            float reducedDamage = rawDamage * damageMultiplier * FALL_DAMAGE_REDUCTION;
            if (reducedDamage <= 0.0f) {
                return false;
            }
            return player.hurt(source, reducedDamage);
        }
        return false;
    }

    /**
     * Adds 0.08 blocks per tick of downward speed unless the bike has no gravity; decorative bikes
     * never fall.
     */
    protected void applyGravity() {
        if (isDecorative()) {
            return;
        }
        if (!this.isNoGravity()) {
            this.setDeltaMovement(this.getDeltaMovement().add(0, -0.08, 0));
        }
    }

    @Override
    public boolean shouldBeSaved() {
        return !isDecorative() && super.shouldBeSaved();
    }

    public boolean isDecorative() {
        return this.entityData.get(DATA_DECORATIVE);
    }

    /**
     * Sets the synced flag and keeps the id only for decorative bikes, so switching decoration off
     * also forgets the id.
     */
    public void setDecorative(boolean decorative, @Nullable String decorativeId) {
        this.entityData.set(DATA_DECORATIVE, decorative);
        this.decorativeId = decorative ? decorativeId : null;
    }

    @Nullable
    public String getDecorativeId() {
        return decorativeId;
    }

    public boolean isHeadlightOn() {
        return this.entityData.get(DATA_HEADLIGHT_ON);
    }

    /**
     * Turning the light off on the server also removes the light blocks at once instead of waiting
     * for the next tick.
     */
    public void setHeadlightOn(boolean headlightOn) {
        this.entityData.set(DATA_HEADLIGHT_ON, headlightOn);
        if (!level().isClientSide && !headlightOn) {
            clearHeadlightLightBlock();
        }
    }

    public void toggleHeadlight() {
        setHeadlightOn(!isHeadlightOn());
    }

    /**
     * Clamps on read as well as on write, so lowering the configured maximum caps existing bikes;
     * a stored 100 under a new maximum of 60 reads as 60.
     */
    public int getBikeDurability() {
        return Mth.clamp(this.entityData.get(DATA_BIKE_DURABILITY), 0, getConfiguredMaxDurability());
    }

    public void setBikeDurability(int durability) {
        this.entityData.set(DATA_BIKE_DURABILITY, Mth.clamp(durability, 0, getConfiguredMaxDurability()));
    }

    /**
     * At least 1, so the clamp range 0..max is never empty and a fresh bike never starts broken.
     */
    public static int getConfiguredMaxDurability() {
        return Math.max(1, PokeBikeConfig.get().bikeMaxDurability);
    }

    /**
     * Kept within 0..maximum; a negative config value becomes 0, and then no bike counts as low.
     */
    public static int getConfiguredLowDurabilityThreshold() {
        return Math.min(getConfiguredMaxDurability(), Math.max(0, PokeBikeConfig.get().bikeLowDurabilityThreshold));
    }

    public static int getConfiguredFallDurabilityDamage() {
        // Negative config values turn into 0, which still costs one point per qualifying fall
        // because of the minimum in getScaledFallDurabilityDamage.
        return Math.max(0, PokeBikeConfig.get().bikeFallDurabilityDamage);
    }

    /**
     * The penalty percentage is clamped to 0..100 and inverted; 30 gives a multiplier of 0.7 and
     * 100 gives 0.0.
     */
    public static double getConfiguredLowDurabilitySpeedMultiplier() {
        return 1.0D - (Math.max(0, Math.min(100, PokeBikeConfig.get().bikeLowDurabilitySpeedPenaltyPercent)) / 100.0D);
    }

    public boolean isBikeBroken() {
        return getBikeDurability() <= 0;
    }

    /**
     * Writes the synced value only when it differs by Float.compare, so an unchanged config causes
     * no data update.
     */
    public void refreshSyncedConfig() {
        if (!level().isClientSide) {
            float speedMultiplier = (float) PokeBikeConfig.get().bikeSpeedMultiplier;
            if (Float.compare(this.entityData.get(DATA_SPEED_MULTIPLIER), speedMultiplier) != 0) {
                this.entityData.set(DATA_SPEED_MULTIPLIER, speedMultiplier);
            }
        }
    }

    /**
     * The box spans the full horizontal world limit and build height of each level, so every bike
     * the level's entity lookup returns picks up the new speed multiplier.
     */
    public static void refreshSyncedConfig(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            AABB searchBox = new AABB(-Level.MAX_LEVEL_SIZE, level.getMinBuildHeight(), -Level.MAX_LEVEL_SIZE, Level.MAX_LEVEL_SIZE, level.getMaxBuildHeight(), Level.MAX_LEVEL_SIZE);
            for (BikeEntity bike : level.getEntitiesOfClass(BikeEntity.class, searchBox)) {
                bike.refreshSyncedConfig();
            }
        }
    }

    /**
     * Durability on an item is its max damage minus current damage; a stack with 100 max damage
     * and 30 damage holds 70. Items that cannot be damaged report the configured bike maximum.
     */
    public static int getStoredDurability(ItemStack stack) {
        if (!stack.isDamageableItem()) {
            return getConfiguredMaxDurability();
        }
        return Mth.clamp(stack.getMaxDamage() - stack.getDamageValue(), 0, stack.getMaxDamage());
    }

    /**
     * Stores durability as item damage, clamped to the stack's range; items that cannot be damaged
     * are left unchanged.
     */
    public static void setStoredDurability(ItemStack stack, int durability) {
        if (!stack.isDamageableItem()) {
            return;
        }
        int clamped = Mth.clamp(durability, 0, stack.getMaxDamage());
        stack.setDamageValue(stack.getMaxDamage() - clamped);
    }

    /**
     * Only the four colour bike items count as bike items.
     */
    public static boolean isBikeItem(ItemStack stack) {
        return stack.is(PokeBikeItems.RED_BIKE.get())
                || stack.is(PokeBikeItems.BLUE_BIKE.get())
                || stack.is(PokeBikeItems.YELLOW_BIKE.get())
                || stack.is(PokeBikeItems.GREEN_BIKE.get());
    }

    /**
     * Repairs a bike item in an inventory with a wrench item; in creative the wrench is not used
     * up, and the return value tells whether the bike was repaired.
     */
    public static boolean tryRepairBikeItemStack(Player player, ItemStack bikeStack, ItemStack wrenchStack) {
        if (!isBikeItem(bikeStack) || !wrenchStack.is(PokeBikeItems.WRENCH.get())) {
            return false;
        }

        int max = bikeStack.getMaxDamage();
        int current = getStoredDurability(bikeStack);
        // A bike already at full item durability is not repaired and shows the full message.
        if (current >= max) {
            player.displayClientMessage(Component.translatable("message.pokebike.bike.repair_full"), true);
            return false;
        }

        // Outside creative the repair is limited by the wrench's remaining durability; example: a
        // bike at 40 of 100 with a wrench holding 25 is repaired by 25.
        int repairAmount = max - current;
        if (!player.getAbilities().instabuild) {
            int wrenchCurrent = getStoredDurability(wrenchStack);
            repairAmount = Math.min(repairAmount, wrenchCurrent);
            if (repairAmount <= 0) {
                player.displayClientMessage(Component.translatable("message.pokebike.wrench.not_enough", max - current, wrenchCurrent), true);
                return false;
            }

            // A wrench that would reach zero is consumed by shrinking the stack instead of being
            // set to zero damage left.
            int newWrenchDurability = wrenchCurrent - repairAmount;
            if (newWrenchDurability <= 0) {
                wrenchStack.shrink(1);
            } else {
                setStoredDurability(wrenchStack, newWrenchDurability);
            }
        }

        // Continuing the example, the bike ends at 65 of 100.
        int repairedDurability = Math.min(max, current + repairAmount);
        setStoredDurability(bikeStack, repairedDurability);
        player.displayClientMessage(Component.translatable("message.pokebike.bike.repaired", repairedDurability, max), true);
        return true;
    }

    /**
     * Damage grows with the distance past the free distance at the configured amount per ten
     * blocks; example: 10 excess blocks at amount 10 give round(10 × 10 / 10) = 10.
     */
    private int getScaledFallDurabilityDamage(float fallDistance) {
        if (!PokeBikeConfig.get().bikeDurabilityEnabled) {
            return 0;
        }
        float excessBlocks = Math.max(0.0F, fallDistance - PokeBikeConfig.get().bikeFallDamageNoDamageMaxBlocks);
        if (excessBlocks <= 0.0F) {
            return 0;
        }
        // Any qualifying fall costs at least 1; with 2 excess blocks at amount 2, round(0.4) = 0
        // is raised to 1.
        int scaledDamage = Math.round(excessBlocks * getConfiguredFallDurabilityDamage() / 10.0F);
        return Math.max(1, scaledDamage);
    }

    /**
     * Copies the current position and velocity into the committed fields.
     */
    private void storeServerStateNow() {
        this.committedPos = this.position();
        this.committedVel = this.getDeltaMovement();
    }

    /**
     * Sets the previous-tick position and rotation equal to the current ones, so renderers have
     * nothing to interpolate across the dismount and the bike does not visibly slide.
     */
    private void commitServerStateForDismount() {
        this.xOld = this.getX();
        this.yOld = this.getY();
        this.zOld = this.getZ();
        this.yRotO = this.getYRot();
        this.xRotO = this.getXRot();

        this.committedPos = this.position();
        this.committedVel = this.getDeltaMovement();
    }

    /**
     * Sends an absolute teleport and the current motion to every player tracking the bike, so that
     * their copy matches the server at once.
     */
    private void syncServerStateToTrackersNow() {
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.getChunkSource().broadcast(this, new ClientboundTeleportEntityPacket(this));
            serverLevel.getChunkSource().broadcast(this, new ClientboundSetEntityMotionPacket(this));
        }
    }

    private void requestOneTickFreezeAfterDismount() {
        this.dismountFreezeTicks = 1;
    }

    /**
     * Zeroes the server input, the movement flag, velocity and impulse, so nothing carries the
     * bike forward after a rider leaves or the bike breaks.
     */
    private void stopBikeAfterDismount() {
        this.serverStrafe = 0.0F;
        this.serverForward = 0.0F;
        this.hasMovementInput = false;
        this.setDeltaMovement(Vec3.ZERO);
        this.hasImpulse = false;
        this.entityData.set(DATA_MOVEMENT_INPUT, false);
    }

    /**
     * With no rider, horizontal velocity is dropped while vertical speed stays, so an empty bike
     * can still fall but never rolls.
     */
    private void applyParkingBrake() {
        if (getControllingPassenger() != null) {
            return;
        }
        Vec3 velocity = getDeltaMovement();
        if (velocity.x == 0.0 && velocity.z == 0.0) {
            return;
        }
        setDeltaMovement(0.0, velocity.y, 0.0);
        this.hasImpulse = false;
    }

    /**
     * Only the server refuses pickup because of a player rider; the client always lets the click
     * through.
     */
    private boolean isPickupBlockedByRider() {
        if (level().isClientSide) {
            return false;
        }
        return hasPlayerPassenger(this);
    }

    private static boolean hasPlayerPassenger(BikeEntity bike) {
        return bike.getPassengers().stream()
                .anyMatch(Player.class::isInstance);
    }

    /**
     * The main hand is checked before the off hand; the result is true whenever a wrench is held,
     * even if the repair then does nothing.
     */
    public boolean repairFromCommand(Player player) {
        ItemStack mainHand = player.getMainHandItem();
        if (mainHand.is(PokeBikeItems.WRENCH.get())) {
            tryRepair(player, InteractionHand.MAIN_HAND, mainHand);
            return true;
        }

        ItemStack offHand = player.getOffhandItem();
        if (offHand.is(PokeBikeItems.WRENCH.get())) {
            tryRepair(player, InteractionHand.OFF_HAND, offHand);
            return true;
        }

        sendActionBar(player, Component.translatable("message.pokebike.repair.need_wrench"));
        return false;
    }

    /**
     * A full bike, or one whose durability system is off, only shows the full message.
     */
    private void tryRepair(Player player, InteractionHand hand, ItemStack wrenchStack) {
        if (!PokeBikeConfig.get().bikeDurabilityEnabled || getBikeDurability() >= getConfiguredMaxDurability()) {
            sendActionBar(player, Component.translatable("message.pokebike.bike.repair_full"));
            return;
        }

        int currentDurability = getBikeDurability();
        int maxDurability = getConfiguredMaxDurability();
        int missingDurability = maxDurability - currentDurability;
        int repairAmount = missingDurability;
        // Outside creative the repair is capped by the wrench's remaining durability; example: a
        // bike at 60 of 100 with 50 wrench durability left is repaired by 40.
        if (!player.getAbilities().instabuild) {
            int wrenchDurability = wrenchStack.getMaxDamage() - wrenchStack.getDamageValue();
            repairAmount = Math.min(missingDurability, wrenchDurability);
            if (repairAmount <= 0) {
                sendActionBar(player, Component.translatable("message.pokebike.wrench.not_enough", missingDurability, wrenchDurability));
                return;
            }

            // The wrench damage is applied through the equipment slot matching the hand that holds
            // it.
            EquipmentSlot slot = hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
            wrenchStack.hurtAndBreak(repairAmount, player, slot);
        }

        setBikeDurability(Math.min(maxDurability, currentDurability + repairAmount));
        sendActionBar(player, Component.translatable("message.pokebike.bike.repaired", getBikeDurability(), maxDurability));
    }

    /**
     * The item carries the bike's current durability, falls to the ground when the inventory is
     * full, and the entity is then discarded.
     */
    private void returnBikeToPlayer(Player player) {
        // The flag is set first because discarding can dismount a rider, and removePassenger would
        // otherwise give a second item.
        suppressAutoReturnOnNextDismount = true;
        ItemStack bikeStack = new ItemStack(getBikeItem());
        setStoredDurability(bikeStack, getBikeDurability());
        if (!player.addItem(bikeStack)) {
            player.drop(bikeStack, false);
        }
        discard();
    }

    private void breakInLava() {
        // A bike that is already broken is left alone while durability is enabled, so lava contact
        // does not repeat the breaking every tick.
        if (PokeBikeConfig.get().bikeDurabilityEnabled && isBikeBroken()) {
            return;
        }
        LivingEntity rider = getControllingPassenger();
        stopBikeAfterDismount();
        // Broken before the rider leaves, so an auto-returned bike comes back broken.
        setBikeDurability(0);
        ejectPassengers();
        setHeadlightOn(false);
        if (rider instanceof ServerPlayer serverPlayer) {
            sendActionBar(serverPlayer, Component.translatable("message.pokebike.bike.lava_broken"));
        }
    }

    /**
     * Returns with no effect when durability is off, the amount is not positive or the bike is
     * decorative; a silent call changes durability without messaging the player.
     */
    private void damageBikeDurability(int amount, @Nullable ServerPlayer serverPlayer, boolean silent) {
        if (!PokeBikeConfig.get().bikeDurabilityEnabled || amount <= 0 || isDecorative()) {
            return;
        }

        int previous = getBikeDurability();
        int current = Math.max(0, previous - amount);
        // When durability is already at zero, nothing changes and no message is sent.
        if (current == previous) {
            return;
        }

        setBikeDurability(current);
        // Reaching zero stops the bike and throws the rider off, since a broken bike cannot be
        // ridden.
        if (current == 0) {
            stopBikeAfterDismount();
            ejectPassengers();
        }

        if (!silent && serverPlayer != null) {
            Component message = current == 0
                    ? Component.translatable("message.pokebike.bike.broken")
                    : Component.translatable("message.pokebike.bike.durability", current, getConfiguredMaxDurability());
            sendActionBar(serverPlayer, message);
        }
    }

    /**
     * Only server players are messaged; on the client this call does nothing.
     */
    private void sendActionBar(Player player, Component message) {
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.connection.send(new ClientboundSetActionBarTextPacket(message));
        }
    }

    /**
     * Light blocks are cleared before removal, while the bike's position still gives the candidate
     * blocks.
     */
    @Override
    public void remove(RemovalReason reason) {
        if (!level().isClientSide) {
            clearHeadlightLightBlock();
        }
        super.remove(reason);
    }

    /**
     * Keeps a level 12 light block at the first free headlight position while the light is on, the
     * bike exists and it is not underwater; in any other case the light is cleared.
     */
    private void updateHeadlightLightBlock() {
        if (level().isClientSide) {
            return;
        }

        if (!isHeadlightOn() || isRemoved() || isUnderWater()) {
            clearHeadlightLightBlock();
            return;
        }

        BlockPos targetPos = getHeadlightLightPos();
        if (targetPos == null) {
            clearHeadlightLightBlock();
            return;
        }

        // When the target block moves, the old light is removed before a new one is placed, so
        // only one light stays behind the bike.
        if (headlightLightPos != null && !headlightLightPos.equals(targetPos)) {
            clearHeadlightLightBlock();
        }

        BlockState currentState = level().getBlockState(targetPos);
        // A candidate that is neither air nor a light block means the world changed since the
        // search; the light is cleared instead of overwriting that block.
        if (!currentState.isAir() && !currentState.is(Blocks.LIGHT)) {
            clearHeadlightLightBlock();
            return;
        }

        BlockState lightState = Blocks.LIGHT.defaultBlockState()
                .setValue(BlockStateProperties.LEVEL, 12)
                .setValue(LightBlock.WATERLOGGED, false);
        // The block is set only when the light block differs from the one wanted, so a stationary
        // bike does not update the block every tick.
        if (!currentState.equals(lightState)) {
            // Level 12 light. UPDATE_ALL updates neighbours and sends the change to clients.
            level().setBlock(targetPos, lightState, Block.UPDATE_ALL);
        }
        // Stores an immutable copy so that later changes cannot alter the tracked position.
        headlightLightPos = targetPos.immutable();
    }

    /**
     * On the client only the tracked position is forgotten. On the server it removes the tracked
     * light block and every light block found at the five current candidate positions, whoever
     * placed it.
     */
    private void clearHeadlightLightBlock() {
        if (level().isClientSide) {
            headlightLightPos = null;
            return;
        }

        if (headlightLightPos != null) {
            BlockState state = level().getBlockState(headlightLightPos);
            if (state.is(Blocks.LIGHT)) {
                level().removeBlock(headlightLightPos, false);
            }
        }
        for (BlockPos candidate : getHeadlightLightCandidates()) {
            BlockState state = level().getBlockState(candidate);
            if (state.is(Blocks.LIGHT)) {
                level().removeBlock(candidate, false);
            }
        }
        headlightLightPos = null;
    }

    /**
     * Returns the first candidate that is air or already a light block, or null when all five are
     * filled.
     */
    private BlockPos getHeadlightLightPos() {
        for (BlockPos candidate : getHeadlightLightCandidates()) {
            BlockState state = level().getBlockState(candidate);
            if (state.isAir() || state.is(Blocks.LIGHT)) {
                return candidate;
            }
        }
        return null;
    }

    private BlockPos[] getHeadlightLightCandidates() {
        // The lamp sits 1.0 forward, 1.08 up and 0.5 sideways in bike space, where Z is forward as
        // for the rider's input. The beam reaches 0.75 further forward and 0.3 lower. Both are
        // rotated by the bike's yaw.
        Vec3 lampOffset = new Vec3(0.5, 1.08, 1.0).yRot(-getYRot() * ((float)Math.PI / 180F));
        Vec3 lampPos = position().add(lampOffset);
        Vec3 beamOffset = new Vec3(0.0, -0.3, 0.75).yRot(-getYRot() * ((float)Math.PI / 180F));
        Vec3 beamPos = lampPos.add(beamOffset);
        // Order of preference: the beam point, just below it, the lamp point, just below it, then
        // just above the beam; each shift is 0.35 blocks.
        return new BlockPos[] {
                BlockPos.containing(beamPos),
                BlockPos.containing(beamPos.add(0.0, -0.35, 0.0)),
                BlockPos.containing(lampPos),
                BlockPos.containing(lampPos.add(0.0, -0.35, 0.0)),
                BlockPos.containing(beamPos.add(0.0, 0.35, 0.0))
        };
    }

    /**
     * Turns rider input into horizontal velocity; applyMovement chooses whether velocity is
     * changed and syncToClients whether the movement flag is written to synced data.
     */
    private void handlePassengerInput(boolean applyMovement, boolean syncToClients) {
        LivingEntity passenger = getControllingPassenger();
        // A missing rider or zero durability (with durability enabled) means no input, and the
        // bike's velocity is left to the brake and friction.
        if (passenger == null || (PokeBikeConfig.get().bikeDurabilityEnabled && isBikeBroken())) {
            hasMovementInput = false;

            if (syncToClients) {
                entityData.set(DATA_MOVEMENT_INPUT, false);
            }
            return;
        }

        float strafe, forward, yaw;

        // The riding client reads its player's raw strafe and forward input and sends it to the
        // server each simulated tick.
        if (level().isClientSide && isControlledByLocalInstance()) {
            strafe = passenger.xxa;
            forward = passenger.zza;
            yaw = passenger.getYRot();

            if (applyMovement) {
                PokeBikeNetwork.sendBikeInput(getId(), strafe, forward, yaw);
            }
        } else if (!level().isClientSide) {
            strafe = serverStrafe;
            forward = serverForward;
            yaw = passenger.getYRot();
            serverYaw = yaw;
        } else {
            strafe = serverStrafe;
            forward = serverForward;
            yaw = serverYaw;
        }

        // Clients turn the bike smoothly toward the rider's view, while the server snaps yaw to
        // the rider's.
        if (level().isClientSide) {
            updateRotationFromPassenger(passenger);
        } else {
            setYRot(yaw);
            yRotO = yaw;
            setYHeadRot(yaw);
        }

        // Input is treated as present when its squared length is above 1.0E-6, so tiny analogue
        // noise counts as no input.
        Vec3 input = new Vec3(strafe, 0.0, forward);
        hasMovementInput = input.lengthSqr() > 1.0E-6D;

        if (syncToClients) {
            entityData.set(DATA_MOVEMENT_INPUT, hasMovementInput);
        }

        if (applyMovement) {
            double speedMultiplier = getEffectiveSpeedMultiplier();
            // Input turned by the bike's yaw gives the world direction; example: forward only at
            // yaw 0 with multiplier 1 gives velocity 0.7 along +Z, and no input gives zero
            // horizontal velocity.
            Vec3 desiredHorizontal = hasMovementInput
                    ? input.normalize().scale(MOVE_SPEED * speedMultiplier).yRot(-getYRot() * ((float)Math.PI / 180F))
                    : Vec3.ZERO;

            Vec3 velocity = getDeltaMovement();
            // Only the horizontal part is replaced; vertical speed from gravity is kept.
            setDeltaMovement(desiredHorizontal.x, velocity.y, desiredHorizontal.z);

            if (!level().isClientSide) {
                hasImpulse = true;
            }
        }
    }

    /**
     * A broken bike yields 0. Below the low threshold the synced multiplier is scaled down;
     * example: multiplier 1.5, durability 20 under threshold 25 and a 30% penalty gives 1.05.
     */
    private double getEffectiveSpeedMultiplier() {
        double speedMultiplier = this.entityData.get(DATA_SPEED_MULTIPLIER);
        if (PokeBikeConfig.get().bikeDurabilityEnabled && isBikeBroken()) {
            return 0.0D;
        }
        if (PokeBikeConfig.get().bikeDurabilityEnabled && getBikeDurability() < getConfiguredLowDurabilityThreshold()) {
            return speedMultiplier * getConfiguredLowDurabilitySpeedMultiplier();
        }
        return speedMultiplier;
    }

    /**
     * Applies the DECELERATION factors once; two passes take 0.7 to 0.455 and then about 0.296.
     */
    private void applyFriction() {
        Vec3 motion = getDeltaMovement()
                .multiply(DECELERATION.x(), DECELERATION.y(), DECELERATION.z());
        setDeltaMovement(motion);
    }

    /**
     * Seat height is half the bike's height, lowered by PASSENGER_OFFSET and raised by a tenth of
     * the rider's height, so a 1.8-tall player sits 0.18 higher.
     */
    private double getPassengerAttachmentOffset(Entity rider) {
        return getBbHeight() * 0.5F + PASSENGER_OFFSET + rider.getBbHeight() * 0.1F;
    }

    /**
     * Ridden bikes keep yRotO from the turning step for smooth rotation; unridden bikes set yRotO
     * to the current yaw, so they show no turn interpolation.
     */
    private void updateOrientation() {
        if (isVehicle()) {
            setYBodyRot(getYRot());
            setYHeadRot(getYRot());
            return;
        }

        yRotO = getYRot();
        setYBodyRot(getYRot());
        setYHeadRot(getYRot());
    }

    /**
     * Only a local player riding the bike lets this client simulate it.
     */
    @Override
    public boolean isControlledByLocalInstance() {
        return getControllingPassenger() instanceof Player player
                && player.isLocalPlayer();
    }

    /**
     * Uses the rider's view yaw at full partial tick as the target.
     */
    private void updateRotationFromPassenger(LivingEntity passenger) {
        float targetYaw = passenger.getViewYRot(1.0f);
        rotateTowards(targetYaw, PASSENGER_ROTATION_LERP_STEP);
    }

    private void rotateTowards(float targetYaw, float maxStep) {
        float previousYaw = getYRot();
        float angleDiff = Math.abs(Mth.degreesDifference(previousYaw, targetYaw));
        // The step is 45% of the gap, kept between 8 and 40 degrees; a 30° gap turns 13.5°, a 10°
        // gap is closed in one 8° step limit, and a 120° gap turns 40°.
        float step = Mth.clamp(angleDiff * 0.45f, PASSENGER_MIN_ROTATION_LERP_STEP, maxStep);
        float newYaw = Mth.approachDegrees(previousYaw, targetYaw, step);

        // The old yaw goes into yRotO so the renderer can interpolate the turn between ticks.
        yRotO = previousYaw;
        setYRot(newYaw);
        setYBodyRot(newYaw);
        setYHeadRot(newYaw);
    }

    /**
     * Reacts only on the tick the bike first enters water or lava, by comparing with the previous
     * tick's flags.
     */
    private void handleLiquidContact() {
        boolean inWater = isInWaterOrBubble();
        boolean inLava = isInLava();
        boolean justTouchedWater = inWater && !wasInWater;
        boolean justTouchedLava = inLava && !wasInLava;

        if (justTouchedWater || justTouchedLava) {
            LivingEntity rider = getControllingPassenger();
            if (rider != null) {
                // The warning waits for the cooldown, but the rider is ejected on every new
                // contact even while the cooldown runs.
                if (liquidMessageCooldownTicks == 0 && rider instanceof ServerPlayer serverPlayer) {
                    Component message = Component.literal(justTouchedLava
                            ? "The bike can't be used in lava."
                            : "The bike can't be used in water.");
                    serverPlayer.connection.send(new ClientboundSetActionBarTextPacket(message));
                    liquidMessageCooldownTicks = LIQUID_MESSAGE_COOLDOWN_TICKS;
                }
                ejectPassengers();
            }
        }

        // The flags are updated every tick, so staying in the liquid does not trigger again until
        // the bike leaves and re-enters.
        wasInWater = inWater;
        wasInLava = inLava;
    }

    /**
     * Bubble columns count as water here, which blocks mounting and riding there too.
     */
    private boolean isTouchingLiquid() {
        return isInWaterOrBubble() || isInLava();
    }
}
