// Stand-in for Minecraft's Gui: the action bar message and the chat lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Gui {
    public final List<Component> chat = new ArrayList<>();
    private Component overlayMessage;

    public void setOverlayMessage(Component message, boolean animateColor) {
        overlayMessage = message;
    }

    public Component getOverlayMessage() {
        return overlayMessage;
    }
}
