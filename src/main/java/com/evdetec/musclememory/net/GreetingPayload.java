/*
 * An empty server-to-client signal; ModNetwork responds to it by calling
 * ClientEvents.showGreeting.
 */
package com.evdetec.musclememory.net;

import com.evdetec.musclememory.MuscleMemoryMod;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server → client: ask the client to show the greeting.
 */
public record GreetingPayload() implements CustomPacketPayload {
    public static final Type<GreetingPayload> TYPE = new Type<>(MuscleMemoryMod.id("greeting"));
    /**
     * unit() writes no bytes and decodes every packet to this one shared instance.
     */
    public static final StreamCodec<ByteBuf, GreetingPayload> STREAM_CODEC = StreamCodec.unit(new GreetingPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
