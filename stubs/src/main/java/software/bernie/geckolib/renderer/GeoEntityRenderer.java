// Stand-in for GeckoLib's GeoEntityRenderer: evaluates the animatable's controllers, asks its
// GeoModel for model, texture and animation (each must exist, and the animation file must hold
// every animation that plays), applies the rotations and opens the buffer of its render type.
// Drawing the model itself is left out.
package software.bernie.geckolib.renderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    private final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public void render(T animatable, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        ResourceLocation animationResource = model.getAnimationResource(animatable);
        JsonObject animations = readJson(animationResource).getAsJsonObject("animations");
        for (AnimationController<T> controller : animatable.getAnimatableInstanceCache().<T>getManagerForId(animatable.getId())
                .getAnimationControllers().values()) {
            controller.process();
            RawAnimation playing = controller.getCurrentRawAnimation();
            for (String name : playing == null ? List.<String>of() : playing.getAnimationNames()) {
                if (!animations.has(name)) {
                    throw new IllegalStateException("No animation " + name + " in " + animationResource);
                }
            }
        }
        readJson(model.getModelResource(animatable));
        ResourceLocation texture = model.getTextureResource(animatable);
        find(texture);
        poseStack.pushPose();
        applyRotations(animatable, poseStack, animatable.tickCount + partialTick, entityYaw, partialTick, 1.0f);
        bufferSource.getBuffer(getRenderType(animatable, texture, bufferSource, partialTick));
        poseStack.popPose();
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutoutNoCull(texture);
    }

    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick, float nativeScale) {
        // Only the yaw turn is applied; GeckoLib's version also tips a dying entity over by up to
        // getDeathMaxRotation degrees.
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0f - rotationYaw));
    }

    protected float getDeathMaxRotation(T animatable) {
        return 90.0f;
    }

    private static URL find(ResourceLocation resource) {
        URL url = GeoEntityRenderer.class.getClassLoader().getResource("assets/" + resource.namespace() + "/" + resource.path());
        if (url == null) {
            throw new IllegalStateException("Missing resource " + resource);
        }
        return url;
    }

    private static JsonObject readJson(ResourceLocation resource) {
        try (Reader reader = new InputStreamReader(find(resource).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
