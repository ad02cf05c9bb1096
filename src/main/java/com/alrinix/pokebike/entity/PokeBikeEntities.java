/*
 * Declares the four bike entity types in one deferred register; each type creates BikeEntity
 * instances in the MISC category with a 1.0 wide, 1.2 high hitbox. The suppliers resolve only once
 * register() has run, and the bike items keep them as suppliers until a bike is placed.
 */
package com.alrinix.pokebike.entity;

import com.alrinix.pokebike.PokeBike;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * The four bike entity types. Each is registered under the same name as its bike item.
 */
public final class PokeBikeEntities {
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(PokeBike.MOD_ID, Registries.ENTITY_TYPE);

    public static final RegistrySupplier<EntityType<BikeEntity>> RED_BIKE = register("red_bike");
    public static final RegistrySupplier<EntityType<BikeEntity>> BLUE_BIKE = register("blue_bike");
    public static final RegistrySupplier<EntityType<BikeEntity>> YELLOW_BIKE = register("yellow_bike");
    public static final RegistrySupplier<EntityType<BikeEntity>> GREEN_BIKE = register("green_bike");

    private PokeBikeEntities() {
    }

    private static RegistrySupplier<EntityType<BikeEntity>> register(String name) {
        // The name passed to build is the same one used as the registry key.
        return ENTITY_TYPES.register(name, () -> EntityType.Builder.<BikeEntity>of(BikeEntity::new, MobCategory.MISC)
                .sized(1.0f, 1.2f)
                .build(name));
    }

    /**
     * PokeBike.init calls this once, after the items; a get() on any of the constants fails before
     * it.
     */
    public static void register() {
        ENTITY_TYPES.register();
    }
}
