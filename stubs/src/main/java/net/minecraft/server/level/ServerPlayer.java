// Stand-in for Minecraft's ServerPlayer: the server's side of the one player, whose messages go to
// its client through its connection.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        connection.send(client -> client.player.displayClientMessage(message, actionBar));
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this);
    }
}
