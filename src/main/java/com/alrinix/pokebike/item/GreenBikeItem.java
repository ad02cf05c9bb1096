/*
 * Binds the bike item to the green bike entity type, resolved only when placed.
 */
package com.alrinix.pokebike.item;

import com.alrinix.pokebike.entity.PokeBikeEntities;

public final class GreenBikeItem extends BikeItem {
    public GreenBikeItem(Properties properties) {
        super(properties, PokeBikeEntities.GREEN_BIKE);
    }
}
