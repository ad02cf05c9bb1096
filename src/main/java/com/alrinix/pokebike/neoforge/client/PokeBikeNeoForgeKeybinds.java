/*
 * Declares the Alt+P key mapping that opens the bike style screen and registers it when the
 * mod-bus key-mapping event fires. The client tick handler polls it through consumeClick.
 */
package com.alrinix.pokebike.neoforge.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "pokebike", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class PokeBikeNeoForgeKeybinds {
    /**
     * The UNIVERSAL context makes the mapping active in every context, and KeyModifier.ALT
     * requires Alt to be held together with P.
     */
    public static final KeyMapping OPEN_STYLE = new KeyMapping(
            "key.pokebike.open_style",
            KeyConflictContext.UNIVERSAL,
            KeyModifier.ALT,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_P,
            "key.pokebike.category");

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_STYLE);
    }
}
