// Stand-in for Minecraft's GuiGraphics: keeps the strings drawn, with their colours, and counts the
// screen backgrounds drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<Drawn> drawn = new ArrayList<>();
    public int backgrounds;

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawn.add(new Drawn(text.getString(), color));
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawn.add(new Drawn(text.getString(), color));
    }

    public record Drawn(String text, int color) {
    }
}
