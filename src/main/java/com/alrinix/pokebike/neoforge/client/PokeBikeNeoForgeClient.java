/*
 * Connects the mod's client side to NeoForge. init adds a config screen factory to the mod
 * container, adds mod-bus listeners that bind bike renderers and key mappings, adds a game-bus
 * tick listener that drives PokeBikeClient, and then calls PokeBikeClient.init. Separately, the
 * annotated onClientTick handler runs at the end of every client tick: it opens the style screen
 * when the Alt+P mapping fires and reloads the client config when its file has changed. Both tick
 * handlers react to ClientTickEvent.Post.
 */
package com.alrinix.pokebike.neoforge.client;

import com.alrinix.pokebike.client.PokeBikeClient;
import com.alrinix.pokebike.client.PokeBikeClientConfig;
import com.alrinix.pokebike.client.gui.PokeBikeConfigScreen;
import com.alrinix.pokebike.client.render.BikeRenderer;
import com.alrinix.pokebike.client.screen.PokeBikeStyleScreen;
import com.alrinix.pokebike.entity.PokeBikeEntities;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@EventBusSubscriber(modid = "pokebike", value = Dist.CLIENT)
public final class PokeBikeNeoForgeClient {
    private PokeBikeNeoForgeClient() {
    }

    public static void init(IEventBus modEventBus, ModContainer modContainer) {
        // The factory ignores the container and passes the calling screen to the config screen as
        // its parent.
        modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                (IConfigScreenFactory) (container, parent) -> new PokeBikeConfigScreen(parent));
        modEventBus.addListener(PokeBikeNeoForgeClient::registerRenderers);
        modEventBus.addListener(PokeBikeNeoForgeClient::registerKeyMappings);
        NeoForge.EVENT_BUS.addListener(PokeBikeNeoForgeClient::onCommonClientTick);
        PokeBikeClient.init();
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // All four colour variants are bound to the same BikeRenderer constructor.
        event.registerEntityRenderer(PokeBikeEntities.RED_BIKE.get(), BikeRenderer::new);
        event.registerEntityRenderer(PokeBikeEntities.BLUE_BIKE.get(), BikeRenderer::new);
        event.registerEntityRenderer(PokeBikeEntities.YELLOW_BIKE.get(), BikeRenderer::new);
        event.registerEntityRenderer(PokeBikeEntities.GREEN_BIKE.get(), BikeRenderer::new);
    }

    private static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(PokeBikeClient.RING_BELL_KEY);
        event.register(PokeBikeClient.TOGGLE_HEADLIGHT_KEY);
        event.register(PokeBikeClient.OPEN_VISUALS_KEY);
    }

    private static void onCommonClientTick(ClientTickEvent.Post event) {
        PokeBikeClient.tick(Minecraft.getInstance());
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Skips the key and config checks while no player exists, such as on the title screen.
        if (mc.player == null)
            return;

        // Check for Alt + P (Literal Key P with Alt modifier)
        while (PokeBikeNeoForgeKeybinds.OPEN_STYLE.consumeClick()) {
            mc.setScreen(new PokeBikeStyleScreen(mc.screen));
        }

        // Reload the client config if it was changed on disk
        PokeBikeClientConfig.checkExternalChangeAndReload();
    }
}
