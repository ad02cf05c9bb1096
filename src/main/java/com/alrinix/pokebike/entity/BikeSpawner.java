/*
 * Static helpers that create a bike entity and place it in the world, either as a rideable bike
 * placed from an item or as a decorative one tracked by DecorativeBikeManager. Both paths create
 * the entity, set its position slightly above the target and test it for collisions. If creation
 * fails or the space is blocked, they return FAIL without adding anything; otherwise they add the
 * entity and return CONSUME.
 */
package com.alrinix.pokebike.entity;

import com.alrinix.pokebike.config.PokeBikeConfig;
import com.alrinix.pokebike.world.DecorativeBikeManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class BikeSpawner {
    /**
     * Upward nudge added to every spawn height; for example, a target at y 64 puts the bike at
     * 64.01.
     */
    private static final double SPAWN_OFFSET = 0.01;

    private BikeSpawner() {
    }

    public static InteractionResult spawnBike(EntityType<? extends BikeEntity> bikeType, Level level, BlockPos pos, float yaw, LivingEntity placer) {
        // With no source stack, the entity keeps whatever durability it was created with.
        return spawnBike(bikeType, level, pos, yaw, placer, null);
    }

    public static InteractionResult spawnBike(EntityType<? extends BikeEntity> bikeType, Level level, BlockPos pos, float yaw, LivingEntity placer, @Nullable ItemStack sourceStack) {
        BikeEntity bike = bikeType.create(level);
        if (bike == null) {
            return InteractionResult.FAIL;
        }
        if (sourceStack != null) {
            // Copies the durability stored on the placed item into the new entity.
            bike.setBikeDurability(BikeEntity.getStoredDurability(sourceStack));
        }
        // Centres the bike on the block's bottom face; for example, pos (3, 64, -2) gives (3.5,
        // 64.01, -1.5).
        Vec3 spawnLocation = Vec3.atBottomCenterOf(pos).add(0.0, SPAWN_OFFSET, 0.0);
        bike.moveTo(spawnLocation.x, spawnLocation.y, spawnLocation.z, yaw, 0.0f);
        // Checked after moveTo so the test uses the bounding box at its final spot.
        if (!level.noCollision(bike)) {
            return InteractionResult.FAIL;
        }
        level.addFreshEntity(bike);
        // Only players mount, and only when the bike isn't broken (with durability enabled). CONSUME
        // is returned either way.
        if (placer instanceof Player player && !(PokeBikeConfig.get().bikeDurabilityEnabled && bike.isBikeBroken())) {
            // Passing true forces the mount.
            player.startRiding(bike, true);
        }
        return InteractionResult.CONSUME;
    }

    public static InteractionResult spawnDecorativeBike(EntityType<? extends BikeEntity> bikeType, Level level, Vec3 pos, float yaw, @Nullable String decorativeId) {
        BikeEntity bike = bikeType.create(level);
        if (bike == null) {
            return InteractionResult.FAIL;
        }
        // Marked decorative before being added, so the entity already carries the flag when it
        // enters the level.
        bike.setDecorative(true, decorativeId);
        // The given position is used as is, with no block centring, unlike spawnBike.
        bike.moveTo(pos.x, pos.y + SPAWN_OFFSET, pos.z, yaw, 0.0f);
        if (!level.noCollision(bike)) {
            return InteractionResult.FAIL;
        }
        level.addFreshEntity(bike);
        // Registered only after the entity was added successfully.
        DecorativeBikeManager.registerDecorativeBike(bike);
        return InteractionResult.CONSUME;
    }
}
