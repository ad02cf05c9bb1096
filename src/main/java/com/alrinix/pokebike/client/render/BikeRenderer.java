/*
 * Draws the bike entity through GeckoLib with its model, then adds two hand-built overlays: a
 * headlight beam when the entity reports its light on, and a long, narrow shadow in place of the
 * round one. The render method controls the order. It zeroes shadowRadius around the superclass
 * call so the base renderer draws no round shadow, restores the field, and then emits the extra
 * geometry. Both overlays rotate the pose by 270 minus the entity yaw, so local X runs along the
 * bike's length; that is why the lamp offset and the shadow's long side lie on X.
 */
package com.alrinix.pokebike.client.render;

import com.alrinix.pokebike.client.PokeBikeClientConfig;
import com.alrinix.pokebike.client.model.BikeModel;
import com.alrinix.pokebike.entity.BikeEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class BikeRenderer extends GeoEntityRenderer<BikeEntity> {

    public BikeRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new BikeModel());
        // Starts at zero, and render saves and restores this field around the superclass call, so
        // it stays zero unless set elsewhere.
        this.shadowRadius = 0.0f;
    }

    @Override
    public RenderType getRenderType(BikeEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Cutout discards low-alpha texels instead of blending them.
        return RenderType.entityCutout(texture);
    }

    /**
     * The vanilla round shadow texture, stretched across a rectangle by renderStretchedShadow.
     */
    private static final ResourceLocation SHADOW_TEXTURE = ResourceLocation.withDefaultNamespace("textures/misc/shadow.png");

    @Override
    public void render(BikeEntity animatable, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Suppress the default round shadow; a stretched one is drawn below instead.
        float previousShadowRadius = this.shadowRadius;
        this.shadowRadius = 0.0f;
        super.render(animatable, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
        // Restored right after the superclass call so the temporary zero does not outlive this
        // frame's model pass.
        this.shadowRadius = previousShadowRadius;
        // The headlight is drawn whether or not the bike is invisible; only the shadow below
        // checks isInvisible.
        if (animatable.isHeadlightOn()) {
            renderHeadlight(animatable, entityYaw, poseStack, bufferSource);
        }
        if (!animatable.isInvisible()) {
            // Follows the player's entity-shadow video option, as the round shadow would.
            if (Minecraft.getInstance().options.entityShadows().get()) {
                // Half extents give a shadow 2.0 blocks long and 0.2 wide.
                float halfWidth = 0.1f;
                float halfLength = 1.0f;
                poseStack.pushPose();
                // Lifts the quad 0.01 above the entity's feet so it does not z-fight with the
                // ground face.
                poseStack.translate(0.0, 0.01, 0.0);
                poseStack.mulPose(Axis.YP.rotationDegrees(270.0f - entityYaw));
                renderStretchedShadow(poseStack, bufferSource, halfWidth, halfLength, this.shadowStrength);
                poseStack.popPose();
            }
        }
    }

    @Override
    protected float getDeathMaxRotation(BikeEntity animatable) {
        // No sideways tilt while the death animation plays.
        return 0.0f;
    }

    @Override
    public Vec3 getRenderOffset(BikeEntity animatable, float partialTicks) {
        // The model is drawn exactly at the entity position, with no offset.
        return Vec3.ZERO;
    }

    @Override
    protected void applyRotations(BikeEntity animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick, float nativeScale) {
        // rotLerp moves from the previous to the current yaw along the shorter way round. For
        // example, yRotO 350, yRot 10 and partialTick 0.5 give 350 + 0.5 * 20 = 360, not 180, so
        // the bike does not spin the long way across the wrap.
        float interpolatedYaw = Mth.rotLerp(partialTick, animatable.yRotO, animatable.getYRot());
        super.applyRotations(animatable, poseStack, ageInTicks, interpolatedYaw, partialTick, nativeScale);
    }

    private void renderHeadlight(BikeEntity animatable, float entityYaw, PoseStack poseStack, MultiBufferSource bufferSource) {
        // The lightning render type draws untextured, blended quads, so each group of four
        // vertices below forms one quad whose look comes from colour and alpha alone.
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.lightning());
        // Style B puts the lamp 0.02 lower and 0.02 further forward than style A.
        boolean styleB = PokeBikeClientConfig.getBikeStyle() == PokeBikeClientConfig.BikeStyle.STYLE_B;
        double lampHeight = styleB ? 1.04 : 1.06;
        double lampForward = styleB ? 0.56 : 0.54;
        poseStack.pushPose();
        // Height is applied before the yaw rotation and the forward offset after it, so the lamp
        // follows the bike's heading.
        poseStack.translate(0.0, lampHeight, 0.0);
        poseStack.mulPose(Axis.YP.rotationDegrees(270.0f - entityYaw));
        poseStack.translate(lampForward, 0.02, 0.0);
        PoseStack.Pose pose = poseStack.last();
        // First quad: a small lens face 0.10 wide (z -0.05 to 0.05) and 0.05 tall (y 0.03 to 0.08)
        // at fairly strong alpha 180.
        addLightVertex(consumer, pose, 0.02f, 0.08f, -0.05f, 255, 244, 200, 180);
        addLightVertex(consumer, pose, 0.02f, 0.08f, 0.05f, 255, 244, 200, 180);
        addLightVertex(consumer, pose, 0.02f, 0.03f, 0.05f, 255, 244, 200, 180);
        addLightVertex(consumer, pose, 0.02f, 0.03f, -0.05f, 255, 244, 200, 180);
        // Second quad: a beam that starts 0.04 wide at alpha 46 and widens to 3.6 wide, 2.85 ahead
        // and 0.3 lower, at alpha 0, so it fades out toward the far end.
        addLightVertex(consumer, pose, 0.02f, 0.05f, -0.02f, 255, 244, 212, 46);
        addLightVertex(consumer, pose, 0.02f, 0.05f, 0.02f, 255, 244, 212, 46);
        addLightVertex(consumer, pose, 2.85f, -0.3f, 1.8f, 255, 244, 212, 0);
        addLightVertex(consumer, pose, 2.85f, -0.3f, -1.8f, 255, 244, 212, 0);
        poseStack.popPose();
    }

    private void renderStretchedShadow(PoseStack poseStack, MultiBufferSource bufferSource, float halfWidth, float halfLength, float strength) {
        // The entity-shadow render type with the vanilla shadow texture, the same pairing the
        // round shadow uses.
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityShadow(SHADOW_TEXTURE));
        PoseStack.Pose pose = poseStack.last();
        // One fixed alpha of 114 out of 255 for every corner, so the shadow is uniformly about 45%
        // dark.
        int shadowAlpha = 114;
        float minX = -halfLength;
        float maxX = halfLength;
        float minZ = -halfWidth;
        float maxZ = halfWidth;
        // Corners go around the rectangle with UVs 0 to 1, so the whole round texture is squashed
        // into the 2.0 by 0.2 footprint.
        addShadowVertex(consumer, pose, minX, 0.0f, minZ, shadowAlpha, 0.0f, 0.0f);
        addShadowVertex(consumer, pose, minX, 0.0f, maxZ, shadowAlpha, 0.0f, 1.0f);
        addShadowVertex(consumer, pose, maxX, 0.0f, maxZ, shadowAlpha, 1.0f, 1.0f);
        addShadowVertex(consumer, pose, maxX, 0.0f, minZ, shadowAlpha, 1.0f, 0.0f);
    }

    private void addShadowVertex(VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float z, int alpha, float u, float v) {
        // Black vertex colour with an upward normal, since the quad lies flat.
        consumer.addVertex(pose, x, y, z)
                .setColor(0, 0, 0, alpha)
                .setUv(u, v)
                .setUv1(0, 0)
                .setUv2(0, 0)
                .setNormal(pose, 0.0f, 1.0f, 0.0f);
    }

    private void addLightVertex(VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float z, int red, int green, int blue, int alpha) {
        // A light coordinate of 240, 240 is the maximum block and sky lightmap value, so the beam
        // shows at full brightness in the dark.
        consumer.addVertex(pose, x, y, z)
                .setColor(red, green, blue, alpha)
                .setUv(0.0f, 0.0f)
                .setUv1(0, 0)
                .setUv2(240, 240)
                .setNormal(pose, 1.0f, 0.0f, 0.0f);
    }

}
