// Stand-in for Minecraft's Level: a flat world (solid from the bottom up to GROUND_Y) with the
// blocks set on it, its entities by id, and the sounds played in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final int MAX_LEVEL_SIZE = 30_000_000;
    public static final int GROUND_Y = 64;
    public final boolean isClientSide;
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState set = blocks.get(pos);
        if (set != null) {
            return set;
        }
        boolean ground = pos.getY() >= getMinBuildHeight() && pos.getY() < GROUND_Y;
        return (ground ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    /**
     * Flags are ignored and any position is stored with true returned, even outside the build
     * height; Minecraft refuses such positions and updates neighbours as the flags ask.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /**
     * False when the entity's box meets a solid block.
     */
    public boolean noCollision(Entity entity) {
        // Only solid blocks count here; Minecraft tests collision shapes, colliding entities and
        // the world border.
        AABB box = entity.getBoundingBox();
        return BlockPos.betweenClosed(Mth.floor(box.minX), Mth.floor(box.minY), Mth.floor(box.minZ),
                        Mth.floor(box.maxX - 1.0E-7), Mth.floor(box.maxY - 1.0E-7), Mth.floor(box.maxZ - 1.0E-7))
                .stream().noneMatch(pos -> getBlockState(pos).isSolid());
    }

    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        return true;
    }

    public Entity getEntity(int id) {
        Entity entity = entities.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    public List<Entity> getAllEntities() {
        return entities.values().stream().filter(entity -> !entity.isRemoved()).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getAllEntities().stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.getBoundingBox().intersects(box)).toList();
    }

    /**
     * The sound is only recorded; nothing is played.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(sound);
    }

    /**
     * Ticks each entity that rides nothing, then its passengers, and drops removed entities.
     */
    public void tickEntities() {
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved() && !entity.isPassenger()) {
                entity.tick();
                tickPassengers(entity);
            }
        }
        entities.values().removeIf(Entity::isRemoved);
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity passenger : vehicle.getPassengers()) {
            passenger.rideTick();
            tickPassengers(passenger);
        }
    }
}
