// Stand-in for Minecraft's ClickAction: left or right click on a slot.
package net.minecraft.world.inventory;

public enum ClickAction {
    PRIMARY, SECONDARY
}
