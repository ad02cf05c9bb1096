// Stand-in for Minecraft's ClientboundTeleportEntityPacket: puts the client copy where the server
// entity is.
package net.minecraft.network.protocol.game;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundTeleportEntityPacket implements Packet {
    private final int id;
    private final double x;
    private final double y;
    private final double z;
    private final float yRot;
    private final float xRot;

    public ClientboundTeleportEntityPacket(Entity entity) {
        id = entity.getId();
        x = entity.getX();
        y = entity.getY();
        z = entity.getZ();
        yRot = entity.getYRot();
        xRot = entity.getXRot();
    }

    @Override
    public void handle(Minecraft client) {
        Entity entity = client.level.getEntity(id);
        if (entity != null) {
            // Snaps exactly here; Minecraft sends angles in 1/256 turns and eases the copy over
            // steps.
            entity.moveTo(x, y, z, yRot, xRot);
        }
    }
}
