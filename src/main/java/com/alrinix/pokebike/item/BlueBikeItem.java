/*
 * Binds the bike item to the blue bike entity type, resolved only when placed.
 */
package com.alrinix.pokebike.item;

import com.alrinix.pokebike.entity.PokeBikeEntities;

public final class BlueBikeItem extends BikeItem {
    public BlueBikeItem(Properties properties) {
        super(properties, PokeBikeEntities.BLUE_BIKE);
    }
}
