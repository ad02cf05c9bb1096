// Stand-in for Minecraft's Blocks: the blocks of the flat world, its fluids and the light block.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(false);
    public static final Block STONE = new Block(true);
    public static final Block WATER = new Block(false);
    public static final Block LAVA = new Block(false);
    public static final Block LIGHT = new LightBlock();

    private Blocks() {
    }
}
