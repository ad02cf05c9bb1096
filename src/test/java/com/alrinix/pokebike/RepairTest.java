/*
 * Checks wrench repairs of bikes by four routes: right-clicking a placed bike, clicking the wrench
 * onto a bike item in a slot, the repair command while riding, and the wrench tooltip. Each test
 * starts a fresh host through TestSupport and sets durability or damage directly. It then acts as
 * the player would and reads the bike durability, the wrench damage and the action-bar text. The
 * wrench holds 100 points, as its tooltip shows 75/100 at damage 25. Each point repaired adds one
 * point of wrench damage.
 */
package com.alrinix.pokebike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.item.PokeBikeItems;

import host.Host;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

class RepairTest {
    /**
     * Puts a new wrench with the given damage in the main hand and returns that same stack, so
     * later assertions see the damage and emptiness the repair leaves on it.
     */
    private static ItemStack wrench(Host host, int damage) {
        ItemStack wrench = new ItemStack(PokeBikeItems.WRENCH.get());
        wrench.setDamageValue(damage);
        host.player.setItemInHand(InteractionHand.MAIN_HAND, wrench);
        return wrench;
    }

    /**
     * Placing mounts the player, so the player dismounts first; the bike can then be right-clicked
     * as a standing entity.
     */
    private static BikeEntity standingBike(Host host, int durability) {
        BikeEntity bike = TestSupport.placeBike(host, PokeBikeItems.RED_BIKE.get(), 0, 0);
        host.player.stopRiding();
        bike.setBikeDurability(durability);
        return bike;
    }

    @Test
    void theWrenchRepairsAPlacedBikeAndLosesWhatItRepaired() {
        Host host = TestSupport.start();
        BikeEntity bike = standingBike(host, 40);
        ItemStack wrench = wrench(host, 0);

        // From 40 the bike needs 60 points and a fresh wrench has 100, so the bike reaches 100 and
        // the wrench damage rises from 0 to 60.
        bike.interact(host.player, InteractionHand.MAIN_HAND);
        assertEquals(100, bike.getBikeDurability());
        assertEquals(60, wrench.getDamageValue());
        assertEquals("Bike repaired: 100/100", TestSupport.actionBar(host));

        // A second click on the full bike only reports it and takes no wrench durability.
        bike.interact(host.player, InteractionHand.MAIN_HAND);
        assertEquals("The bike is already fully repaired.", TestSupport.actionBar(host));
        assertEquals(60, wrench.getDamageValue());
    }

    @Test
    void aWornWrenchRepairsWhatItHasAndCreativeRepairsForFree() {
        Host host = TestSupport.start();
        BikeEntity bike = standingBike(host, 10);
        ItemStack wrench = wrench(host, 70);

        // At damage 70 the wrench has 30 points left, so the bike goes from 10 to 40 and the
        // used-up wrench leaves an empty stack.
        bike.interact(host.player, InteractionHand.MAIN_HAND);
        assertEquals(40, bike.getBikeDurability());
        assertTrue(wrench.isEmpty(), "the used-up wrench breaks");

        // A wrench at damage 100 has nothing left, while the bike at 40 still needs 60.
        wrench = wrench(host, 100);
        bike.interact(host.player, InteractionHand.MAIN_HAND);
        assertEquals("Not enough wrench durability: the bike needs 60, the wrench has 0.", TestSupport.actionBar(host));

        // In creative mode the repair completes to 100 without adding wrench damage.
        host.player.getAbilities().instabuild = true;
        bike.interact(host.player, InteractionHand.MAIN_HAND);
        assertEquals(100, bike.getBikeDurability());
        assertEquals(100, wrench.getDamageValue());
    }

    @Test
    void clickingTheWrenchOntoABikeItemRepairsIt() {
        Host host = TestSupport.start();
        ItemStack bikeItem = new ItemStack(PokeBikeItems.GREEN_BIKE.get());
        bikeItem.setDamageValue(30);
        host.player.getInventory().setItem(5, bikeItem);
        ItemStack wrench = new ItemStack(PokeBikeItems.WRENCH.get());
        Slot slot = new Slot(host.player.getInventory(), 5);

        // Slot 5 holds the bike item with damage 30; a primary click repairs all of it and moves
        // the 30 points onto the wrench.
        assertTrue(wrench.overrideStackedOnOther(slot, ClickAction.PRIMARY, host.player));
        assertEquals(0, bikeItem.getDamageValue());
        assertEquals(30, wrench.getDamageValue());
        assertEquals("Bike repaired: 100/100", TestSupport.actionBar(host));

        // The override also returns true for the full bike, while slot 6 holds no bike and returns
        // false, leaving that click to normal handling.
        assertTrue(wrench.overrideStackedOnOther(slot, ClickAction.SECONDARY, host.player), "a full bike still takes the click");
        assertEquals("The bike is already fully repaired.", TestSupport.actionBar(host));
        assertFalse(wrench.overrideStackedOnOther(new Slot(host.player.getInventory(), 6), ClickAction.PRIMARY, host.player));
    }

    @Test
    void theWrenchTooltipExplainsItAndShowsItsDurability() {
        ItemStack wrench = new ItemStack(PokeBikeItems.WRENCH.get());
        wrench.setDamageValue(25);
        List<Component> tooltip = new ArrayList<>();
        wrench.getItem().appendHoverText(wrench, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);

        assertEquals(List.of("Repairs bikes: right-click a placed bike, or click the wrench onto a bike item.",
                "Each point repaired costs one point of wrench durability.", "Durability: 75/100"),
                tooltip.stream().map(Component::getString).toList());
        // With the advanced flag the tooltip keeps its two explanation lines and drops its own
        // durability line.
        tooltip.clear();
        wrench.getItem().appendHoverText(wrench, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.ADVANCED);
        assertEquals(2, tooltip.size(), "advanced tooltips show the durability already");
    }

    @Test
    void theRepairCommandRepairsTheRiddenBikeWithTheWrenchInHand() {
        Host host = TestSupport.start();
        // placeBike leaves the player riding this bike, which is the one the command repairs.
        BikeEntity bike = TestSupport.placeBike(host, PokeBikeItems.RED_BIKE.get(), 0, 0);
        bike.setBikeDurability(50);
        // The wrench is only in the off hand, and the command still finds it.
        host.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(PokeBikeItems.WRENCH.get()));

        // The command returns 1 on success; with no wrench held it returns 0 and explains on the
        // action bar.
        assertEquals(1, host.server.getCommands().performPrefixedCommand(host.player.createCommandSourceStack(), "/pokebike repair"));
        assertEquals(100, bike.getBikeDurability());

        host.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        assertEquals(0, host.server.getCommands().performPrefixedCommand(host.player.createCommandSourceStack(), "/pokebike repair"));
        assertEquals("Hold a wrench to repair the bike.", TestSupport.actionBar(host));
    }
}
