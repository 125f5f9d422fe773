/*
 * Carries a skill node id from client to server, where handle passes it to Skills.buy for the
 * sending player.
 */
package com.evdetec.musclememory.net;

import com.evdetec.musclememory.MuscleMemoryMod;
import com.evdetec.musclememory.data.Skills;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server: buy the named skill node.
 */
public record BuySkillPayload(String nodeId) implements CustomPacketPayload {
    public static final Type<BuySkillPayload> TYPE = new Type<>(MuscleMemoryMod.id("buy_skill"));
    /**
     * The string codec limits ids to 64 characters; longer ones fail to encode or decode.
     */
    public static final StreamCodec<ByteBuf, BuySkillPayload> STREAM_CODEC = ByteBufCodecs.stringUtf8(64)
            .map(BuySkillPayload::new, BuySkillPayload::nodeId);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BuySkillPayload packet, IPayloadContext context) {
        // context.player() is the sender; the instanceof check keeps the purchase from being
        // applied to anything but a server-side player.
        if (context.player() instanceof ServerPlayer player) {
            Skills.buy(player, packet.nodeId());
        }
    }
}
