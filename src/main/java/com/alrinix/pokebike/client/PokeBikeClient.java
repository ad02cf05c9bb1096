/*
 * Client-side input handling for the bike. Three key mappings in one category open the visuals
 * screen, toggle the headlight and ring the bell. init loads the client config once, guarded by a
 * flag. Each tick first reloads the client config if it changed outside the game, then drains
 * every queued key press. The visuals screen opens only when no other screen is showing. Headlight
 * and bell requests go over the network only when the local player is riding a BikeEntity and is
 * its controlling passenger.
 */
package com.alrinix.pokebike.client;

import com.alrinix.pokebike.client.gui.PokeBikeVisualSelectionScreen;
import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.network.PokeBikeNetwork;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import org.lwjgl.glfw.GLFW;

public final class PokeBikeClient {
    private static final String KEY_CATEGORY = "key.categories.pokebike";

    /**
     * Set by the first init call so later calls skip reloading the config.
     */
    private static boolean initialized;

    public static final KeyMapping RING_BELL_KEY = new KeyMapping(
            "key.pokebike.bell",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_I,
            KEY_CATEGORY
    );

    public static final KeyMapping TOGGLE_HEADLIGHT_KEY = new KeyMapping(
            "key.pokebike.headlight",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_O,
            KEY_CATEGORY
    );

    public static final KeyMapping OPEN_VISUALS_KEY = new KeyMapping(
            "key.pokebike.visuals",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_P,
            KEY_CATEGORY
    );

    private PokeBikeClient() {
    }

    public static void init() {
        if (!initialized) {
            PokeBikeClientConfig.load();
            initialized = true;
        }
    }

    public static void tick(Minecraft minecraft) {
        PokeBikeClientConfig.checkExternalChangeAndReload();

        // Each loop drains all queued presses, so none carry into a later tick. A press made while
        // another screen is open is dropped, not deferred.
        while (OPEN_VISUALS_KEY.consumeClick()) {
            if (minecraft.screen == null) {
                minecraft.setScreen(new PokeBikeVisualSelectionScreen(null));
            }
        }

        while (TOGGLE_HEADLIGHT_KEY.consumeClick()) {
            // Both checks matter: a player riding the bike who is not its controlling passenger
            // gets no headlight or bell request.
            if (minecraft.player != null
                    && minecraft.player.getVehicle() instanceof BikeEntity bike
                    && bike.getControllingPassenger() == minecraft.player) {
                PokeBikeNetwork.toggleBikeHeadlight();
            }
        }

        while (RING_BELL_KEY.consumeClick()) {
            if (minecraft.player != null
                    && minecraft.player.getVehicle() instanceof BikeEntity bike
                    && bike.getControllingPassenger() == minecraft.player) {
                PokeBikeNetwork.sendBikeBell();
            }
        }
    }
}
