// Stand-in for Minecraft's BlockPos: the integer position of a block.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public record BlockPos(int x, int y, int z) {
    public static BlockPos containing(Vec3 pos) {
        return new BlockPos(Mth.floor(pos.x), Mth.floor(pos.y), Mth.floor(pos.z));
    }

    /**
     * Each cell is a new position in a list here; Minecraft's betweenClosed reuses one mutable
     * position, which callers must copy to keep.
     */
    public static List<BlockPos> betweenClosed(int x1, int y1, int z1, int x2, int y2, int z2) {
        List<BlockPos> cells = new ArrayList<>();
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    cells.add(new BlockPos(x, y, z));
                }
            }
        }
        return cells;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos above() {
        return new BlockPos(x, y + 1, z);
    }

    public BlockPos below() {
        return new BlockPos(x, y - 1, z);
    }

    public BlockPos relative(Direction direction) {
        return new BlockPos(x + direction.getStepX(), y, z + direction.getStepZ());
    }

    public BlockPos immutable() {
        return this;
    }
}
