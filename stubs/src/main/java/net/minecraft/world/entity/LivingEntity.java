// Stand-in for Minecraft's LivingEntity: movement input, health, and the dismount spot.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    public float xxa;
    public float zza;
    private float health = 20.0f;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float getHealth() {
        return health;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || amount <= 0.0f) {
            return false;
        }
        health = Math.max(0.0f, health - amount);
        return true;
    }

    /**
     * On the server the entity is set down where its old vehicle says.
     */
    @Override
    public void stopRiding() {
        Entity oldVehicle = getVehicle();
        super.stopRiding();
        if (oldVehicle != null && !level().isClientSide) {
            Vec3 spot = oldVehicle.getDismountLocationForPassenger(this);
            setPos(spot.x, spot.y, spot.z);
        }
    }
}
