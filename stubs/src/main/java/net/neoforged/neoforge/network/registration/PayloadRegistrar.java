// Stand-in for NeoForge: registers payload types with their stream codec and handler.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import org.jetbrains.annotations.Nullable;

public class PayloadRegistrar {
    /** A registered payload type. */
    public record Entry<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {}

    private static final Map<ResourceLocation, Entry<?>> ENTRIES = new HashMap<>();

    public static synchronized @Nullable Entry<?> entry(ResourceLocation type) { return ENTRIES.get(type); }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec,
                                                                        IPayloadHandler<T> handler) {
        return add(type, new Entry<>(codec, handler));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec,
                                                                        IPayloadHandler<T> handler) {
        // Same as playToClient here: the direction is not recorded, whereas NeoForge only accepts
        // the payload flowing the registered way.
        return add(type, new Entry<>(codec, handler));
    }

    private synchronized PayloadRegistrar add(CustomPacketPayload.Type<?> type, Entry<?> entry) {
        ENTRIES.put(type.id(), entry);
        return this;
    }
}
