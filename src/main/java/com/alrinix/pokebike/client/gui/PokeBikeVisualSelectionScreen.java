/*
 * Lets the player pick the bike style and a color override, both stored straight into
 * PokeBikeClientConfig. Each button writes its choice at once, with no separate save step. It then
 * calls rebuildWidgets to re-run init, so every label is rebuilt and only the current choices
 * carry the selected marker. All buttons share one centered column 190 wide, and render places the
 * headings at offsets tied to that layout.
 */
package com.alrinix.pokebike.client.gui;

import com.alrinix.pokebike.client.PokeBikeClientConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public final class PokeBikeVisualSelectionScreen extends Screen {
    private final Screen parent;

    public PokeBikeVisualSelectionScreen(Screen parent) {
        super(Component.translatable("screen.pokebike.visuals.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();

        int width = 190;
        int height = 20;
        int left = this.width / 2 - width / 2;
        // The column starts 70 above center with two style buttons 24 apart. A 40 step follows,
        // leaving room for the color heading, then one button per override in enum declaration
        // order.
        int y = this.height / 2 - 70;

        this.addRenderableWidget(Button.builder(styleLabel(PokeBikeClientConfig.BikeStyle.STYLE_A), button -> {
            PokeBikeClientConfig.setBikeStyle(PokeBikeClientConfig.BikeStyle.STYLE_A);
            this.rebuildWidgets();
        }).bounds(left, y, width, height).build());

        y += 24;
        this.addRenderableWidget(Button.builder(styleLabel(PokeBikeClientConfig.BikeStyle.STYLE_B), button -> {
            PokeBikeClientConfig.setBikeStyle(PokeBikeClientConfig.BikeStyle.STYLE_B);
            this.rebuildWidgets();
        }).bounds(left, y, width, height).build());

        y += 40;
        for (PokeBikeClientConfig.BikeVisualOverride override : PokeBikeClientConfig.BikeVisualOverride.values()) {
            // Each button's action captures its own override value, so clicking one selects
            // exactly that override.
            PokeBikeClientConfig.BikeVisualOverride current = override;
            this.addRenderableWidget(Button.builder(colorLabel(current), button -> {
                PokeBikeClientConfig.setVisualOverride(current);
                this.rebuildWidgets();
            }).bounds(left, y, width, height).build());
            y += 24;
        }

        // An extra 12 separates Done from the last color button.
        y += 12;
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> this.onClose())
                .bounds(left, y, width, height)
                .build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        int centerY = this.height / 2;
        // Heading offsets match init: the style heading at centerY - 84 sits above the first style
        // button at centerY - 70. The color heading at centerY - 20 sits above the first color
        // button at centerY - 6 (-70 + 24 + 40).
        guiGraphics.drawCenteredString(this.font, this.title, centerX, centerY - 122, 0xFFFFFF);
        guiGraphics.drawCenteredString(this.font, Component.translatable("screen.pokebike.visuals.subtitle"), centerX, centerY - 108, 0xA0A0A0);
        guiGraphics.drawCenteredString(this.font, Component.translatable("screen.pokebike.visuals.style_section"), centerX, centerY - 84, 0xFFFFFF);
        guiGraphics.drawCenteredString(this.font, Component.translatable("screen.pokebike.visuals.color_section"), centerX, centerY - 20, 0xFFFFFF);
    }

    @Override
    public void onClose() {
        // A null parent, which the key handler in PokeBikeClient passes, closes the screen instead
        // of returning to another one.
        if (this.minecraft != null) {
            this.minecraft.setScreen(this.parent);
        }
    }

    /**
     * The label key comes from style.id(). Only the active style is wrapped in the selected key,
     * which takes the plain name as its argument.
     */
    private static Component styleLabel(PokeBikeClientConfig.BikeStyle style) {
        Component styleName = Component.translatable("screen.pokebike.style." + style.id());
        if (PokeBikeClientConfig.getBikeStyle() == style) {
            return Component.translatable("screen.pokebike.visuals.selected", styleName);
        }
        return styleName;
    }

    /**
     * Same pattern as styleLabel, keyed by the override's id and compared with the current
     * override.
     */
    private static Component colorLabel(PokeBikeClientConfig.BikeVisualOverride override) {
        Component visualName = Component.translatable("screen.pokebike.visuals.option." + override.id());
        if (PokeBikeClientConfig.getVisualOverride() == override) {
            return Component.translatable("screen.pokebike.visuals.selected", visualName);
        }
        return visualName;
    }
}
