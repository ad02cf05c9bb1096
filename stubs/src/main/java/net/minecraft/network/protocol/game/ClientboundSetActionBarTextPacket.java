// Stand-in for Minecraft's ClientboundSetActionBarTextPacket: shows the text on the action bar.
package net.minecraft.network.protocol.game;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetActionBarTextPacket(Component text) implements Packet {
    @Override
    public void handle(Minecraft client) {
        client.gui.setOverlayMessage(text, false);
    }
}
