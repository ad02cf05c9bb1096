/*
 * Renders client copies of placed bikes into a recording buffer source and inspects GeckoLib
 * animation state and the rider's pose. It checks the cutout texture, the two-block shadow and the
 * headlight beam, that model, animation and texture follow the client's style and colour choices,
 * that the pedalling loop runs only while ridden and moving, and the riding pose the mixin gives
 * the player model.
 */
package com.alrinix.pokebike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrinix.pokebike.client.PokeBikeClientConfig;
import com.alrinix.pokebike.client.render.BikeRenderer;
import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.item.PokeBikeItems;
import com.alrinix.pokebike.mixin.client.HumanoidModelMixin;
import com.mojang.blaze3d.vertex.PoseStack;

import host.Host;

import java.lang.reflect.Method;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.animation.AnimationController;

class RenderTest {
    /**
     * The render type the shadow is expected under, keyed by the vanilla shadow texture.
     */
    private static final RenderType SHADOW = RenderType.entityShadow(ResourceLocation.withDefaultNamespace("textures/misc/shadow.png"));

    /**
     * Renders the client level's copy, since that copy holds the render-side state; 0xF000F0 is
     * full-bright packed light.
     */
    private static MultiBufferSource render(Host host, BikeEntity bike) {
        BikeEntity copy = (BikeEntity) host.client.level.getEntity(bike.getId());
        MultiBufferSource buffers = new MultiBufferSource();
        host.client.getEntityRenderDispatcher().getRenderer(copy).render(copy, copy.getYRot(), 1.0f, new PoseStack(), buffers, 0xF000F0);
        return buffers;
    }

    /**
     * Reads the controller named movement from the GeckoLib manager of the client copy, keyed by
     * its entity id.
     */
    private static AnimationController<BikeEntity> movement(Host host, BikeEntity bike) {
        BikeEntity copy = (BikeEntity) host.client.level.getEntity(bike.getId());
        return copy.getAnimatableInstanceCache().<BikeEntity>getManagerForId(copy.getId()).getAnimationControllers().get("movement");
    }

    @Test
    void theRendererDrawsTheCutoutModelALongShadowAndTheBeamWhenTheLightIsOn() {
        Host host = TestSupport.start();
        BikeEntity bike = TestSupport.placeBike(host, PokeBikeItems.YELLOW_BIKE.get(), 0, 0);

        MultiBufferSource buffers = render(host, bike);
        assertTrue(buffers.vertices.containsKey(RenderType.entityCutout(PokeBike.id("textures/entity/yellow_bike.png"))));
        var shadow = buffers.vertices.get(SHADOW);
        // Four shadow vertices form one quad, and its first and fourth lie 2.0 blocks apart.
        assertEquals(4, shadow.size());
        assertEquals(2.0f, shadow.get(0).distance(shadow.get(3)), 1.0E-5f, "two blocks long");
        assertFalse(buffers.vertices.containsKey(RenderType.lightning()));

        bike.setHeadlightOn(true);
        // Turning entity shadows off must drop the shadow, while the light now adds an
        // eight-vertex beam under the lightning render type.
        host.client.options.entityShadows().set(false);
        host.tick(1);
        buffers = render(host, bike);
        assertEquals(8, buffers.vertices.get(RenderType.lightning()).size());
        assertNull(buffers.vertices.get(SHADOW), "no shadow with entity shadows off");
    }

    @Test
    void theRendererUsesTheChosenStylesModelAndAnimationAndTheOverridesTexture() {
        Host host = TestSupport.start();
        BikeEntity bike = TestSupport.placeBike(host, PokeBikeItems.RED_BIKE.get(), 0, 0);
        // Each setter saves at once; the next render picks the choices up because the model
        // resolves its paths on every call.
        PokeBikeClientConfig.setBikeStyle(PokeBikeClientConfig.BikeStyle.STYLE_B);
        PokeBikeClientConfig.setVisualOverride(PokeBikeClientConfig.BikeVisualOverride.GREEN);
        BikeRenderer renderer = (BikeRenderer) host.client.getEntityRenderDispatcher().getRenderer(bike);

        assertTrue(render(host, bike).vertices.containsKey(RenderType.entityCutout(PokeBike.id("textures/entity/green_bike.png"))));
        assertEquals(PokeBike.id("geo/red_bike_style_b.geo.json"), renderer.getGeoModel().getModelResource(bike));
        assertEquals(PokeBike.id("animations/red_bike_style_b.animation.json"), renderer.getGeoModel().getAnimationResource(bike));
    }

