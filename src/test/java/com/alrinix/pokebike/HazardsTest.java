/*
 * Runs bikes through falls, water, lava and the void, checking durability, rider health,
 * dismounting and action-bar messages. A fall past the safe three blocks costs durability and
 * hurts the rider, reaching zero breaks the bike and throws the rider off, water dismounts without
 * damage and repeats its message at most once per 100 ticks, lava breaks the bike and turns off
 * its light, and a bike below the world is removed, a decorative one also leaving the manager.
 */
package com.alrinix.pokebike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.entity.BikeSpawner;
import com.alrinix.pokebike.entity.PokeBikeEntities;
import com.alrinix.pokebike.item.PokeBikeItems;
import com.alrinix.pokebike.world.DecorativeBikeManager;

import host.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class HazardsTest {
    /**
     * Spawns a red bike at the given height above x 0, z 0 with the test player mounted, and
     * returns the vehicle the player ended up on.
     */
    private static BikeEntity rideFrom(Host host, int height) {
        BikeSpawner.spawnBike(PokeBikeEntities.RED_BIKE.get(), host.level, new BlockPos(0, height, 0), 0.0f, host.player);
        return (BikeEntity) host.player.getVehicle();
    }

    @Test
    void aFallBeyondTheSafeHeightCostsDurabilityAndHurtsTheRider() {
        Host host = TestSupport.start();
        BikeEntity bike = rideFrom(host, 74);
        // Thirty ticks let the ten-block drop from 74 end on the ground at 64.
        host.tick(30);

        assertEquals(64.0, bike.getY());
        // The landing tick's own drop is not counted, so the fall is just under 7 blocks past the safe 3.
        assertEquals(93, bike.getBikeDurability());
        assertEquals(20.0f - 7 * 0.25f, host.player.getHealth());
        assertEquals("Bike durability: 93/100", TestSupport.actionBar(host));

        // A drop from 67 to 64 is three blocks, within the default no-damage limit, so durability
        // stays at 100.
        BikeEntity safe = rideFrom(host, 67);
        host.tick(30);
        assertEquals(100, safe.getBikeDurability());
    }

    @Test
    void aFallToZeroDurabilityThrowsTheRiderOffAndBreaksTheBike() {
        Host host = TestSupport.start();
        BikeEntity bike = rideFrom(host, 74);
        // The same fall costs 7, more than the 5 left, so the bike breaks on landing.
        bike.setBikeDurability(5);
        host.tick(30);

        assertTrue(bike.isBikeBroken());
        assertNull(host.player.getVehicle());
        assertEquals("The bike is broken. Repair it with a wrench.", TestSupport.actionBar(host));
    }

    @Test
    void ridingIntoWaterThrowsTheRiderOffWithAMessage() {
        Host host = TestSupport.start();
        BikeEntity bike = TestSupport.placeBike(host, PokeBikeItems.RED_BIKE.get(), 0, 0);
        // Water two blocks ahead of the bike at its own level; three ticks of forward input ride
        // into it.
        host.level.setBlock(new BlockPos(0, 64, 2), Blocks.WATER.defaultBlockState(), 3);
        host.client.player.zza = 1.0f;
        host.tick(3);

        assertNull(host.player.getVehicle());
        assertEquals("The bike can't be used in water.", TestSupport.actionBar(host));
        assertFalse(bike.isBikeBroken());

        // The bar is cleared and the rider remounts well inside the 100-tick window, so the second
        // water dismount must show nothing.
        host.client.gui.setOverlayMessage(null, false);
        host.level.removeBlock(new BlockPos(0, 64, 2), false);
        host.tick(2);
        bike.interact(host.player, InteractionHand.MAIN_HAND);
        host.level.setBlock(bike.blockPosition(), Blocks.WATER.defaultBlockState(), 3);
        host.tick(1);
        assertNull(host.player.getVehicle());
        assertNull(TestSupport.actionBar(host), "one message per 100 ticks");
    }

    @Test
    void lavaBreaksTheBike() {
        Host host = TestSupport.start();
        BikeEntity bike = TestSupport.placeBike(host, PokeBikeItems.RED_BIKE.get(), 0, 0);
        // The light is on before the lava so the test can see the break turn it off.
        bike.setHeadlightOn(true);
        host.level.setBlock(bike.blockPosition(), Blocks.LAVA.defaultBlockState(), 3);
        host.tick(1);

        assertNull(host.player.getVehicle());
        assertTrue(bike.isBikeBroken());
        assertFalse(bike.isHeadlightOn());
        assertEquals("The bike was destroyed by lava.", TestSupport.actionBar(host));

        // With auto-return on, a second bike destroyed by lava is removed and comes back to the
        // first slot with zero durability.
        TestSupport.configure(config -> config.autoReturnBikeToInventoryOnDismount = true);
        BikeEntity returned = TestSupport.placeBike(host, PokeBikeItems.RED_BIKE.get(), 5, 0);
        host.level.setBlock(returned.blockPosition(), Blocks.LAVA.defaultBlockState(), 3);
        host.tick(1);
        assertTrue(returned.isRemoved());
        assertEquals(0, BikeEntity.getStoredDurability(host.player.getInventory().getItem(0)), "it comes back broken");
    }

    @Test
    void aBikeThatFallsOutOfTheWorldIsRemovedAndADecorativeOneUnregistered() {
        Host host = TestSupport.start();
        // A riderless bike spawned at y -70 and a decorative one later moved to y -200; sixty
        // ticks let both fall out of the world.
        BikeSpawner.spawnBike(PokeBikeEntities.RED_BIKE.get(), host.level, new BlockPos(0, -70, 0), 0.0f, null);
        BikeSpawner.spawnDecorativeBike(PokeBikeEntities.BLUE_BIKE.get(), host.level, new Vec3(4.5, -70, 0.5), 0.0f, "void");
        BikeEntity decorative = DecorativeBikeManager.getDecorativeBikes().stream()
                .filter(bike -> "void".equals(bike.getDecorativeId())).findFirst().orElseThrow();
        decorative.setPos(4.5, -200, 0.5);
        host.tick(60);

        assertTrue(host.level.getEntitiesOfClass(BikeEntity.class, new AABB(-10, -400, -10, 10, 400, 10)).isEmpty());
        assertTrue(decorative.isRemoved());
        assertFalse(DecorativeBikeManager.getDecorativeBikes().contains(decorative));
        // The client copy must be gone too, showing the removal reached the client.
        assertSame(null, host.client.level.getEntity(decorative.getId()));
    }
}
