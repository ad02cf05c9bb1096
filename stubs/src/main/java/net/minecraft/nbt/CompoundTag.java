// Stand-in for Minecraft's CompoundTag: named values that an entity saves and loads.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    /**
     * Only a stored int is read here; Minecraft's getInt also converts other numeric tags, where
     * this gives 0.
     */
    public int getInt(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public double getDouble(String key) {
        return values.get(key) instanceof Double value ? value : 0.0;
    }
}
