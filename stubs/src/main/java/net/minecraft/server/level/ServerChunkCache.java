// Stand-in for Minecraft's ServerChunkCache: sends an entity's packets to the players in its level.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    public void broadcast(Entity entity, Packet packet) {
        for (Entity other : level.getAllEntities()) {
            if (other instanceof ServerPlayer player) {
                player.connection.send(packet);
            }
        }
    }
}
