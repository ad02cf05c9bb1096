// Stand-in for Minecraft's DamageTypes: the kinds of damage the host deals.
package net.minecraft.world.damagesource;

public final class DamageTypes {
    public static final String FALL = "fall";
    public static final String LAVA = "lava";
    public static final String FELL_OUT_OF_WORLD = "fell_out_of_world";

    private DamageTypes() {
    }
}
