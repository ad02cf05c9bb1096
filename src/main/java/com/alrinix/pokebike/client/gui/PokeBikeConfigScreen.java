/*
 * Settings screen that edits the shared bike config. Toggle states are held in fields until Save,
 * while numeric values live in edit boxes. A button at the top opens the client-only visuals
 * screen, which is always usable. Every server-side control is disabled while connected to a
 * remote server. saveConfig parses and range-checks all inputs, writes the config and, in
 * singleplayer, pushes the new values to bikes through the integrated server. render draws labels
 * whose y positions must line up with the rows that init lays out.
 */
package com.alrinix.pokebike.client.gui;

import com.alrinix.pokebike.config.PokeBikeConfig;
import com.alrinix.pokebike.entity.BikeEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public final class PokeBikeConfigScreen extends Screen {
    /**
     * Screen restored by onClose, for both Cancel and a successful save.
     */
    private final Screen parent;

    private Button clientVisualsButton;
    private Button fallDamageButton;
    private Button durabilityButton;
    private Button lavaBreakButton;
    private Button autoReturnBikeButton;
    private Button autoTurnOffHeadlightButton;
    private EditBox noDamageBlocksField;
    private EditBox speedMultiplierField;
    private EditBox maxDurabilityField;
    private EditBox fallDurabilityDamageField;
    private EditBox lowDurabilityThresholdField;
    private EditBox lowDurabilityPenaltyField;
    private Button saveButton;

    /**
     * Pending toggle values are seeded once in the constructor and flipped only by their buttons.
     * They therefore survive init being re-run, for example on resize, and reach the config only
     * through saveConfig.
     */
    private boolean bikeFallDamageEnabled;
    private boolean bikeDurabilityEnabled;
    private boolean bikeLavaBreaksInstantly;
    private boolean autoReturnBikeToInventoryOnDismount;
    private boolean autoTurnOffHeadlightOnDismount;
    /**
     * Null until a save attempt sets it. render draws it only when non-null, red 0xFF5555 for an
     * error and green 0x55FF55 after saving.
     */
    private Component statusMessage;
    private int statusColor;

    public PokeBikeConfigScreen(Screen parent) {
        super(Component.translatable("screen.pokebike.config.title"));
        this.parent = parent;
        PokeBikeConfig config = PokeBikeConfig.copyCurrent();
        this.bikeFallDamageEnabled = config.bikeFallDamageEnabled;
        this.bikeDurabilityEnabled = config.bikeDurabilityEnabled;
        this.bikeLavaBreaksInstantly = config.bikeLavaBreaksInstantly;
        this.autoReturnBikeToInventoryOnDismount = config.autoReturnBikeToInventoryOnDismount;
        this.autoTurnOffHeadlightOnDismount = config.autoTurnOffHeadlightOnDismount;
    }

    @Override
    protected void init() {
        super.init();
        // Text fields are refilled from the config each time init runs, so typed but unsaved
        // numbers are replaced when widgets are rebuilt, unlike the toggle fields.
        PokeBikeConfig config = PokeBikeConfig.copyCurrent();

        // Rows are 220 wide and centered, starting 110 left of center. Number fields are 56 wide
        // at left + 164, so they end flush with the button rows. With width 400, left is 90 and a
        // field spans 254 to 310.
        int left = this.width / 2 - 110;
        int fieldLeft = left + 164;
        int rowWidth = 220;
        int rowHeight = 20;

        // The visuals button sits at y 52. The 44 jump below leaves room for the server headings
        // render draws at 78 and 88. Each later row is 22 below the last: fall damage 96,
        // no-damage blocks 118, speed 140, durability 162, and so on down to 316.
        int y = 52;
        int gap = 22;

        this.clientVisualsButton = this.addRenderableWidget(Button.builder(
                Component.translatable("screen.pokebike.config.open_visuals"),
                button -> {
                    if (this.minecraft != null) {
                        this.minecraft.setScreen(new PokeBikeVisualSelectionScreen(this));
                    }
                }
        ).bounds(left, y, rowWidth, rowHeight).build());

        y += 44;

        // Toggle buttons start with an empty label. updateToggleLabels fills in the text at the
        // end of init and after every click.
        this.fallDamageButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> {
            this.bikeFallDamageEnabled = !this.bikeFallDamageEnabled;
            this.updateToggleLabels();
        }).bounds(left, y, rowWidth, rowHeight).build());
        y += gap;

        // Fields carry no visible label of their own. render draws the label at left and the hint
        // just past the field on the same y.
        this.noDamageBlocksField = this.addRenderableWidget(new EditBox(this.font, fieldLeft, y, 56, rowHeight, Component.empty()));
        this.noDamageBlocksField.setValue(Integer.toString(config.bikeFallDamageNoDamageMaxBlocks));
        y += gap;

        this.speedMultiplierField = this.addRenderableWidget(new EditBox(this.font, fieldLeft, y, 56, rowHeight, Component.empty()));
        this.speedMultiplierField.setValue(Double.toString(config.bikeSpeedMultiplier));
        y += gap;

        this.durabilityButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> {
            this.bikeDurabilityEnabled = !this.bikeDurabilityEnabled;
            this.updateToggleLabels();
        }).bounds(left, y, rowWidth, rowHeight).build());
        y += gap;

        this.maxDurabilityField = this.addRenderableWidget(new EditBox(this.font, fieldLeft, y, 56, rowHeight, Component.empty()));
        this.maxDurabilityField.setValue(Integer.toString(config.bikeMaxDurability));
        y += gap;

        this.fallDurabilityDamageField = this.addRenderableWidget(new EditBox(this.font, fieldLeft, y, 56, rowHeight, Component.empty()));
        this.fallDurabilityDamageField.setValue(Integer.toString(config.bikeFallDurabilityDamage));
        y += gap;

        this.lowDurabilityThresholdField = this.addRenderableWidget(new EditBox(this.font, fieldLeft, y, 56, rowHeight, Component.empty()));
        this.lowDurabilityThresholdField.setValue(Integer.toString(config.bikeLowDurabilityThreshold));
        y += gap;

        this.lowDurabilityPenaltyField = this.addRenderableWidget(new EditBox(this.font, fieldLeft, y, 56, rowHeight, Component.empty()));
        this.lowDurabilityPenaltyField.setValue(Integer.toString(config.bikeLowDurabilitySpeedPenaltyPercent));
        y += gap;

        this.lavaBreakButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> {
            this.bikeLavaBreaksInstantly = !this.bikeLavaBreaksInstantly;
            this.updateToggleLabels();
        }).bounds(left, y, rowWidth, rowHeight).build());
        y += gap;

        this.autoReturnBikeButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> {
            this.autoReturnBikeToInventoryOnDismount = !this.autoReturnBikeToInventoryOnDismount;
            this.updateToggleLabels();
        }).bounds(left, y, rowWidth, rowHeight).build());
        y += gap;

        this.autoTurnOffHeadlightButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> {
            this.autoTurnOffHeadlightOnDismount = !this.autoTurnOffHeadlightOnDismount;
            this.updateToggleLabels();
        }).bounds(left, y, rowWidth, rowHeight).build());
        // A larger 30 gap separates the last toggle from the Save and Cancel pair, each 100 wide
        // and centered with a 4 gap between them.
        y += 30;

        this.saveButton = this.addRenderableWidget(Button.builder(Component.translatable("screen.pokebike.config.save"), button -> this.saveConfig())
                .bounds(this.width / 2 - 102, y, 100, 20)
                .build());
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, button -> this.onClose())
                .bounds(this.width / 2 + 2, y, 100, 20)
                .build());

        // Both calls run only after every widget exists, because each one dereferences all the
        // buttons and fields.
        this.updateToggleLabels();
        this.applyEditability();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn first and the text after, so labels appear on top.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        int left = this.width / 2 - 110;
        int fieldLeft = left + 164;
        int gap = 22;
        int labelColor = 0xFFFFFF;
        int helperColor = 0xA0A0A0;
        int sectionColor = 0x55FFFF;

        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 16, labelColor);
        guiGraphics.drawCenteredString(this.font, Component.translatable("screen.pokebike.config.client_section"), this.width / 2, 34, sectionColor);
        guiGraphics.drawCenteredString(this.font, Component.translatable("screen.pokebike.config.client_section.hint"), this.width / 2, 44, helperColor);
        guiGraphics.drawCenteredString(this.font, Component.translatable("screen.pokebike.config.server_section"), this.width / 2, 78, sectionColor);
        guiGraphics.drawCenteredString(this.font, Component.translatable("screen.pokebike.config.server_section.hint"), this.width / 2, 88, helperColor);

        // y 118 is the no-damage blocks field row (96 + 22). The later gap * 2 skips the
        // durability toggle row to reach the max-durability field at 184.
        int y = 118;
        guiGraphics.drawString(this.font, Component.translatable("screen.pokebike.config.no_damage_blocks"), left, y, labelColor, false);
        // fieldLeft + 60 puts the hint 4 pixels right of the 56-wide field.
        guiGraphics.drawString(this.font, Component.translatable("screen.pokebike.config.no_damage_blocks.hint"), fieldLeft + 60, y, helperColor, false);
        y += gap;
        guiGraphics.drawString(this.font, Component.translatable("screen.pokebike.config.speed_multiplier"), left, y, labelColor, false);
        guiGraphics.drawString(this.font, Component.translatable("screen.pokebike.config.speed_multiplier.hint"), fieldLeft + 60, y, helperColor, false);
        y += gap * 2;
        guiGraphics.drawString(this.font, Component.translatable("screen.pokebike.config.max_durability"), left, y, labelColor, false);
        guiGraphics.drawString(this.font, Component.translatable("screen.pokebike.config.max_durability.hint"), fieldLeft + 60, y, helperColor, false);
        y += gap;
        guiGraphics.drawString(this.font, Component.translatable("screen.pokebike.config.fall_durability_damage"), left, y, labelColor, false);
        guiGraphics.drawString(this.font, Component.translatable("screen.pokebike.config.fall_durability_damage.hint"), fieldLeft + 60, y, helperColor, false);
        y += gap;
        guiGraphics.drawString(this.font, Component.translatable("screen.pokebike.config.low_durability_threshold"), left, y, labelColor, false);
        guiGraphics.drawString(this.font, Component.translatable("screen.pokebike.config.low_durability_threshold.hint"), fieldLeft + 60, y, helperColor, false);
        y += gap;
        guiGraphics.drawString(this.font, Component.translatable("screen.pokebike.config.low_durability_penalty"), left, y, labelColor, false);
        guiGraphics.drawString(this.font, Component.translatable("screen.pokebike.config.low_durability_penalty.hint"), fieldLeft + 60, y, helperColor, false);

        // The remote warning sits at height - 46, 12 below the status line at height - 58, so both
        // can show at once.
        if (!this.isEditable()) {
            Component warning = Component.translatable("screen.pokebike.config.remote_warning");
            guiGraphics.drawCenteredString(this.font, warning, this.width / 2, this.height - 46, 0xFFAA55);
        }

        if (this.statusMessage != null) {
            guiGraphics.drawCenteredString(this.font, this.statusMessage, this.width / 2, this.height - 58, this.statusColor);
        }
    }

    @Override
    public void onClose() {
        // With a null parent this call clears the screen.
        if (this.minecraft != null) {
            this.minecraft.setScreen(this.parent);
        }
    }

    /**
     * Must be called after any toggle field changes, since button text is not bound to those
     * fields.
     */
    private void updateToggleLabels() {
        this.fallDamageButton.setMessage(toggleLabel("screen.pokebike.config.fall_damage", this.bikeFallDamageEnabled));
        this.durabilityButton.setMessage(toggleLabel("screen.pokebike.config.durability_enabled", this.bikeDurabilityEnabled));
        this.lavaBreakButton.setMessage(toggleLabel("screen.pokebike.config.lava_breaks", this.bikeLavaBreaksInstantly));
        this.autoReturnBikeButton.setMessage(toggleLabel("screen.pokebike.config.auto_return_on_dismount", this.autoReturnBikeToInventoryOnDismount));
        this.autoTurnOffHeadlightButton.setMessage(toggleLabel("screen.pokebike.config.auto_headlight_off_dismount", this.autoTurnOffHeadlightOnDismount));
    }

    /**
     * The enabled or disabled word is passed as an argument to the setting's translation key, so
     * each language file decides where it appears.
     */
    private Component toggleLabel(String key, boolean enabled) {
        return Component.translatable(key, Component.translatable(enabled ? "screen.pokebike.config.enabled" : "screen.pokebike.config.disabled"));
    }

    // Server settings can only be edited outside a world or in singleplayer.
    private boolean isEditable() {
        return this.minecraft == null
                || this.minecraft.level == null
                || this.minecraft.hasSingleplayerServer();
    }

    /**
     * The visuals button stays active in every case because its choices are client-side. Every
     * server-setting control and the Save button follow isEditable, while Cancel is left
     * untouched. Fields get both setEditable and active set.
     */
    private void applyEditability() {
        boolean editable = this.isEditable();

        this.clientVisualsButton.active = true;
        this.fallDamageButton.active = editable;
        this.durabilityButton.active = editable;
        this.lavaBreakButton.active = editable;

        this.noDamageBlocksField.setEditable(editable);
        this.noDamageBlocksField.active = editable;
        this.speedMultiplierField.setEditable(editable);
        this.speedMultiplierField.active = editable;
        this.maxDurabilityField.setEditable(editable);
        this.maxDurabilityField.active = editable;
        this.fallDurabilityDamageField.setEditable(editable);
        this.fallDurabilityDamageField.active = editable;
        this.lowDurabilityThresholdField.setEditable(editable);
        this.lowDurabilityThresholdField.active = editable;
        this.lowDurabilityPenaltyField.setEditable(editable);
        this.lowDurabilityPenaltyField.active = editable;
        this.autoReturnBikeButton.active = editable;
        this.autoTurnOffHeadlightButton.active = editable;
        this.saveButton.active = editable;
    }

    /**
     * Checks run in a fixed order: all integer parses, the speed parse, integer ranges, then the
     * speed range. Each failure sets a status message and returns with nothing saved and the
     * screen still open. The config is written, the server refreshed and the screen closed only
     * after every check passes.
     */
    private void saveConfig() {
        int noDamageBlocks;
        int maxDurability;
        int fallDurabilityDamage;
        int lowDurabilityThreshold;
        int lowDurabilityPenalty;
        try {
            // Values are trimmed, so " 12 " parses. Empty text, decimals such as 2.5 or numbers
            // beyond int range throw and share one error message.
            noDamageBlocks = Integer.parseInt(this.noDamageBlocksField.getValue().trim());
            maxDurability = Integer.parseInt(this.maxDurabilityField.getValue().trim());
            fallDurabilityDamage = Integer.parseInt(this.fallDurabilityDamageField.getValue().trim());
            lowDurabilityThreshold = Integer.parseInt(this.lowDurabilityThresholdField.getValue().trim());
            lowDurabilityPenalty = Integer.parseInt(this.lowDurabilityPenaltyField.getValue().trim());
        } catch (NumberFormatException exception) {
            this.setStatus(Component.translatable("screen.pokebike.config.error.integer"), 0xFF5555);
            return;
        }

        double speedMultiplier;
        try {
            // Double.parseDouble also accepts forms such as 1e1 and Infinity, so the finite check
            // below is still needed.
            speedMultiplier = Double.parseDouble(this.speedMultiplierField.getValue().trim());
        } catch (NumberFormatException exception) {
            this.setStatus(Component.translatable("screen.pokebike.config.error.speed"), 0xFF5555);
            return;
        }

        // All these range failures share the durability message, including a negative no-damage
        // block count. For example, threshold 150 with max durability 100 fails, threshold 100
        // passes as equal to the max, and penalty 101 fails.
        if (noDamageBlocks < 0
                || maxDurability < 1
                || fallDurabilityDamage < 0
                || lowDurabilityThreshold < 0
                || lowDurabilityThreshold > maxDurability
                || lowDurabilityPenalty < 0
                || lowDurabilityPenalty > 100) {
            this.setStatus(Component.translatable("screen.pokebike.config.error.durability"), 0xFF5555);
            return;
        }

        // Zero, a negative or a non-finite multiplier is rejected with the same message as a parse
        // failure.
        if (speedMultiplier <= 0.0D || !Double.isFinite(speedMultiplier)) {
            this.setStatus(Component.translatable("screen.pokebike.config.error.speed"), 0xFF5555);
            return;
        }

        // Settings this screen does not edit keep the values copyCurrent returns, and only the
        // eleven assignments below change anything.
        PokeBikeConfig updated = PokeBikeConfig.copyCurrent();
        updated.bikeFallDamageEnabled = this.bikeFallDamageEnabled;
        updated.bikeFallDamageNoDamageMaxBlocks = noDamageBlocks;
        updated.bikeSpeedMultiplier = speedMultiplier;
        updated.bikeDurabilityEnabled = this.bikeDurabilityEnabled;
        updated.bikeMaxDurability = maxDurability;
        updated.bikeFallDurabilityDamage = fallDurabilityDamage;
        updated.bikeLowDurabilityThreshold = lowDurabilityThreshold;
        updated.bikeLowDurabilitySpeedPenaltyPercent = lowDurabilityPenalty;
        updated.bikeLavaBreaksInstantly = this.bikeLavaBreaksInstantly;
        updated.autoReturnBikeToInventoryOnDismount = this.autoReturnBikeToInventoryOnDismount;
        updated.autoTurnOffHeadlightOnDismount = this.autoTurnOffHeadlightOnDismount;

        // When save reports failure the screen stays open with an error and the server refresh is
        // skipped.
        if (!PokeBikeConfig.save(updated)) {
            this.setStatus(Component.translatable("screen.pokebike.config.error.save"), 0xFF5555);
            return;
        }

        // The integrated server is null when no singleplayer world is running, for example on the
        // title screen, so in that case only the save happens.
        Minecraft minecraft = Minecraft.getInstance();
        MinecraftServer server = minecraft.getSingleplayerServer();
        if (server != null) {
            BikeEntity.refreshSyncedConfig(server);
        }

        // The status is set just before onClose switches to the parent screen.
        this.setStatus(Component.translatable("screen.pokebike.config.saved"), 0x55FF55);
        this.onClose();
    }

    private void setStatus(Component statusMessage, int statusColor) {
        this.statusMessage = statusMessage;
        this.statusColor = statusColor;
    }
}
