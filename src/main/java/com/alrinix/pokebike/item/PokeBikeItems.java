/*
 * Declares the mod's items in a deferred item registry under the pokebike namespace: four coloured
 * bikes and a wrench. Each one stacks to 1 and has a damage capacity taken from
 * BikeEntity.getConfiguredMaxDurability. The suppliers resolve only after register hands the
 * registry to the platform, so register must run during mod setup before any supplier is read.
 */
package com.alrinix.pokebike.item;

import com.alrinix.pokebike.entity.BikeEntity;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

public final class PokeBikeItems {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create("pokebike", Registries.ITEM);

    /**
     * The max durability is read when the registry runs this lambda, so each item's capacity is
     * fixed to the configured value at that moment.
     */
    public static final RegistrySupplier<Item> RED_BIKE = ITEMS.register("red_bike", () -> new RedBikeItem(new Item.Properties()
            .stacksTo(1)
            .durability(BikeEntity.getConfiguredMaxDurability())));

    public static final RegistrySupplier<Item> BLUE_BIKE = ITEMS.register("blue_bike", () -> new BlueBikeItem(new Item.Properties()
            .stacksTo(1)
            .durability(BikeEntity.getConfiguredMaxDurability())));

    public static final RegistrySupplier<Item> YELLOW_BIKE = ITEMS.register("yellow_bike", () -> new YellowBikeItem(new Item.Properties()
            .stacksTo(1)
            .durability(BikeEntity.getConfiguredMaxDurability())));

    public static final RegistrySupplier<Item> GREEN_BIKE = ITEMS.register("green_bike", () -> new GreenBikeItem(new Item.Properties()
            .stacksTo(1)
            .durability(BikeEntity.getConfiguredMaxDurability())));

    /**
     * The wrench's damage capacity uses the same configured bike durability.
     */
    public static final RegistrySupplier<Item> WRENCH = ITEMS.register("wrench", () -> new WrenchItem(new Item.Properties()
            .stacksTo(1)
            .durability(BikeEntity.getConfiguredMaxDurability())));

    private PokeBikeItems() {
    }

    public static void register() {
        // Submits every entry declared above to the platform registry.
        ITEMS.register();
    }
}
