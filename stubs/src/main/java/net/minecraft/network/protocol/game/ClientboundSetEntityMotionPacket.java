// Stand-in for Minecraft: an entity's new motion, sent to clients.
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.Entity;

public record ClientboundSetEntityMotionPacket(double xa, double ya, double za) {
    public ClientboundSetEntityMotionPacket(Entity entity) {
        this(entity.getDeltaMovement().x, entity.getDeltaMovement().y, entity.getDeltaMovement().z);
    }
}
