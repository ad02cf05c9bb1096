/*
 * A tool that repairs bike items inside inventories. Dropping it onto a slot that holds a bike
 * passes both stacks to BikeEntity.tryRepairBikeItemStack, and the slot is marked changed when the
 * repair succeeds. Its tooltip shows two description lines and a durability line.
 */
package com.alrinix.pokebike.item;

import com.alrinix.pokebike.entity.BikeEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class WrenchItem extends Item {
    public WrenchItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean overrideStackedOnOther(ItemStack stack, Slot slot, ClickAction action, Player player) {
        // Only left and right clicks are handled; any other action keeps the default stacking
        // behaviour.
        if (action != ClickAction.PRIMARY && action != ClickAction.SECONDARY) {
            return false;
        }
        // Slots without a bike fall through to normal item handling.
        if (!BikeEntity.isBikeItem(slot.getItem())) {
            return false;
        }
        boolean repaired = BikeEntity.tryRepairBikeItemStack(player, slot.getItem(), stack);
        if (repaired) {
            slot.setChanged();
        }
        // Returns true even when no repair happened, so the click is consumed and the stacks are
        // not swapped.
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.pokebike.wrench").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.pokebike.wrench.repair_ratio").withStyle(ChatFormatting.DARK_GRAY));
        // Advanced tooltips already show a durability line for damaged items, so this one is
        // skipped to avoid a duplicate.
        if (flag.isAdvanced() && stack.isDamaged()) {
            return;
        }
        // Shows the durability stored on this stack against the stack's maximum damage.
        tooltip.add(Component.translatable("tooltip.pokebike.bike.durability", BikeEntity.getStoredDurability(stack), stack.getMaxDamage())
                .withStyle(ChatFormatting.YELLOW));
    }
}
