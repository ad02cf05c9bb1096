// Stand-in for Minecraft's LightBlock: an invisible, passable block that gives light.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class LightBlock extends Block {
    public static final Property<Boolean> WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public LightBlock() {
        super(false);
    }
}
