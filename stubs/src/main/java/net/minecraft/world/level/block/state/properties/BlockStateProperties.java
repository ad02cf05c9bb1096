// Stand-in for Minecraft's BlockStateProperties: the light level and waterlogged properties.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final Property<Integer> LEVEL = new Property<>("level");
    public static final Property<Boolean> WATERLOGGED = new Property<>("waterlogged");

    private BlockStateProperties() {
    }
}
