// Stand-in for NeoForge's KeyModifier: the modifier key held with a mapping's key.
package net.neoforged.neoforge.client.settings;

public enum KeyModifier {
    NONE, ALT
}
