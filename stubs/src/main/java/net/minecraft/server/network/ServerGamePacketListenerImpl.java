// Stand-in for Minecraft's ServerGamePacketListenerImpl: the player's connection, which hands each
// packet to the client.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    private final Minecraft client;

    public ServerGamePacketListenerImpl(Minecraft client) {
        this.client = client;
    }

    public void send(Packet packet) {
        packet.handle(client);
    }
}
