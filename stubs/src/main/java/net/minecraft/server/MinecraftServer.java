// Stand-in for Minecraft's integrated server: one level, the commands, and the tasks that packets
// queue for the server thread.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public ServerLevel overworld() {
        return overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public Commands getCommands() {
        return commands;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /**
     * Runs the queued tasks, then ticks the level.
     */
    public void tick() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
        overworld.tickEntities();
    }
}
