// Stand-in for Minecraft's ClientboundSetEntityMotionPacket: gives the client copy the server
// entity's motion.
package net.minecraft.network.protocol.game;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClientboundSetEntityMotionPacket implements Packet {
    private final int id;
    private final Vec3 motion;

    public ClientboundSetEntityMotionPacket(Entity entity) {
        id = entity.getId();
        // Exact here; Minecraft's packet clamps each axis to ±3.9 in 1/8000 steps.
        motion = entity.getDeltaMovement();
    }

    @Override
    public void handle(Minecraft client) {
        Entity entity = client.level.getEntity(id);
        if (entity != null) {
            entity.setDeltaMovement(motion);
        }
    }
}
