// Stand-in for Minecraft's Player: inventory and hands, creative abilities, messages, and
// sneaking off a vehicle.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getItem(inventory.selected) : inventory.offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.setItem(inventory.selected, stack);
        } else {
            inventory.offhand = stack;
        }
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    /**
     * Unlike Minecraft, an empty stack still spawns an entity here, throwRandomly is ignored, and
     * no throw motion or pickup delay is set.
     */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        ItemEntity item = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    public boolean isLocalPlayer() {
        return false;
    }

    @Override
    public void rideTick() {
        if (!level().isClientSide && isShiftKeyDown() && isPassenger()) {
            stopRiding();
            setShiftKeyDown(false);
            return;
        }
        super.rideTick();
    }
}
