// Stand-in for NeoForge: registers payload types with their stream codec, direction and handler.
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
    /** A registered payload type; toClient tells its direction. */
    public record Entry<T extends CustomPacketPayload>(boolean toClient, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {}

    private static final Map<ResourceLocation, Entry<?>> ENTRIES = new HashMap<>();
    private final String version;

    public PayloadRegistrar(String version) { this.version = version; }

    public static synchronized @Nullable Entry<?> entry(ResourceLocation type) { return ENTRIES.get(type); }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec,
                                                                        IPayloadHandler<T> handler) {
        return add(type, new Entry<>(true, codec, handler));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec,
                                                                        IPayloadHandler<T> handler) {
        return add(type, new Entry<>(false, codec, handler));
    }

    private synchronized PayloadRegistrar add(CustomPacketPayload.Type<?> type, Entry<?> entry) {
        if (ENTRIES.putIfAbsent(type.id(), entry) != null) throw new IllegalStateException("Payload " + type.id() + " registered twice (version " + version + ")");
        return this;
    }
}
