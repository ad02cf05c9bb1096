/*
 * Binds the bike item to the red bike entity type, resolved only when placed.
 */
package com.alrinix.pokebike.item;

import com.alrinix.pokebike.entity.PokeBikeEntities;

public final class RedBikeItem extends BikeItem {
    public RedBikeItem(Properties properties) {
        super(properties, PokeBikeEntities.RED_BIKE);
    }
}
