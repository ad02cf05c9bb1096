// Stand-in for Minecraft's Entity: position, rotation and motion with block collisions and falls,
// fluid contact, riding, synced data, save and load, damage and removal.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final double EPSILON = 1.0E-7;

    private final EntityType<?> type;
    private final Level level;
    protected final SynchedEntityData entityData;
    private final List<Entity> passengers = new ArrayList<>();
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    public double xOld;
    public double yOld;
    public double zOld;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    public boolean hasImpulse;
    public int tickCount;
    public float fallDistance;
    private boolean shiftKeyDown;
    private Entity vehicle;
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position());
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xOld = x;
        yOld = y;
        zOld = z;
        this.yRot = yRotO = yRot;
        this.xRot = xRotO = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getViewYRot(float partialTick) {
        return Mth.lerp(partialTick, yRotO, yRot);
    }

    public void setYBodyRot(float yBodyRot) {
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    /**
     * Always false here; Minecraft reads a synced flag that setNoGravity sets.
     */
    public boolean isNoGravity() {
        return false;
    }

    /**
     * Always false here; Minecraft reads it from the entity's synced flags.
     */
    public boolean isInvisible() {
        return false;
    }

    public float maxUpStep() {
        return 0.0f;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isControlledByLocalInstance() {
        return false;
    }

    /**
     * Keeps the last position and rotation, counts the tick and hurts an entity below the world or
     * in lava.
     */
    public void tick() {
        xOld = x;
        yOld = y;
        zOld = z;
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        // Both cases only hurt by 4 here, and fire and water are not updated; in Minecraft a plain
        // entity below the world is discarded rather than hurt, and lava also sets it on fire.
        if (!level.isClientSide && y < level.getMinBuildHeight() - 64) {
            hurt(new DamageSource(DamageTypes.FELL_OUT_OF_WORLD), 4.0f);
        }
        if (!level.isClientSide && isInLava()) {
            hurt(new DamageSource(DamageTypes.LAVA), 4.0f);
        }
    }

    /**
     * Moves by the delta, axis by axis (Y, X, Z), as far as solid blocks let the box go. A blocked
     * axis loses its motion; landing after a fall calls causeFallDamage.
     */
    public void move(MoverType moverType, Vec3 delta) {
        // Solid blocks count as full cubes here, moverType and maxUpStep go unused, and the order
        // is always Y, X, Z; Minecraft collides with block shapes, steps up, and after Y takes the
        // larger of X and Z first.
        AABB box = getBoundingBox();
        double[] low = {box.minX, box.minY, box.minZ};
        double[] high = {box.maxX, box.maxY, box.maxZ};
        double[] wanted = {delta.x, delta.y, delta.z};
        boolean[] blocked = new boolean[3];
        for (int axis : new int[] {1, 0, 2}) {
            double size = high[axis] - low[axis];
            double newLow = collide(low, high, axis, wanted[axis]);
            blocked[axis] = newLow != low[axis] + wanted[axis];
            low[axis] = newLow;
            high[axis] = newLow + size;
        }
        double fell = y - low[1];
        setPos((low[0] + high[0]) / 2.0, low[1], (low[2] + high[2]) / 2.0);
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(blocked[0] ? 0.0 : motion.x, blocked[1] ? 0.0 : motion.y, blocked[2] ? 0.0 : motion.z);
        if (blocked[1] && wanted[1] < 0.0) {
            if (fallDistance > 0.0f) {
                causeFallDamage(fallDistance, 1.0f, new DamageSource(DamageTypes.FALL));
            }
            fallDistance = 0.0f;
        } else if (fell > 0.0) {
            fallDistance += (float) fell;
        }
    }

    private double collide(double[] low, double[] high, int axis, double distance) {
        double target = low[axis] + distance;
        if (distance == 0.0) {
            return target;
        }
        int[] from = new int[3];
        int[] to = new int[3];
        for (int i = 0; i < 3; i++) {
            double extra = i == axis ? distance : 0.0;
            from[i] = Mth.floor(Math.min(low[i], low[i] + extra));
            to[i] = Mth.floor(Math.max(high[i], high[i] + extra) - EPSILON);
        }
        for (BlockPos pos : BlockPos.betweenClosed(from[0], from[1], from[2], to[0], to[1], to[2])) {
            int[] cell = {pos.getX(), pos.getY(), pos.getZ()};
            boolean beside = level.getBlockState(pos).isSolid();
            for (int i = 0; i < 3; i++) {
                beside &= i == axis || (cell[i] < high[i] - EPSILON && cell[i] + 1 > low[i] + EPSILON);
            }
            if (beside && distance > 0.0 && cell[axis] >= high[axis] - EPSILON) {
                target = Math.min(target, cell[axis] - (high[axis] - low[axis]));
            } else if (beside && distance < 0.0 && cell[axis] + 1 <= low[axis] + EPSILON) {
                target = Math.max(target, cell[axis] + 1);
            }
        }
        return target;
    }

    public boolean isInWaterOrBubble() {
        return touches(Blocks.WATER);
    }

    public boolean isInLava() {
        return touches(Blocks.LAVA);
    }

    public boolean isUnderWater() {
        return level.getBlockState(BlockPos.containing(position().add(0.0, getBbHeight() * 0.85, 0.0))).is(Blocks.WATER);
    }

    private boolean touches(Block block) {
        AABB box = getBoundingBox();
        return BlockPos.betweenClosed(Mth.floor(box.minX + 0.001), Mth.floor(box.minY + 0.001), Mth.floor(box.minZ + 0.001),
                        Mth.floor(box.maxX - 0.001), Mth.floor(box.maxY - 0.001), Mth.floor(box.maxZ - 0.001))
                .stream().anyMatch(pos -> level.getBlockState(pos).is(block));
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public boolean startRiding(Entity newVehicle) {
        return startRiding(newVehicle, false);
    }

    /**
     * Unless forced, the rider must be able to ride and the vehicle must take the passenger.
     */
    public boolean startRiding(Entity newVehicle, boolean force) {
        if (newVehicle == vehicle || (!force && (!canRide(newVehicle) || !newVehicle.canAddPassenger(this)))) {
            return false;
        }
        stopRiding();
        vehicle = newVehicle;
        newVehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity oldVehicle = vehicle;
            vehicle = null;
            oldVehicle.removePassenger(this);
        }
    }

    protected void removePassenger(Entity passenger) {
        passengers.remove(passenger);
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    protected boolean canRide(Entity newVehicle) {
        return !isShiftKeyDown();
    }

    public void ejectPassengers() {
        getPassengers().forEach(Entity::stopRiding);
    }

    /**
     * A passenger ticks after its vehicle and is then placed on it.
     */
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) {
            vehicle.positionRider(this);
        }
    }

    public void positionRider(Entity passenger) {
        positionRider(passenger, Entity::setPos);
    }

    protected void positionRider(Entity passenger, MoveFunction callback) {
        callback.accept(passenger, x, y + getBbHeight(), z);
    }

    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        return new Vec3(x, getBoundingBox().maxY, z);
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean canCollideWith(Entity entity) {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    /**
     * Pushes the two entities apart along their larger horizontal offset.
     */
    public void push(Entity entity) {
        // Each gets 0.05 times the offset over its larger axis here; Minecraft divides by the
        // square root of that axis while it is under 1, so a 0.25 offset pushes 0.025 there but
        // 0.05 here, and Minecraft skips entities riding the same vehicle.
        double dx = entity.getX() - x;
        double dz = entity.getZ() - z;
        double distance = Math.max(Math.abs(dx), Math.abs(dz));
        if (distance >= 0.01) {
            Vec3 push = new Vec3(dx / distance * 0.05, 0.0, dz / distance * 0.05);
            setDeltaMovement(getDeltaMovement().add(push.scale(-1.0)));
            entity.setDeltaMovement(entity.getDeltaMovement().add(push));
        }
    }

    public boolean isInvulnerableTo(DamageSource source) {
        return false;
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    public boolean shouldBeSaved() {
        return removalReason == null;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Only the position is saved here; Minecraft also writes motion, rotation, UUID, fall
        // distance and more, so a load here keeps the current rotation and UUID.
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), yRot, xRot);
        readAdditionalSaveData(tag);
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    /**
     * Marks the entity removed and takes it off its vehicle and its passengers off it; the level
     * drops it.
     */
    public void remove(RemovalReason reason) {
        removalReason = reason;
        stopRiding();
        ejectPassengers();
    }

    public enum RemovalReason {
        DISCARDED
    }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }
}
