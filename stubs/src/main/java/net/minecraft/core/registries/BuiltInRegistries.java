// Stand-in for Minecraft's built-in registries: items, entity types and sounds.
package net.minecraft.core.registries;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>();
    /**
     * Holds only the item, entity type and sound registries, unlike Minecraft's many.
     */
    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = Map.of(
            Registries.ITEM, ITEM, Registries.ENTITY_TYPE, ENTITY_TYPE, Registries.SOUND_EVENT, SOUND_EVENT);

    private BuiltInRegistries() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<Registry<T>> key) {
        return (Registry<T>) BY_KEY.get(key);
    }
}
