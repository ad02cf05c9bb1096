/*
 * Drives bikes through both sides of the host. Forward input and sneaking are set on the client
 * player, and ticks carry them to the server bike, whose position, rotation and removal are then
 * checked on both sides. The ride helper measures travel along Z. A default bike covers 0.7 blocks
 * a tick, scaled by the speed multiplier and by another 0.7 below the low-durability threshold.
 * Config changes go through TestSupport.configure, so each one builds on the earlier ones.
 */
package com.alrinix.pokebike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.item.PokeBikeItems;

import host.Host;

import java.util.Collections;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class RideTest {
    /**
     * Holds forward on the client for the ticks and answers how far the server bike went.
     */
    private static double ride(Host host, BikeEntity bike, int ticks) {
        // Only Z is measured, which fits a bike still facing its placed direction; the turning
        // test measures X instead.
        double start = bike.getZ();
        // zza is the client player's forward input; it is reset after the ticks so that later
        // ticks send no forward input.
        host.client.player.zza = 1.0f;
        host.tick(ticks);
        host.client.player.zza = 0.0f;
        return bike.getZ() - start;
    }

    @Test
    void forwardInputOnTheClientMovesTheBikeOnTheServer() {
        Host host = TestSupport.start();
        BikeEntity bike = TestSupport.placeBike(host, PokeBikeItems.RED_BIKE.get(), 0, 0);

        // 3.5 blocks in 5 ticks is 0.7 a tick at the default multiplier of 1.0.
        assertEquals(3.5, ride(host, bike, 5), 1.0E-6);
        assertEquals(bike.getZ(), host.client.level.getEntity(bike.getId()).getZ(), 1.0E-6, "the client predicts the same path");
    }

    @Test
    void theBikeTurnsTowardsTheRidersViewAtOnceOnTheServerAndGraduallyOnTheClient() {
        Host host = TestSupport.start();
        BikeEntity bike = TestSupport.placeBike(host, PokeBikeItems.RED_BIKE.get(), 0, 0);
        host.client.player.setYRot(-90.0f);
        double startX = bike.getX();
        host.client.player.zza = 1.0f;
        host.tick(1);

        // After one tick the server bike holds the rider's yaw of -90, while the client copy has
        // turned 40 of those 90 degrees from 0.
        assertEquals(-90.0f, bike.getYRot());
        assertEquals(-40.0f, host.client.level.getEntity(bike.getId()).getYRot(), "at most 40 degrees a tick");
        // In that same tick the bike already advances its full 0.7 along +X.
        assertEquals(0.7, bike.getX() - startX, 1.0E-6, "forward is now +X");
    }

    @Test
    void speedFollowsTheMultiplierTheLowDurabilityPenaltyAndABrokenBikeStands() {
        Host host = TestSupport.start();
        BikeEntity bike = TestSupport.placeBike(host, PokeBikeItems.RED_BIKE.get(), 0, 0);
        TestSupport.configure(config -> config.bikeSpeedMultiplier = 2.0);
        // With multiplier 2.0 the bike covers 1.4 a tick, so 7 blocks in 5 ticks.
        assertEquals(1.4 * 5, ride(host, bike, 5), 1.0E-4);

        // Durability 19 is under the default threshold of 20, so the penalty applies: 1.4 × 0.7 ×
        // 5 = 4.9 blocks.
        bike.setBikeDurability(19);
        assertEquals(1.4 * 0.7 * 5, ride(host, bike, 5), 1.0E-4);

        // Multiplier 2.0 stays in force, because configure starts from the current settings.
        TestSupport.configure(config -> config.bikeDurabilityEnabled = false);
        assertEquals(1.4 * 5, ride(host, bike, 5), 1.0E-4, "no penalty without durability");

        TestSupport.configure(config -> config.bikeDurabilityEnabled = true);
        host.tick(1);
        // At durability 0 the ridden bike does not move at all.
        bike.setBikeDurability(0);
        assertEquals(0.0, ride(host, bike, 5), 1.0E-9);

        // Without durability a worn-out bike is placed, mounted and ridden like any other.
        TestSupport.configure(config -> config.bikeDurabilityEnabled = false);
        host.player.stopRiding();
        ItemStack worn = new ItemStack(PokeBikeItems.RED_BIKE.get());
        // Damage equal to the item's maximum makes this a fully worn bike item.
        worn.setDamageValue(worn.getMaxDamage());
        host.player.setItemInHand(InteractionHand.MAIN_HAND, worn);
        worn.useOn(new UseOnContext(host.player, InteractionHand.MAIN_HAND, new BlockPos(5, 63, 0)));
        host.tick(1);
        // Placing the worn bike mounts the player, and it still covers the full 1.4 a tick.
        assertEquals(1.4 * 5, ride(host, (BikeEntity) host.player.getVehicle(), 5), 1.0E-4);
    }

    @Test
    void emptyHandMountsOnlyAWholeFreeDryBike() {
        Host host = TestSupport.start();
        BikeEntity bike = TestSupport.placeBike(host, PokeBikeItems.RED_BIKE.get(), 0, 0);
        host.player.stopRiding();

        // With durability 0 the empty-hand click does not mount and shows the broken message
        // instead.
        bike.setBikeDurability(0);
        bike.interact(host.player, InteractionHand.MAIN_HAND);
        assertNull(host.player.getVehicle());
        assertEquals("The bike is broken. Repair it with a wrench.", TestSupport.actionBar(host));

        bike.setBikeDurability(50);
        // A water block at the bike's position also prevents mounting, even with durability 50.
        host.level.setBlock(bike.blockPosition(), Blocks.WATER.defaultBlockState(), 3);
        bike.interact(host.player, InteractionHand.MAIN_HAND);
        assertNull(host.player.getVehicle());

        host.level.removeBlock(bike.blockPosition(), false);
        bike.interact(host.player, InteractionHand.MAIN_HAND);
        // Once the water is removed the same click mounts, and a tick later the client player
        // rides the client copy of the bike.
        assertSame(bike, host.player.getVehicle());
        host.tick(1);
        assertSame(host.client.level.getEntity(bike.getId()), host.client.player.getVehicle());
    }

    @Test
    void sneakingOffStopsTheBikeWhereItIsAndTurnsTheHeadlightOff() {
        Host host = TestSupport.start();
        BikeEntity bike = TestSupport.placeBike(host, PokeBikeItems.RED_BIKE.get(), 0, 0);
        bike.setHeadlightOn(true);
        host.client.player.zza = 1.0f;
        // Three ticks of forward input leave the bike moving when the rider sneaks.
        host.tick(3);

        // One tick of sneaking dismounts; shift is then released and three more ticks pass to show
        // the bike stays at the Z where it stopped, on both sides.
        host.client.player.setShiftKeyDown(true);
        host.tick(1);
        double stoppedAt = bike.getZ();
        host.client.player.setShiftKeyDown(false);
        host.tick(3);

        assertNull(host.player.getVehicle());
        assertNull(host.client.player.getVehicle());
        assertEquals(stoppedAt, bike.getZ());
        assertEquals(stoppedAt, host.client.level.getEntity(bike.getId()).getZ());
        // Dismounting also switches the headlight off, but the bike stays in the world.
        assertFalse(bike.isHeadlightOn());
        assertFalse(bike.isRemoved());
    }

    @Test
    void withAutoReturnTheBikeGoesToTheInventoryOrIsDroppedWhenItIsFull() {
        Host host = TestSupport.start();
        // Auto-return is turned on before placing, so the first sneak dismount uses it.
        TestSupport.configure(config -> config.autoReturnBikeToInventoryOnDismount = true);
        BikeEntity bike = TestSupport.placeBike(host, PokeBikeItems.BLUE_BIKE.get(), 0, 0);
        host.client.player.setShiftKeyDown(true);
        host.tick(1);
        // One sneaking tick removes the bike and puts the blue bike item in inventory slot 0.
        assertTrue(bike.isRemoved());
        assertSame(PokeBikeItems.BLUE_BIKE.get(), host.player.getInventory().getItem(0).getItem());

        // Shift is released first, since a held shift would dismount the new bike during
        // placeBike's tick.
        host.client.player.setShiftKeyDown(false);
        TestSupport.placeBike(host, PokeBikeItems.BLUE_BIKE.get(), 0, 0);
        // Every main inventory slot is filled with wrenches, leaving no room for the returned
        // bike.
        Collections.fill(host.player.getInventory().items, new ItemStack(PokeBikeItems.WRENCH.get()));
        host.client.player.setShiftKeyDown(true);
        host.tick(1);

        // The bike item then shows up as the first item entity in the level.
        ItemEntity dropped = host.level.getAllEntities().stream().filter(ItemEntity.class::isInstance).map(ItemEntity.class::cast)
                .findFirst().orElseThrow();
        assertSame(PokeBikeItems.BLUE_BIKE.get(), dropped.getItem().getItem());
    }
}
