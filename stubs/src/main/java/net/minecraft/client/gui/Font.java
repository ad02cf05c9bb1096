// Stand-in for Minecraft's Font, which widgets and text drawing are handed.
package net.minecraft.client.gui;

public class Font {
}
