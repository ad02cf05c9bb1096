package com.alrinix.pokebike;

import com.alrinix.pokebike.config.PokeBikeConfig;
import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.entity.PokeBikeEntities;
import com.alrinix.pokebike.item.PokeBikeItems;
import com.alrinix.pokebike.network.PokeBikeNetwork;
import com.alrinix.pokebike.sound.PokeBikeSounds;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Common entry point, shared by every platform.
 */
public final class PokeBike {
    public static final String MOD_ID = "pokebike";

    private PokeBike() {
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * The config loads first, because the item suppliers read the configured durability.
     */
    public static void init() {
        PokeBikeConfig.load();
        PokeBikeItems.register();
        PokeBikeEntities.register();
        PokeBikeSounds.register();
        PokeBikeNetwork.init();
        // "/pokebike repair" repairs the bike the player rides with the wrench in hand.
        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) -> dispatcher.register(
                Commands.literal(MOD_ID).then(Commands.literal("repair").executes(context -> {
                    ServerPlayer player = context.getSource().getPlayer();
                    return player != null && player.getVehicle() instanceof BikeEntity bike && bike.repairFromCommand(player) ? 1 : 0;
                }))));
    }
}
