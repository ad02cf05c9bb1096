/*
 * Binds the bike item to the yellow bike entity type, resolved only when placed.
 */
package com.alrinix.pokebike.item;

import com.alrinix.pokebike.entity.PokeBikeEntities;

public final class YellowBikeItem extends BikeItem {
    public YellowBikeItem(Properties properties) {
        super(properties, PokeBikeEntities.YELLOW_BIKE);
    }
}
