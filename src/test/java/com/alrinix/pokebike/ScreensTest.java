/*
 * Drives the mod's client screens: the visuals screen opened by P, the style screen opened by
 * Alt+P, and the settings screen built by the config screen factory. Buttons are found by exact
 * label through TestSupport.button, which fails when a label is missing, so a lookup alone checks
 * that a label changed. Rendering goes into a GuiGraphics that records each drawn text with its
 * color and counts backgrounds; status messages are read from it. Settings are checked in memory
 * and in the pokebike.json and pokebike-client.json files in the platform config folder.
 */
package com.alrinix.pokebike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrinix.pokebike.client.PokeBikeClientConfig;
import com.alrinix.pokebike.client.PokeBikeClientConfig.BikeStyle;
import com.alrinix.pokebike.client.PokeBikeClientConfig.BikeVisualOverride;
import com.alrinix.pokebike.client.gui.PokeBikeVisualSelectionScreen;
import com.alrinix.pokebike.client.screen.PokeBikeStyleScreen;
import com.alrinix.pokebike.config.PokeBikeConfig;
import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.item.PokeBikeItems;

import dev.architectury.platform.Platform;

import host.Host;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ScreensTest {
    /**
     * Builds the settings screen with a null parent and opens it on the client passed in, so the
     * remote test can use its own client.
     */
    private static Screen openConfigScreen(Minecraft client) {
        client.setScreen(Host.getMod().getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(Host.getMod(), null));
        return client.screen;
    }

    /**
     * The six number boxes, top to bottom: safe height, speed, max durability, fall damage,
     * threshold, penalty.
     */
    private static List<EditBox> fields(Screen screen) {
        return screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
    }

    /**
     * Renders one frame and returns the last text drawn, which the save tests treat as the
     * screen's status line.
     */
    private static GuiGraphics.Drawn status(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 1.0f);
        assertEquals(1, graphics.backgrounds, "one background a frame");
        return graphics.drawn.get(graphics.drawn.size() - 1);
    }

    @Test
    void theVisualsKeyOpensAScreenWhoseClicksAreStoredAtOnceAndMoveTheMarker() throws Exception {
        Host host = TestSupport.start();
        // P without a modifier opens the visuals screen on the next tick.
        KeyMapping.click(GLFW.GLFW_KEY_P, KeyModifier.NONE);
        host.tick(1);
        Screen screen = assertInstanceOf(PokeBikeVisualSelectionScreen.class, host.client.screen);
        // The chosen entry is wrapped in "> " and " <", so Style A starts selected.
        assertEquals("> Style A <", TestSupport.button(screen, "> Style A <").getMessage().getString());
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 1.0f);
        assertEquals(1, graphics.backgrounds, "one background a frame");

        // Each press is stored at once: the getters and the client file already hold STYLE_B and
        // BLUE before Done is pressed.
        TestSupport.button(screen, "Style B").onPress();
        TestSupport.button(screen, "Blue").onPress();

        assertEquals(BikeStyle.STYLE_B, PokeBikeClientConfig.getBikeStyle());
        assertEquals(BikeVisualOverride.BLUE, PokeBikeClientConfig.getVisualOverride());
        // These lookups pass only if the markers moved to Style B and Blue and Style A lost its
        // own.
        TestSupport.button(screen, "> Style B <");
        TestSupport.button(screen, "> Blue <");
        TestSupport.button(screen, "Style A");
        String stored = Files.readString(Platform.getConfigFolder().resolve("pokebike-client.json"));
        assertTrue(stored.contains("STYLE_B") && stored.contains("BLUE"), stored);

        // Done leaves no screen open here.
        TestSupport.button(screen, "Done").onPress();
        assertNull(host.client.screen);
    }

    @Test
    void altPOpensTheStyleScreenOverTheOpenScreenAndDoneReturnsToIt() {
        Host host = TestSupport.start();
        KeyMapping.click(GLFW.GLFW_KEY_P, KeyModifier.NONE);
        host.tick(1);
        Screen visuals = host.client.screen;
        // Alt+P is pressed while the visuals screen is still open.
        KeyMapping.click(GLFW.GLFW_KEY_P, KeyModifier.ALT);
        host.tick(1);
        Screen style = assertInstanceOf(PokeBikeStyleScreen.class, host.client.screen);

        TestSupport.button(style, "Style B").onPress();
        assertEquals(BikeStyle.STYLE_B, PokeBikeClientConfig.getBikeStyle());
        // This screen marks the selection with a "  (selected)" suffix instead of arrows.
        TestSupport.button(style, "Style B  (selected)");
        TestSupport.button(style, "Style A");

        // Done goes back to the same visuals screen instance that was open before.
        TestSupport.button(style, "Done").onPress();
        assertSame(visuals, host.client.screen);
    }

    @Test
    void aChangeToTheClientConfigFileIsPickedUpOnTheNextTick() throws Exception {
        Host host = TestSupport.start();
        Path file = Platform.getConfigFolder().resolve("pokebike-client.json");
        Files.writeString(file, "{\"bikeStyle\": \"STYLE_B\", \"visualOverride\": \"GREEN\"}");
        // The file's modified time is moved 5 seconds ahead before the tick, giving the new
        // contents a later time than the earlier write.
        Files.setLastModifiedTime(file, FileTime.fromMillis(Files.getLastModifiedTime(file).toMillis() + 5_000));

        host.tick(1);

        // After a single tick the new style and override are in effect without any explicit load.
        assertEquals(BikeStyle.STYLE_B, PokeBikeClientConfig.getBikeStyle());
        assertEquals(BikeVisualOverride.GREEN, PokeBikeClientConfig.getVisualOverride());
    }

    @Test
    void savingStoresTheSettingsAndRefreshesLoadedBikesInSingleplayer() throws Exception {
        Host host = TestSupport.start();
        BikeEntity bike = TestSupport.placeBike(host, PokeBikeItems.RED_BIKE.get(), 0, 0);
        Screen screen = openConfigScreen(host.client);
        // Box 1 is the speed multiplier; the auto-return toggle reads Off, so one press turns it
        // on.
        fields(screen).get(1).setValue("2.5");
        TestSupport.button(screen, "Return bike to inventory on dismount: Off").onPress();

        // Save closes the screen and applies both settings together.
        TestSupport.button(screen, "Save").onPress();

        assertNull(host.client.screen);
        assertEquals(2.5, PokeBikeConfig.get().bikeSpeedMultiplier);
        assertTrue(PokeBikeConfig.get().autoReturnBikeToInventoryOnDismount);
        assertTrue(Files.readString(Platform.getConfigFolder().resolve("pokebike.json")).contains("2.5"));
        // The speed multiplier is carried in the bike's entity data; the private accessor is read
        // by reflection to check that the loaded bike got 2.5 as a float.
        Field speed = BikeEntity.class.getDeclaredField("DATA_SPEED_MULTIPLIER");
        speed.setAccessible(true);
        assertEquals(2.5f, bike.getEntityData().get((EntityDataAccessor<?>) speed.get(null)));
    }

    @Test
    void saveRejectsEachInvalidValueInRedAndStoresNothing() throws Exception {
        Host host = TestSupport.start();
        // Each case gives a box index, the text entered and the red message expected: box 0 must
        // be whole, box 1 a number above 0, and 150 in box 4 is out of range.
        Object[][] cases = {
                {0, "1.5", "Every number except the speed must be a whole number."},
                {1, "fast", "The speed multiplier must be a number above 0."},
                {1, "0", "The speed multiplier must be a number above 0."},
                {4, "150", "A value is out of range: check the durability and fall settings."},
        };
        for (Object[] invalid : cases) {
            // A new screen for each case, so a bad value doesn't carry into the next one.
            Screen screen = openConfigScreen(host.client);
            fields(screen).get((Integer) invalid[0]).setValue((String) invalid[1]);
            TestSupport.button(screen, "Save").onPress();
            assertEquals(new GuiGraphics.Drawn((String) invalid[2], 0xFF5555), status(screen));
            // A rejected save keeps the same screen open.
            assertSame(screen, host.client.screen);
        }
        // None of the cases changed the settings: speed stays 1.0 and the threshold stays 20.
        assertEquals(1.0, PokeBikeConfig.get().bikeSpeedMultiplier);
        assertEquals(20, PokeBikeConfig.get().bikeLowDurabilityThreshold);

        Path file = Platform.getConfigFolder().resolve("pokebike.json");
        // A directory in place of the settings file makes the write fail, so Save reports it in
        // red and the in-memory speed stays 1.0.
        Files.delete(file);
        Files.createDirectory(file);
        try {
            Screen screen = openConfigScreen(host.client);
            fields(screen).get(1).setValue("2.0");
            TestSupport.button(screen, "Save").onPress();
            assertEquals(new GuiGraphics.Drawn("The settings file could not be written.", 0xFF5555), status(screen));
            assertEquals(1.0, PokeBikeConfig.get().bikeSpeedMultiplier);
        } finally {
            // The empty directory is removed so later tests can write the file again.
            Files.delete(file);
        }
    }

    @Test
    void theConfigFilesAreReadAtStartAndUnreadableOnesLeaveTheDefaults() throws Exception {
        TestSupport.start();
        Path shared = Platform.getConfigFolder().resolve("pokebike.json");
        Path client = Platform.getConfigFolder().resolve("pokebike-client.json");
        try {
            // The shared file names only the maximum durability; other settings keep their
            // defaults, such as 3 fall-damage-free blocks.
            Files.writeString(shared, "{\"bikeMaxDurability\": 250}");
            // STYLE_C is no known style, and the whole client file then falls back: style to
            // STYLE_A and the override to DEFAULT, although RED alone is valid.
            Files.writeString(client, "{\"bikeStyle\": \"STYLE_C\", \"visualOverride\": \"RED\"}");
            PokeBikeConfig.load();
            PokeBikeClientConfig.load();
            assertEquals(250, PokeBikeConfig.get().bikeMaxDurability);
            assertEquals(3, PokeBikeConfig.get().bikeFallDamageNoDamageMaxBlocks, "unnamed settings keep their defaults");
            assertEquals(BikeStyle.STYLE_A, PokeBikeClientConfig.getBikeStyle());
            assertEquals(BikeVisualOverride.DEFAULT, PokeBikeClientConfig.getVisualOverride());

            // Malformed JSON leaves the loaded values in place, so maximum durability stays 250.
            Files.writeString(shared, "{not json");
            PokeBikeConfig.load();
            assertEquals(250, PokeBikeConfig.get().bikeMaxDurability);
        } finally {
            // Starting again saves default shared settings, so later tests don't see 250.
            TestSupport.start();
        }
    }

    @Test
    void onARemoteServerTheFieldsAndSaveAreLockedAndCancelCloses() {
        Host host = TestSupport.start();
        // The screen treats this second client, which shares the level but is built with null, as
        // connected to a remote server.
        Minecraft remote = new Minecraft(null, host.client.getEntityRenderDispatcher());
        remote.level = host.client.level;
        Screen screen = openConfigScreen(remote);

        // The safe-height box refuses typing and keeps its default of 3.
        assertFalse(fields(screen).get(0).charTyped('7', 0));
        assertEquals("3", fields(screen).get(0).getValue());
        // Only Bike Visuals... and Cancel stay active; every other widget, Save included, is
        // disabled.
        for (AbstractWidget widget : screen.children()) {
            boolean alwaysOpen = List.of("Bike Visuals...", "Cancel").contains(widget.getMessage().getString());
            assertEquals(alwaysOpen, widget.active, widget.getMessage().getString());
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 1.0f);
        // A notice in 0xFFAA55 explains why the settings are locked.
        assertTrue(graphics.drawn.contains(new GuiGraphics.Drawn("Connected to a server: its settings can't be changed here.", 0xFFAA55)));

        // Cancel closes the screen on that client.
        TestSupport.button(screen, "Cancel").onPress();
        assertNull(remote.screen);
    }
}
