/*
 * Shared setup and player actions for the tests. start gives a fresh host with default shared
 * settings and client visuals. configure edits the current shared settings, and placeBike places
 * and mounts a bike. button and actionBar read the client's open screen and overlay. Tests call
 * start first, since the other helpers work on the host and settings it sets up.
 */
package com.alrinix.pokebike;

import com.alrinix.pokebike.client.PokeBikeClientConfig;
import com.alrinix.pokebike.config.PokeBikeConfig;
import com.alrinix.pokebike.entity.BikeEntity;

import host.Host;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Starts each test on a new world with the default settings, and does what a player does.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static Host start() {
        // Default settings are saved before the host starts, so values from an earlier test don't
        // carry over.
        PokeBikeConfig.save(new PokeBikeConfig());
        Host host = Host.start();
        PokeBikeClientConfig.setBikeStyle(PokeBikeClientConfig.BikeStyle.STYLE_A);
        PokeBikeClientConfig.setVisualOverride(PokeBikeClientConfig.BikeVisualOverride.DEFAULT);
        return host;
    }

    public static void configure(Consumer<PokeBikeConfig> change) {
        // The copy starts from the current settings, so each change keeps the earlier ones.
        PokeBikeConfig config = PokeBikeConfig.copyCurrent();
        change.accept(config);
        PokeBikeConfig.save(config);
    }

    /**
     * Uses the bike item on the ground block under (x, z) and ticks once, so the client has its copy.
     */
    public static BikeEntity placeBike(Host host, Item item, int x, int z) {
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        // y 63 is the ground block the tests use; placing mounts the player, the tick sends the
        // bike to the client, and the player's vehicle is returned.
        host.player.getMainHandItem().useOn(new UseOnContext(host.player, InteractionHand.MAIN_HAND, new BlockPos(x, 63, z)));
        host.tick(1);
        return (BikeEntity) host.player.getVehicle();
    }

    public static Button button(Screen screen, String label) {
        for (AbstractWidget widget : screen.children()) {
            // The match is exact, selection markers and suffixes included.
            if (widget instanceof Button button && button.getMessage().getString().equals(label)) {
                return button;
            }
        }
        // Fails the test, naming the missing label and the screen's title.
        throw new AssertionError("No button " + label + " on " + screen.getTitle().getString());
    }

    public static String actionBar(Host host) {
        // Returns null when no overlay message is showing.
        return host.client.gui.getOverlayMessage() == null ? null : host.client.gui.getOverlayMessage().getString();
    }
}
