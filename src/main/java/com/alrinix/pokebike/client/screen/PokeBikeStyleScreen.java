/*
 * Lets the player pick one of two bike display styles and then returns to the screen that opened
 * it. The init method lays out two stacked style buttons around the centre and a Done button below
 * them. Pressing a style writes it to PokeBikeClientConfig and relabels both buttons, so only the
 * chosen one carries the extra selected text. The game keeps running while the screen is open.
 */
package com.alrinix.pokebike.client.screen;

import com.alrinix.pokebike.client.PokeBikeClientConfig;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class PokeBikeStyleScreen extends Screen {
    /**
     * The screen Done switches back to.
     */
    private final Screen parent;
    private Button btnA;
    private Button btnB;

    public PokeBikeStyleScreen(Screen parent) {
        super(Component.translatable("screen.pokebike.style.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Style buttons are 160 by 20 and their tops sit 12 above and 12 below the centre, leaving
        // a 4-pixel gap; Done is 100 wide with its top 48 below the centre.
        int w = 160, h = 20;
        int cx = this.width / 2;
        int cy = this.height / 2;
        btnA = addRenderableWidget(Button.builder(labelFor(PokeBikeClientConfig.BikeStyle.STYLE_A), b -> {
            PokeBikeClientConfig.setBikeStyle(PokeBikeClientConfig.BikeStyle.STYLE_A);
            refreshLabels();
        }).bounds(cx - w / 2, cy - 12, w, h).build());
        btnB = addRenderableWidget(Button.builder(labelFor(PokeBikeClientConfig.BikeStyle.STYLE_B), b -> {
            PokeBikeClientConfig.setBikeStyle(PokeBikeClientConfig.BikeStyle.STYLE_B);
            refreshLabels();
        }).bounds(cx - w / 2, cy + 12, w, h).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> this.minecraft.setScreen(this.parent))
                .bounds(cx - 50, cy + 48, 100, h).build());
        // Recomputes both labels from the current config once both fields point at the freshly
        // built buttons.
        refreshLabels();
    }

    private void refreshLabels() {
        // The null checks cover a call made before init has assigned the fields.
        if (btnA != null) btnA.setMessage(labelFor(PokeBikeClientConfig.BikeStyle.STYLE_A));
        if (btnB != null) btnB.setMessage(labelFor(PokeBikeClientConfig.BikeStyle.STYLE_B));
    }

    private static Component labelFor(PokeBikeClientConfig.BikeStyle style) {
        PokeBikeClientConfig.BikeStyle selected = PokeBikeClientConfig.getBikeStyle();
        boolean on = style == selected;
        // Any style other than A gets the B label.
        Component base = Component.translatable(style == PokeBikeClientConfig.BikeStyle.STYLE_A ? "screen.pokebike.style.a" : "screen.pokebike.style.b");
        if (!on) return base;
        // The selected button reads its base text, two spaces, and then the selected marker; the
        // other button keeps only its base text.
        return base.copy().append(Component.literal("  ")).append(Component.translatable("screen.pokebike.style.selected"));
    }


    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
