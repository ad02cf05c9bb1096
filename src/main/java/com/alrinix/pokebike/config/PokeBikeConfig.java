package com.alrinix.pokebike.config;

import com.alrinix.pokebike.entity.BikeEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The shared bike settings, kept as JSON in the config folder. The config screen edits a copy and
 * stores it through save.
 */
public final class PokeBikeConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static PokeBikeConfig current = new PokeBikeConfig();

    public boolean bikeFallDamageEnabled = true;
    public int bikeFallDamageNoDamageMaxBlocks = 3;
    public double bikeSpeedMultiplier = 1.0D;
    public boolean bikeDurabilityEnabled = true;
    public int bikeMaxDurability = BikeEntity.DEFAULT_BIKE_DURABILITY;
    public int bikeFallDurabilityDamage = 10;
    public int bikeLowDurabilityThreshold = 20;
    public int bikeLowDurabilitySpeedPenaltyPercent = 30;
    public boolean bikeLavaBreaksInstantly = true;
    public boolean autoReturnBikeToInventoryOnDismount = false;
    public boolean autoTurnOffHeadlightOnDismount = true;

    public static PokeBikeConfig get() {
        return current;
    }

    public static PokeBikeConfig copyCurrent() {
        return GSON.fromJson(GSON.toJson(current), PokeBikeConfig.class);
    }

    /**
     * Reads the file; a missing file is written with the settings in use, and an unreadable one
     * leaves them as they are.
     */
    public static void load() {
        Path path = path();
        if (!Files.exists(path)) {
            save(current);
            return;
        }
        try {
            PokeBikeConfig loaded = GSON.fromJson(Files.readString(path), PokeBikeConfig.class);
            if (loaded != null) {
                current = loaded;
            }
        } catch (IOException | JsonParseException exception) {
            // The settings in use stay.
        }
    }

    /**
     * Writes the settings and makes them current; false, with nothing changed, when the file
     * cannot be written.
     */
    public static boolean save(PokeBikeConfig config) {
        try {
            Files.createDirectories(path().getParent());
            Files.writeString(path(), GSON.toJson(config));
        } catch (IOException exception) {
            return false;
        }
        current = config;
        return true;
    }

    private static Path path() {
        return Platform.getConfigFolder().resolve("pokebike.json");
    }
}
