// Stand-in for Minecraft's EditBox: a text value that typing changes while editable and active.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private boolean editable = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(message);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean charTyped(char character, int modifiers) {
        // Unlike the game's EditBox, focus is not needed and no length limit applies.
        if (!active || !editable) {
            return false;
        }
        value += character;
        return true;
    }
}
