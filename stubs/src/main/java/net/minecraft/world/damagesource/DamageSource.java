// Stand-in for Minecraft's DamageSource: damage of one type.
package net.minecraft.world.damagesource;

public record DamageSource(String type) {
    public boolean is(String damageType) {
        return type.equals(damageType);
    }
}
