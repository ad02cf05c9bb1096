// Stand-in for Minecraft's client: its player and level, the open screen, the options, the action
// bar, the entity renderers and the integrated server it plays on (none when on a remote server).
package net.minecraft.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    public final Options options = new Options();
    public final Gui gui = new Gui();
    private final MinecraftServer singleplayerServer;
    private final EntityRenderDispatcher entityRenderDispatcher;
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;

    public Minecraft(MinecraftServer singleplayerServer, EntityRenderDispatcher entityRenderDispatcher) {
        this.singleplayerServer = singleplayerServer;
        this.entityRenderDispatcher = entityRenderDispatcher;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /**
     * Opens the screen, initialised at the window's size; null returns to the game.
     */
    public void setScreen(Screen newScreen) {
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }
}
