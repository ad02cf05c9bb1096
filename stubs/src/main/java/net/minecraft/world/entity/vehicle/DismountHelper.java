// Stand-in for Minecraft's DismountHelper: a cell with a solid floor and two free cells above it.
package net.minecraft.world.entity.vehicle;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class DismountHelper {
    private DismountHelper() {
    }

    public static Vec3 findSafeDismountLocation(EntityType<?> type, Level level, BlockPos pos, boolean checkDangerous) {
        boolean free = !level.getBlockState(pos).isSolid() && !level.getBlockState(pos.above()).isSolid();
        return free && level.getBlockState(pos.below()).isSolid() ? Vec3.atBottomCenterOf(pos) : null;
    }
}
