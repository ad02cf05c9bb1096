/*
 * Registers the bike bell sound event, whose registry name and sound id are both
 * pokebike:bike_bell; being variable-range, how far it is heard follows the volume it is played
 * at.
 */
package com.alrinix.pokebike.sound;

import com.alrinix.pokebike.PokeBike;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

public final class PokeBikeSounds {
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(PokeBike.MOD_ID, Registries.SOUND_EVENT);

    public static final RegistrySupplier<SoundEvent> BIKE_BELL = SOUNDS.register("bike_bell",
            () -> SoundEvent.createVariableRangeEvent(PokeBike.id("bike_bell")));

    private PokeBikeSounds() {
    }

    /**
     * PokeBike.init calls this; BIKE_BELL.get() works only afterwards.
     */
    public static void register() {
        SOUNDS.register();
    }
}
