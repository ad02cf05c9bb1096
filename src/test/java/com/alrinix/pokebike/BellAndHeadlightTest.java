/*
 * Drives a simulated client and server with key presses to check the bell and headlight. The bell
 * key rings only for a rider, allows three quick rings and warns on the fourth, at most once per
 * two seconds; the headlight key keeps a single level-12 light two blocks ahead that follows the
 * bike and disappears when switched off, under water, or when the bike is removed.
 */
package com.alrinix.pokebike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.item.PokeBikeItems;
import com.alrinix.pokebike.sound.PokeBikeSounds;

import host.Host;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class BellAndHeadlightTest {
    /**
     * The exact state the headlight must place; comparing whole states checks the level and that
     * it isn't waterlogged.
     */
    private static final BlockState LIGHT = Blocks.LIGHT.defaultBlockState()
            .setValue(BlockStateProperties.LEVEL, 12).setValue(LightBlock.WATERLOGGED, false);

    /**
     * One click then one tick, so the key is handled and its effects reach the level before any
     * assertion.
     */
    private static void press(Host host, int key) {
        KeyMapping.click(key, KeyModifier.NONE);
        host.tick(1);
    }

    /**
     * Scans a 7 by 5 by 7 box around the bike, from one block below to three above, for light
     * blocks; a count of one shows an older light was cleared when a new one was placed.
     */
    private static List<BlockPos> lightsAround(Host host, BikeEntity bike) {
        BlockPos at = bike.blockPosition();
        return BlockPos.betweenClosed(at.getX() - 3, at.getY() - 1, at.getZ() - 3, at.getX() + 3, at.getY() + 3, at.getZ() + 3).stream()
                .filter(pos -> host.level.getBlockState(pos).is(Blocks.LIGHT)).toList();
    }

    @Test
    void theRidersBellRingsAtTheBikeAndAFourthRingWithinTwoSecondsIsRefused() {
        Host host = TestSupport.start();
        press(host, GLFW.GLFW_KEY_I);
        assertTrue(host.level.playedSounds.isEmpty(), "nobody rides");

        TestSupport.placeBike(host, PokeBikeItems.RED_BIKE.get(), 0, 0);
        // Four presses in four ticks: three bells play and the fourth only shows the warning.
        for (int i = 0; i < 4; i++) {
            press(host, GLFW.GLFW_KEY_I);
        }

        assertEquals(List.of(PokeBikeSounds.BIKE_BELL.get(), PokeBikeSounds.BIKE_BELL.get(), PokeBikeSounds.BIKE_BELL.get()), host.level.playedSounds);
        assertEquals("Slow down! The bell needs a moment.", TestSupport.actionBar(host));
        // The action bar is cleared so a repeated warning would be visible; none comes because the
        // two-second limit still runs.
        host.client.gui.setOverlayMessage(null, false);
        press(host, GLFW.GLFW_KEY_I);
        assertEquals(null, TestSupport.actionBar(host), "the warning shows at most once per two seconds");
    }

    @Test
    void theHeadlightKeyTogglesALevelTwelveLightAheadThatIsClearedWhenOffMovedUnderwaterOrRemoved() {
        Host host = TestSupport.start();
        BikeEntity bike = TestSupport.placeBike(host, PokeBikeItems.RED_BIKE.get(), 0, 0);

        press(host, GLFW.GLFW_KEY_O);
        assertTrue(bike.isHeadlightOn());
        assertEquals("Headlight on", TestSupport.actionBar(host));
        List<BlockPos> lights = lightsAround(host, bike);
        assertEquals(1, lights.size());
        assertEquals(LIGHT, host.level.getBlockState(lights.get(0)));
        assertEquals(bike.blockPosition().getZ() + 2, lights.get(0).getZ(), "ahead of a bike facing +Z");

        press(host, GLFW.GLFW_KEY_O);
        assertEquals("Headlight off", TestSupport.actionBar(host));
        assertTrue(lightsAround(host, bike).isEmpty());

        press(host, GLFW.GLFW_KEY_O);
        host.client.player.zza = 1.0f;
        host.tick(3);
        host.client.player.zza = 0.0f;
        // A list equal to a list of its own first element means exactly one light remains after
        // riding forward three ticks.
        assertEquals(List.of(lightsAround(host, bike).get(0)), lightsAround(host, bike));
        assertFalse(lightsAround(host, bike).contains(lights.get(0)), "the old light is gone once the bike moved");

        bike.discard();
        // One tick after the bike is discarded its light must be gone.
        host.tick(1);
        assertTrue(lightsAround(host, bike).isEmpty());
    }

    @Test
    void theLightIsClearedUnderwater() {
        Host host = TestSupport.start();
        BikeEntity bike = TestSupport.placeBike(host, PokeBikeItems.RED_BIKE.get(), 0, 0);
        // Dismounted so no rider input moves the bike; the light is switched on directly, not
        // through the key.
        host.player.stopRiding();
        bike.setHeadlightOn(true);
        host.tick(2);
        assertEquals(1, lightsAround(host, bike).size());

        // Water one block above the bike's feet; a single tick later the light must be cleared.
        host.level.setBlock(bike.blockPosition().above(), Blocks.WATER.defaultBlockState(), 3);
        host.tick(1);
        assertTrue(lightsAround(host, bike).isEmpty());
    }
}
