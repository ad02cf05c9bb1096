/*
 * Turns the client visual settings into resource locations for the bike's model, animation and
 * texture. Style and color are independent choices. Any style other than STYLE_B falls back to the
 * STYLE_A model and animation pair. The color override either keeps the caller's texture or swaps
 * in one of four fixed textures. Every resolver reads the config on each call, so a change shows
 * on the next lookup without any cache to clear.
 */
package com.alrinix.pokebike.client;

import com.alrinix.pokebike.PokeBike;

import net.minecraft.resources.ResourceLocation;

public final class PokeBikeVisuals {
    private static final ResourceLocation STYLE_A_MODEL = PokeBike.id("geo/red_bike.geo.json");
    private static final ResourceLocation STYLE_B_MODEL = PokeBike.id("geo/red_bike_style_b.geo.json");
    private static final ResourceLocation STYLE_A_ANIMATION = PokeBike.id("animations/red_bike.animation.json");
    private static final ResourceLocation STYLE_B_ANIMATION = PokeBike.id("animations/red_bike_style_b.animation.json");
    private static final ResourceLocation RED_TEXTURE = PokeBike.id("textures/entity/red_bike.png");
    private static final ResourceLocation BLUE_TEXTURE = PokeBike.id("textures/entity/blue_bike.png");
    private static final ResourceLocation YELLOW_TEXTURE = PokeBike.id("textures/entity/yellow_bike.png");
    private static final ResourceLocation GREEN_TEXTURE = PokeBike.id("textures/entity/green_bike.png");

    private PokeBikeVisuals() {
    }

    public static ResourceLocation resolveBikeModel() {
        return PokeBikeClientConfig.getBikeStyle() == PokeBikeClientConfig.BikeStyle.STYLE_B
                ? STYLE_B_MODEL
                : STYLE_A_MODEL;
    }

    public static ResourceLocation resolveBikeAnimation() {
        return PokeBikeClientConfig.getBikeStyle() == PokeBikeClientConfig.BikeStyle.STYLE_B
                ? STYLE_B_ANIMATION
                : STYLE_A_ANIMATION;
    }

    /**
     * DEFAULT hands back the caller's texture unchanged. Because this switch expression has no
     * default branch, it compiles only while it covers every override constant, so a new constant
     * must be added here.
     */
    public static ResourceLocation resolveBikeTexture(ResourceLocation defaultTexture) {
        return switch (PokeBikeClientConfig.getVisualOverride()) {
            case DEFAULT -> defaultTexture;
            case RED -> RED_TEXTURE;
            case BLUE -> BLUE_TEXTURE;
            case YELLOW -> YELLOW_TEXTURE;
            case GREEN -> GREEN_TEXTURE;
        };
    }
}
