/*
 * Starts the mod once and checks all it registers: the four bike items and the wrench in that
 * order, four entity types, the bell sound, three network receivers, four key mappings, the config
 * screen factory, both config files, the client mixin entry, and the renderer and item of a
 * freshly added green bike.
 */
package com.alrinix.pokebike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrinix.pokebike.client.gui.PokeBikeConfigScreen;
import com.alrinix.pokebike.client.render.BikeRenderer;
import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.entity.PokeBikeEntities;
import com.alrinix.pokebike.item.PokeBikeItems;
import com.alrinix.pokebike.mixin.client.HumanoidModelMixin;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import host.Host;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void loadingTheModRegistersEverythingItOffers() {
        Host host = TestSupport.start();

        // The whole key set is compared as text, so both the order and the absence of any other
        // item matter.
        assertEquals("[pokebike:red_bike, pokebike:blue_bike, pokebike:yellow_bike, pokebike:green_bike, pokebike:wrench]",
                BuiltInRegistries.ITEM.keySet().toString());
        assertEquals(4, BuiltInRegistries.ENTITY_TYPE.keySet().size());
        assertTrue(BuiltInRegistries.SOUND_EVENT.keySet().contains(PokeBike.id("bike_bell")));
        assertEquals(3, NetworkManager.getReceiverTypes().size());
        assertEquals(List.of("key.pokebike.bell (I)", "key.pokebike.headlight (O)", "key.pokebike.visuals (P)", "key.pokebike.open_style (ALT+P)"),
                KeyMapping.ALL.stream().map(KeyMapping::toString).toList());
        assertInstanceOf(PokeBikeConfigScreen.class, Host.getMod().getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                .createScreen(Host.getMod(), null));
        // Both files exist after start because each load writes a missing file.
        assertTrue(Files.exists(Platform.getConfigFolder().resolve("pokebike.json")));
        assertTrue(Files.exists(Platform.getConfigFolder().resolve("pokebike-client.json")));
        // Read from the built resources, so a renamed mixin class or package fails here.
        JsonObject mixins = JsonParser.parseReader(new InputStreamReader(ModLoadTest.class.getResourceAsStream("/pokebike.mixins.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(HumanoidModelMixin.class.getName(),
                mixins.get("package").getAsString() + "." + mixins.getAsJsonArray("client").get(0).getAsString());

        // Created straight from the entity type rather than an item, so getBikeItem has only the
        // type to go on.
        BikeEntity bike = PokeBikeEntities.GREEN_BIKE.get().create(host.level);
        bike.moveTo(0.5, Level.GROUND_Y, 0.5, 0.0f, 0.0f);
        host.level.addFreshEntity(bike);
        // One tick sends the entity to the client level, whose copy is then looked up by id.
        host.tick(1);
        assertInstanceOf(BikeRenderer.class, host.client.getEntityRenderDispatcher().getRenderer(host.client.level.getEntity(bike.getId())));
        assertEquals(PokeBikeItems.GREEN_BIKE.get(), bike.getBikeItem());
    }
}
