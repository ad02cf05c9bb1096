/*
 * Checks two kinds of bike state. The first is state that survives a save-and-load round trip
 * through a CompoundTag. The second is decorative bikes, spawned by BikeSpawner and listed by
 * DecorativeBikeManager. The round trip saves one bike with saveWithoutId and loads the tag into a
 * second bike of the same entity type. The decorative test checks interaction, damage, movement
 * and durability of a spawned prop.
 */
package com.alrinix.pokebike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.entity.BikeSpawner;
import com.alrinix.pokebike.entity.PokeBikeEntities;
import com.alrinix.pokebike.world.DecorativeBikeManager;

import host.Host;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SaveAndDecorativeTest {
    @Test
    void headlightDurabilityAndTheDecorativeFlagSurviveASaveAndALoad() {
        Host host = TestSupport.start();
        BikeEntity bike = PokeBikeEntities.RED_BIKE.get().create(host.level);
        bike.setHeadlightOn(true);
        bike.setBikeDurability(42);
        CompoundTag tag = bike.saveWithoutId(new CompoundTag());
        BikeEntity loaded = PokeBikeEntities.RED_BIKE.get().create(host.level);
        loaded.load(tag);
        assertTrue(loaded.isHeadlightOn());
        assertEquals(42, loaded.getBikeDurability());
        assertFalse(loaded.isDecorative());

        // The decorative flag and its id go into the same tag and come back on load.
        bike.setDecorative(true, "plaza");
        loaded.load(bike.saveWithoutId(new CompoundTag()));
        assertTrue(loaded.isDecorative());
        assertEquals("plaza", loaded.getDecorativeId());
        assertFalse(bike.shouldBeSaved(), "decorative bikes are never saved");

        // Loading an empty tag into the reused bike sets durability to the full 100 and the
        // decorative id to null, so values from the earlier load don't remain.
        loaded.load(new CompoundTag());
        assertEquals(100, loaded.getBikeDurability(), "a bike saved without durability starts full");
        assertNull(loaded.getDecorativeId());
    }

    @Test
    void aDecorativeBikeIsAPinnedRegisteredPropThatCannotBeRiddenOrDamaged() {
        Host host = TestSupport.start();
        // spawnDecorativeBike returns CONSUME, and the prop is then looked up in the manager's
        // list by its id.
        assertEquals(InteractionResult.CONSUME, BikeSpawner.spawnDecorativeBike(PokeBikeEntities.GREEN_BIKE.get(), host.level,
                new Vec3(2.5, 64.0, 2.5), 90.0f, "prop"));
        BikeEntity prop = DecorativeBikeManager.getDecorativeBikes().stream()
                .filter(bike -> "prop".equals(bike.getDecorativeId())).findFirst().orElseThrow();

        // Interacting returns CONSUME without mounting the player, and lava damage is refused.
        assertEquals(InteractionResult.CONSUME, prop.interact(host.player, InteractionHand.MAIN_HAND));
        assertNull(host.player.getVehicle());
        assertFalse(prop.hurt(new DamageSource(DamageTypes.LAVA), 10.0f));
        // A velocity and a new height of 70 are set by hand; five ticks later the prop is still
        // exactly there, so it neither falls nor drifts.
        prop.setDeltaMovement(1.0, 0.0, 0.0);
        prop.setPos(2.5, 70.0, 2.5);
        host.tick(5);
        // The positions are compared through their string form.
        assertEquals(new Vec3(2.5, 70.0, 2.5).toString(), prop.position().toString());
        assertEquals(100, prop.getBikeDurability());
    }
}