    @Test
    void thePedallingLoopPlaysWhileRiddenAndMovingAtTheBikesSpeedAndStopsOtherwise() {
        Host host = TestSupport.start();
        BikeEntity bike = TestSupport.placeBike(host, PokeBikeItems.RED_BIKE.get(), 0, 0);
        host.client.player.zza = 1.0f;
        // One tick of forward input starts the loop named animation at a low speed; a second tick
        // must raise that speed.
        host.tick(1);
        render(host, bike);
        AnimationController<BikeEntity> controller = movement(host, bike);
        assertEquals("animation", controller.getCurrentRawAnimation().getAnimationNames().get(0));
        double slow = controller.getAnimationSpeed();
        host.tick(1);
        render(host, bike);
        assertTrue(controller.getAnimationSpeed() > slow, "speeds up towards the bike's speed");

        // Sneaking dismounts the rider, after which the controller plays nothing.
        host.client.player.setShiftKeyDown(true);
        host.tick(1);
        render(host, bike);
        assertNull(controller.getCurrentRawAnimation());
    }

    /**
     * No Mixin environment runs here, so the injected method is called on a subclass.
     */
    static final class Pose extends HumanoidModelMixin<LivingEntity> {
        /**
         * The mixin's part fields start empty here, so each part it touches is created first, all
         * at zero rotation.
         */
        Pose() {
            body = new ModelPart();
            head = new ModelPart();
            hat = new ModelPart();
            rightArm = new ModelPart();
            leftArm = new ModelPart();
            rightLeg = new ModelPart();
            leftLeg = new ModelPart();
        }

        /**
         * Finds the private injected method by its exact parameter list and calls it as setupAnim
         * would, varying only ageInTicks, with a fresh CallbackInfo.
         */
        void setupAnim(LivingEntity entity, float ageInTicks) throws Exception {
            Method method = HumanoidModelMixin.class.getDeclaredMethod("applyRidingPose", LivingEntity.class, float.class, float.class,
                    float.class, float.class, float.class, CallbackInfo.class);
            method.setAccessible(true);
            method.invoke(this, entity, 0.0f, 0.0f, ageInTicks, 0.0f, 0.0f, new CallbackInfo("setupAnim", false));
        }
    }

    @Test
    void theRiderBendsOverTheHandlebarsAndPedalsWithSpeed() throws Exception {
        Host host = TestSupport.start();
        Pose pose = new Pose();
        pose.setupAnim(host.client.player, 1.0f);
        assertEquals(0.0f, pose.body.xRot, "not riding: the vanilla pose stays");

        TestSupport.placeBike(host, PokeBikeItems.RED_BIKE.get(), 0, 0);
        pose.setupAnim(host.client.player, 1.0f);
        // Mounted: the body leans forward 0.65 radians, a stopped bike keeps the right leg at
        // -0.30, and the hat follows the head's height.
        assertEquals(0.65f, pose.body.xRot);
        assertEquals(-0.30f, pose.rightLeg.xRot, 1.0E-6f, "a stopped bike leaves the legs at rest");
        assertEquals(pose.head.y, pose.hat.y);

        host.client.player.zza = 1.0f;
        host.tick(1);
        pose.setupAnim(host.client.player, 1.0f);
        assertNotEquals(-0.30f, pose.rightLeg.xRot, 1.0E-3f);
        // Once moving, the legs swing in opposite directions around -0.30, so their rotations
        // always add up to -0.60.
        assertEquals(-0.60f, pose.rightLeg.xRot + pose.leftLeg.xRot, 1.0E-6f, "the legs pedal in opposition");
    }
}
