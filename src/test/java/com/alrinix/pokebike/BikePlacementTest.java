/*
 * Exercises bike placement and pickup through the real item and interaction paths. Each colour
 * item places its own entity type centred on the block above the clicked one, with durability
 * taken from the item's damage, uses up the item and mounts the player; a blocked spot places
 * nothing; and sneaking with an empty hand returns the bike as its own colour with its durability,
 * but not while that player rides.
 */
package com.alrinix.pokebike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.entity.BikeSpawner;
import com.alrinix.pokebike.entity.PokeBikeEntities;
import com.alrinix.pokebike.item.PokeBikeItems;

import dev.architectury.registry.registries.RegistrySupplier;

import host.Host;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class BikePlacementTest {
    @Test
    void eachBikeItemPlacesItsOwnBikeWithTheItemsDurabilityAndMountsThePlayer() {
        List<RegistrySupplier<Item>> items = List.of(PokeBikeItems.RED_BIKE, PokeBikeItems.BLUE_BIKE, PokeBikeItems.YELLOW_BIKE, PokeBikeItems.GREEN_BIKE);
        List<RegistrySupplier<EntityType<BikeEntity>>> types = List.of(PokeBikeEntities.RED_BIKE, PokeBikeEntities.BLUE_BIKE,
                PokeBikeEntities.YELLOW_BIKE, PokeBikeEntities.GREEN_BIKE);
        // A fresh host per colour, so each round starts with an empty hand and no vehicle.
        for (int i = 0; i < items.size(); i++) {
            Host host = TestSupport.start();
            ItemStack stack = new ItemStack(items.get(i).get());
            // Damage 30 against the maximum of 100 leaves 70, the durability the placed bike must
            // carry.
            stack.setDamageValue(30);
            host.player.setItemInHand(InteractionHand.MAIN_HAND, stack);

            // Clicking block (3, 63, 5) places the bike in block (3, 64, 5); x 3.5 and z 5.5 show
            // it is centred in that block.
            stack.useOn(new UseOnContext(host.player, InteractionHand.MAIN_HAND, new BlockPos(3, 63, 5)));

            BikeEntity bike = (BikeEntity) host.player.getVehicle();
            assertSame(types.get(i).get(), bike.getType());
            assertEquals(3.5, bike.getX());
            assertEquals(5.5, bike.getZ());
            assertEquals(70, bike.getBikeDurability());
            assertTrue(stack.isEmpty());
        }
    }

    @Test
    void aBlockedSpotPlacesNothingAndKeepsTheItem() {
        Host host = TestSupport.start();
        // Stone in the block above the clicked one leaves no room, so the spawn returns FAIL.
        host.level.setBlock(new BlockPos(3, 64, 5), Blocks.STONE.defaultBlockState(), 3);
        ItemStack stack = new ItemStack(PokeBikeItems.RED_BIKE.get());
        host.player.setItemInHand(InteractionHand.MAIN_HAND, stack);

        assertEquals(InteractionResult.FAIL, stack.useOn(new UseOnContext(host.player, InteractionHand.MAIN_HAND, new BlockPos(3, 63, 5))));
        assertEquals(1, stack.getCount());
        assertNull(host.player.getVehicle());
        // The box from (0, 60, 0) to (10, 70, 10) takes in the spot, so no bike may exist anywhere
        // near it.
        assertTrue(host.level.getEntitiesOfClass(BikeEntity.class, new AABB(0, 60, 0, 10, 70, 10)).isEmpty());
    }

    @Test
    void sneakingWithAnEmptyHandPicksUpTheBikeAsItsOwnColourUnlessSomeoneRides() {
        Host host = TestSupport.start();
        BikeEntity bike = TestSupport.placeBike(host, PokeBikeItems.YELLOW_BIKE.get(), 0, 0);
        bike.setBikeDurability(55);
        host.player.setShiftKeyDown(true);

        // The player still rides the bike placeBike mounted, so this first pickup is refused.
        bike.interact(host.player, InteractionHand.MAIN_HAND);
        assertTrue(host.player.getInventory().items.stream().allMatch(ItemStack::isEmpty), "refused while a player rides");

        host.player.stopRiding();
        // Another player riding another bike does not block it.
        BikeSpawner.spawnBike(PokeBikeEntities.RED_BIKE.get(), host.level, new BlockPos(5, 64, 0), 0.0f, new ServerPlayer(host.level));
        bike.interact(host.player, InteractionHand.MAIN_HAND);

        // The returned bike is the first non-empty inventory slot; it must be the yellow item
        // carrying the 55 durability set before pickup.
        ItemStack returned = host.player.getInventory().items.stream().filter(stack -> !stack.isEmpty()).findFirst().orElseThrow();
        assertSame(PokeBikeItems.YELLOW_BIKE.get(), returned.getItem());
        assertEquals(55, BikeEntity.getStoredDurability(returned));
        assertTrue(bike.isRemoved());
    }
}
