// Stand-in for NeoForge's RegisterKeyMappingsEvent: a mod-bus event that registers key mappings.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) {
        KeyMapping.ALL.add(mapping);
    }
}
