// Stand-in for NeoForge: sends payloads; each goes through its stream codec and reaches the other side's handler at once.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** Dropped while no client player is logged in. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // The player argument is ignored: the payload goes to whatever client player exists,
        // unlike NeoForge, which sends to that player's connection.
        deliver(true, payload);
    }

    /** Dropped while the server has no player. */
    public static void sendToServer(CustomPacketPayload payload) {
        deliver(false, payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(boolean toClient, CustomPacketPayload payload) {
        PayloadRegistrar.Entry<T> entry = (PayloadRegistrar.Entry<T>) PayloadRegistrar.entry(payload.type().id());
        if (entry == null) throw new IllegalStateException("Unregistered payload type " + payload.type().id());
        MinecraftServer server = MinecraftServer.current();
        Player receiver = toClient ? Minecraft.getInstance().player : server == null ? null : server.player();
        if (receiver == null) return;
        ByteBuf buf = Unpooled.buffer();
        entry.codec().encode(buf, (T) payload);
        T received = entry.codec().decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        entry.handler().handle(received, () -> receiver);
    }
}
