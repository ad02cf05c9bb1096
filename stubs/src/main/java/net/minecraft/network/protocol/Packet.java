// Stand-in for Minecraft's Packet: a server-to-client packet, applied by the client.
package net.minecraft.network.protocol;

import net.minecraft.client.Minecraft;

@FunctionalInterface
public interface Packet {
    void handle(Minecraft client);
}
