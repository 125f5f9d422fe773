// Stand-in for Minecraft: a player's connection; prints what the client would play or apply.
package net.minecraft.server.network;

import java.util.Locale;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;

public class ServerGamePacketListenerImpl {
    /**
     * Any other packet type is silently ignored, unlike vanilla, which sends every packet.
     */
    public void send(Object packet) {
        if (packet instanceof ClientboundSoundPacket p) {
            MinecraftServer.sound(p.sound().value().location(), p.volume(), p.pitch());
        } else if (packet instanceof ClientboundSetEntityMotionPacket p) {
            MinecraftServer.out.accept(String.format(Locale.ROOT, "[motion] %.2f %.2f %.2f", p.xa(), p.ya(), p.za()));
        }
    }
}
