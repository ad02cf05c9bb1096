/*
 * Hands GeckoLib the bike's geometry, texture and animation locations, each resolved through
 * PokeBikeVisuals on every request, so a new style or colour choice shows without rebuilding the
 * model.
 */
package com.alrinix.pokebike.client.model;

import com.alrinix.pokebike.client.PokeBikeVisuals;
import com.alrinix.pokebike.entity.BikeEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Model, animation and texture follow the client's chosen style and colour override.
 */
public final class BikeModel extends GeoModel<BikeEntity> {
    @Override
    public ResourceLocation getModelResource(BikeEntity animatable) {
        return PokeBikeVisuals.resolveBikeModel();
    }

    @Override
    public ResourceLocation getTextureResource(BikeEntity animatable) {
        // Only the texture lookup takes anything from the entity: the bike's own texture, which
        // the client's colour override can replace.
        return PokeBikeVisuals.resolveBikeTexture(animatable.getBikeTexture());
    }

    @Override
    public ResourceLocation getAnimationResource(BikeEntity animatable) {
        return PokeBikeVisuals.resolveBikeAnimation();
    }
}
