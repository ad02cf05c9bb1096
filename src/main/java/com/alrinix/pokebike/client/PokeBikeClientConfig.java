package com.alrinix.pokebike.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

/**
 * Client-only visual choices, kept in their own file in the config folder. Every change is written
 * at once, and a change made to the file outside the game is read back on the next check.
 */
public final class PokeBikeClientConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static Values values = new Values();
    private static FileTime lastSeenModified;

    private PokeBikeClientConfig() {
    }

    public enum BikeStyle {
        STYLE_A("a"),
        STYLE_B("b");

        private final String id;

        BikeStyle(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }
    }

    public enum BikeVisualOverride {
        DEFAULT("default"),
        RED("red"),
        BLUE("blue"),
        YELLOW("yellow"),
        GREEN("green");

        private final String id;

        BikeVisualOverride(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }
    }

    private static final class Values {
        private BikeStyle bikeStyle = BikeStyle.STYLE_A;
        private BikeVisualOverride visualOverride = BikeVisualOverride.DEFAULT;
    }

    /**
     * Reads the file; a missing file is written with the defaults, and an unreadable one, or one
     * naming unknown choices, falls back to them.
     */
    public static void load() {
        Path path = path();
        if (!Files.exists(path)) {
            save();
            return;
        }
        try {
            Values loaded = GSON.fromJson(Files.readString(path), Values.class);
            values = loaded != null && loaded.bikeStyle != null && loaded.visualOverride != null ? loaded : new Values();
            lastSeenModified = Files.getLastModifiedTime(path);
        } catch (IOException | JsonParseException exception) {
            values = new Values();
        }
    }

    public static void checkExternalChangeAndReload() {
        try {
            if (!Files.getLastModifiedTime(path()).equals(lastSeenModified)) {
                load();
            }
        } catch (IOException exception) {
            // No file to compare against: the values in memory stay.
        }
    }

    public static BikeStyle getBikeStyle() {
        return values.bikeStyle;
    }

    public static void setBikeStyle(BikeStyle style) {
        values.bikeStyle = style;
        save();
    }

    public static BikeVisualOverride getVisualOverride() {
        return values.visualOverride;
    }

    public static void setVisualOverride(BikeVisualOverride override) {
        values.visualOverride = override;
        save();
    }

    private static void save() {
        try {
            Files.createDirectories(path().getParent());
            Files.writeString(path(), GSON.toJson(values));
            lastSeenModified = Files.getLastModifiedTime(path());
        } catch (IOException exception) {
            // The choice still applies for this session.
        }
    }

    private static Path path() {
        return Platform.getConfigFolder().resolve("pokebike-client.json");
    }
}
