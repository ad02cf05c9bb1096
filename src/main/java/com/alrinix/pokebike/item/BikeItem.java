/*
 * Places a bike entity of the type given at construction on top of the clicked block, through
 * BikeSpawner with the held stack, and removes one item from the stack only when placement
 * succeeded.
 */
package com.alrinix.pokebike.item;

import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.entity.BikeSpawner;

import java.util.function.Supplier;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

/**
 * A bike item places its bike on the clicked block, carrying the item's durability, and is used up
 * when the bike is placed.
 */
public class BikeItem extends Item {
    private final Supplier<? extends EntityType<? extends BikeEntity>> bikeType;

    public BikeItem(Item.Properties properties, Supplier<? extends EntityType<? extends BikeEntity>> bikeType) {
        super(properties);
        this.bikeType = bikeType;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // The client only reports success; the server alone spawns the bike and changes the stack.
        if (context.getLevel().isClientSide) {
            return InteractionResult.SUCCESS;
        }
        ItemStack stack = context.getItemInHand();
        InteractionResult result = BikeSpawner.spawnBike(bikeType.get(), context.getLevel(), context.getClickedPos().above(),
                context.getRotation(), context.getPlayer(), stack);
        // A blocked spot returns FAIL, which does not consume the action, so the item stays in
        // hand.
        if (result.consumesAction()) {
            stack.shrink(1);
        }
        return result;
    }
}
