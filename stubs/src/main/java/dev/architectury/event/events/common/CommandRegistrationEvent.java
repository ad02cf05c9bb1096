// Stand-in for Architectury's CommandRegistrationEvent: fired when the server builds its commands.
package dev.architectury.event.events.common;

import com.mojang.brigadier.CommandDispatcher;

import dev.architectury.event.Event;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

@FunctionalInterface
public interface CommandRegistrationEvent {
    /**
     * Listeners are only collected here; Architectury's Event also has invoker() to run them.
     */
    Event<CommandRegistrationEvent> EVENT = new Event<>();

    void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext registry, Commands.CommandSelection selection);
}
