package com.alrinix.pokebike.mixin.client;

import com.alrinix.pokebike.entity.BikeEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Overrides the humanoid pose while the entity rides a BikeEntity: head bent, arms forward to the
 * handlebars, legs pedalling with speed.
 */
@Mixin(HumanoidModel.class)
public abstract class HumanoidModelMixin<T extends LivingEntity> {
    // Default offsets (vanilla) for parts we manipulate
    private static final float BODY_DEFAULT_Y = 0.0f;
    private static final float BODY_DEFAULT_Z = 0.0f;
    private static final float HEAD_DEFAULT_Y = 0.0f;
    private static final float HEAD_DEFAULT_Z = 0.0f;
    private static final float ARM_DEFAULT_Y = 2.0f;
    private static final float ARM_DEFAULT_Z = 0.0f;
    private static final float LEG_DEFAULT_Y = 12.0f;
    private static final float LEG_DEFAULT_Z = 0.0f;

    @Shadow
    public ModelPart body;

    @Shadow
    public ModelPart head;

    @Shadow
    public ModelPart hat;

    @Shadow
    public ModelPart rightArm;

    @Shadow
    public ModelPart leftArm;

    @Shadow
    public ModelPart rightLeg;

    @Shadow
    public ModelPart leftLeg;

    /**
     * Injected at TAIL so it runs after vanilla setupAnim and overwrites its result. Entities
     * riding anything other than a bike keep the vanilla pose.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void applyRidingPose(LivingEntity livingEntity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        if (!(livingEntity.getVehicle() instanceof BikeEntity bike)) {
            return;
        }

        // =================================================================
        // RIDING POSE: bent head, arms on handlebars, knees folded.
        // =================================================================
        //
        // reset the offsets to the vanilla defaults before applying the pose
        body.y = BODY_DEFAULT_Y;
        body.z = BODY_DEFAULT_Z;
        head.y = HEAD_DEFAULT_Y;
        head.z = HEAD_DEFAULT_Z;
        rightArm.y = ARM_DEFAULT_Y;
        rightArm.z = ARM_DEFAULT_Z;
        leftArm.y = ARM_DEFAULT_Y;
        leftArm.z = ARM_DEFAULT_Z;
        rightLeg.y = LEG_DEFAULT_Y;
        rightLeg.z = LEG_DEFAULT_Z;
        leftLeg.y = LEG_DEFAULT_Y;
        leftLeg.z = LEG_DEFAULT_Z;

        // Bike horizontal speed scaled so 0.1 blocks per tick or more gives full strength. For
        // example, 0.05 gives 0.5, and a stopped bike gives 0, which freezes the legs at their
        // rest angles.
        float pedalingStrength = Mth.clamp((float) (bike.getDeltaMovement().horizontalDistance() / 0.1), 0.0f, 1.0f);
        // Pedal rate grows from 0.65 rad per tick at rest to 1.6 at full strength.
        float pedalTime = ageInTicks * (0.65f + pedalingStrength * 0.95f);
        // Leg swing reaches up to ±0.42 rad, scaled down as the bike slows.
        float pedalStroke = Mth.sin(pedalTime) * 0.42f * pedalingStrength;
        // Cosine puts the knee sway a quarter cycle behind the pedal stroke.
        float kneeSpread = Mth.cos(pedalTime) * 0.035f * pedalingStrength;

        // Riding-like posture constants (forward lean + low arms/hands to handlebars)
        final float riderLean = 0.65f;         // body forward tilt
        final float upperTorsoY = 3f;        // torso up/down
        final float upperTorsoZ = -6.5f;     // torso forward/back

        // Head: follows the torso offsets
        final float headDropY = upperTorsoY;
        final float headZ = upperTorsoZ;

        // Braços/maos até o guidão
        final float arm = -1.15f;            // arms reaching forward to handlebars
        final float armOutward = 0.18f;      // arms slightly spread outward
        final float armInward = 0.08f;       // inward roll for natural tuck
        final float armY = upperTorsoY;      // arms raised with torso
        final float armZ = upperTorsoZ;      // arms forward with torso

        // --- body: forward lean with raised, forward-shifted torso ---
        body.xRot = riderLean;
        body.yRot = 0f;
        body.zRot = 0f;
        body.y = BODY_DEFAULT_Y + upperTorsoY;
        body.z = BODY_DEFAULT_Z + upperTorsoZ;

        // --- cabeça: dobrada pra baixo ---
        head.xRot += 0.08f;
        head.zRot = 0f;
        head.y = HEAD_DEFAULT_Y + headDropY;
        head.z = HEAD_DEFAULT_Z + headZ;
        // Must follow the head changes so the hat layer stays aligned with the final head pose.
        hat.copyFrom(head);

        // --- arms: reaching down to handlebars ---
        rightArm.xRot = arm + riderLean * 0.15f;
        rightArm.yRot = -armOutward;
        rightArm.zRot = armInward;
        rightArm.y = ARM_DEFAULT_Y + armY;
        rightArm.z = ARM_DEFAULT_Z + armZ;

        leftArm.xRot = arm + riderLean * 0.15f;
        leftArm.yRot = armOutward;
        leftArm.zRot = -armInward;
        leftArm.y = ARM_DEFAULT_Y + armY;
        leftArm.z = ARM_DEFAULT_Z + armZ;

        // --- keep riding-like leg pose with incremental tempo growth ---
        rightLeg.xRot = -0.30f + pedalStroke;
        rightLeg.yRot = 0.02f;
        rightLeg.zRot = 0.08f + kneeSpread;
        rightLeg.y = LEG_DEFAULT_Y;
        rightLeg.z = LEG_DEFAULT_Z;

        leftLeg.xRot = -0.30f - pedalStroke;
        leftLeg.yRot = -0.02f;
        leftLeg.zRot = -0.08f - kneeSpread;
        leftLeg.y = LEG_DEFAULT_Y;
        leftLeg.z = LEG_DEFAULT_Z;
    }
}
