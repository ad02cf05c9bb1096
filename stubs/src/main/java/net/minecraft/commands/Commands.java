// Stand-in for Minecraft's Commands: the server's dispatcher, filled through Architectury's command
// registration, and typed commands.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.architectury.event.events.common.CommandRegistrationEvent;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        CommandRegistrationEvent.EVENT.listeners()
                .forEach(listener -> listener.register(dispatcher, new CommandBuildContext(), CommandSelection.INTEGRATED));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /**
     * Runs a command as typed in chat, with or without its slash.
     */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
    }

    public enum CommandSelection {
        INTEGRATED
    }
}
