// Stand-in for Minecraft's Block: whether entities collide with it.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;

    private final boolean solid;

    public Block(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }

    /**
     * New each call; Minecraft reuses one state.
     */
    public BlockState defaultBlockState() {
        return new BlockState(this, Map.of());
    }
}
