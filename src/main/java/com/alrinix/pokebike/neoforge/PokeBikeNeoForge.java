/*
 * NeoForge entry point: the loader builds it with the mod event bus, it runs the shared init
 * first, and it adds the client setup only on a physical client, so a dedicated server skips it.
 */
package com.alrinix.pokebike.neoforge;

import com.alrinix.pokebike.PokeBike;
import com.alrinix.pokebike.neoforge.client.PokeBikeNeoForgeClient;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

@Mod(PokeBike.MOD_ID)
public final class PokeBikeNeoForge {
    public PokeBikeNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        PokeBike.init();
        if (FMLEnvironment.dist == Dist.CLIENT) {
            PokeBikeNeoForgeClient.init(modEventBus, modContainer);
        }
    }
}
