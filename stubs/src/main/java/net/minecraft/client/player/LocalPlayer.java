// Stand-in for Minecraft's LocalPlayer: the client's side of the one player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level) {
        super(level);
        this.minecraft = minecraft;
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    @Override
    public boolean isControlledByLocalInstance() {
        return true;
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) {
            minecraft.gui.setOverlayMessage(message, false);
        } else {
            minecraft.gui.chat.add(message);
        }
    }
}
