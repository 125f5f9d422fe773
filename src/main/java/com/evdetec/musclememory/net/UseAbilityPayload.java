/*
 * Asks the server to use whatever ability sits in a numbered slot for the sending player; handle
 * forwards the slot to Abilities.use.
 */
package com.evdetec.musclememory.net;

import com.evdetec.musclememory.MuscleMemoryMod;
import com.evdetec.musclememory.skill.Abilities;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server: use the ability bound to an ability slot.
 */
public record UseAbilityPayload(int slot) implements CustomPacketPayload {
    public static final Type<UseAbilityPayload> TYPE = new Type<>(MuscleMemoryMod.id("use_ability"));
    /**
     * The slot travels as a single VarInt.
     */
    public static final StreamCodec<ByteBuf, UseAbilityPayload> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.map(UseAbilityPayload::new, UseAbilityPayload::slot);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(UseAbilityPayload packet, IPayloadContext context) {
        // Acts only when the sender is a ServerPlayer, and passes the slot through exactly as
        // received.
        if (context.player() instanceof ServerPlayer player) {
            Abilities.use(player, packet.slot());
        }
    }
}
