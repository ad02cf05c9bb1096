/*
 * Tracks live decorative bikes in one static set, filled when a decorative bike spawns and emptied
 * when it is removed, as HazardsTest checks. The set keeps insertion order and ignores duplicates;
 * callers get a read-only view that still reflects later changes.
 */
package com.alrinix.pokebike.world;

import com.alrinix.pokebike.entity.BikeEntity;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the live decorative bikes: each is registered when spawned and unregistered when removed.
 */
public final class DecorativeBikeManager {
    private static final Set<BikeEntity> DECORATIVE_BIKES = new LinkedHashSet<>();

    private DecorativeBikeManager() {
    }

    public static void registerDecorativeBike(BikeEntity bike) {
        DECORATIVE_BIKES.add(bike);
    }

    public static void unregisterDecorativeBike(BikeEntity bike) {
        DECORATIVE_BIKES.remove(bike);
    }

    public static Set<BikeEntity> getDecorativeBikes() {
        return Collections.unmodifiableSet(DECORATIVE_BIKES);
    }
}
