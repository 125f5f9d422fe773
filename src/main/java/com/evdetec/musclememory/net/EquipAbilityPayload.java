/*
 * Asks the server to put an ability node into a numbered slot for the sending player; handle
 * forwards both values to Abilities.equip.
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
 * Client → server: equip the named ability node into an ability slot.
 */
public record EquipAbilityPayload(String nodeId, int slot) implements CustomPacketPayload {
    public static final Type<EquipAbilityPayload> TYPE = new Type<>(MuscleMemoryMod.id("equip_ability"));
    /**
     * Node id first, capped at 64 characters, then the slot as a VarInt; encoder and decoder share
     * this order.
     */
    public static final StreamCodec<ByteBuf, EquipAbilityPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.stringUtf8(64), EquipAbilityPayload::nodeId,
            ByteBufCodecs.VAR_INT, EquipAbilityPayload::slot,
            EquipAbilityPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(EquipAbilityPayload packet, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            // The slot is forwarded exactly as received, negative or large values included.
            Abilities.equip(player, packet.nodeId(), packet.slot());
        }
    }
}
