/*
 * Carries one ability slot's cooldown from server to client; ModNetwork passes each received
 * packet to ClientHud.acceptCooldown.
 */
package com.evdetec.musclememory.net;

import com.evdetec.musclememory.MuscleMemoryMod;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server → client: cooldown state of an ability slot.
 */
public record AbilityCooldownPayload(int slot, int remainingTicks, int totalTicks) implements CustomPacketPayload {
    public static final Type<AbilityCooldownPayload> TYPE =
            new Type<>(MuscleMemoryMod.id("ability_cooldown"));
    /**
     * Writes slot, remaining ticks and total ticks as VarInts in that order, and reads them back
     * through the canonical constructor in the same order.
     */
    public static final StreamCodec<ByteBuf, AbilityCooldownPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AbilityCooldownPayload::slot,
            ByteBufCodecs.VAR_INT, AbilityCooldownPayload::remainingTicks,
            ByteBufCodecs.VAR_INT, AbilityCooldownPayload::totalTicks,
            AbilityCooldownPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
