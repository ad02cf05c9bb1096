// Stand-in for Minecraft's KeyMapping with NeoForge's modifier: counts the presses of its key and
// modifier once registered.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    public static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final KeyModifier modifier;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this(name, KeyConflictContext.UNIVERSAL, KeyModifier.NONE, type, key, category);
    }

    public KeyMapping(String name, KeyConflictContext context, KeyModifier modifier, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.modifier = modifier;
        this.key = key;
    }

    /**
     * A press of the key with the modifier held clicks each registered mapping bound to both.
     */
    public static void click(int key, KeyModifier modifier) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key && mapping.modifier == modifier) {
                mapping.clickCount++;
            }
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    @Override
    public String toString() {
        return name + " (" + (modifier == KeyModifier.NONE ? "" : modifier + "+") + (char) key + ")";
    }
}
