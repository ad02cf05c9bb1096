// Stand-in for Minecraft's registry keys that the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class Registries {
    public static final ResourceKey<Registry<Item>> ITEM = new ResourceKey<>(ResourceLocation.withDefaultNamespace("item"));
    public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = new ResourceKey<>(ResourceLocation.withDefaultNamespace("entity_type"));
    public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENT = new ResourceKey<>(ResourceLocation.withDefaultNamespace("sound_event"));

    private Registries() {
    }
}
