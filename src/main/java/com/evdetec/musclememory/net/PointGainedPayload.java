/*
 * Tells the client how many points a skill category gained, sending the category as its enum
 * ordinal; ModNetwork forwards it to ClientHud.acceptPointGained.
 */
package com.evdetec.musclememory.net;

import com.evdetec.musclememory.MuscleMemoryMod;
import com.evdetec.musclememory.skill.SkillCategory;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server → client: points gained in a skill category.
 */
public record PointGainedPayload(int categoryOrdinal, int amount) implements CustomPacketPayload {
    public static final Type<PointGainedPayload> TYPE = new Type<>(MuscleMemoryMod.id("point_gained"));
    /**
     * Ordinal then amount, both as VarInts; the ordinal depends on SkillCategory's declaration
     * order, which both sides must share.
     */
    public static final StreamCodec<ByteBuf, PointGainedPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, PointGainedPayload::categoryOrdinal,
            ByteBufCodecs.VAR_INT, PointGainedPayload::amount,
            PointGainedPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    // Out-of-range ordinals wrap around instead of failing.
    public SkillCategory category() {
        // With n categories, ordinal n maps to the first category and -1 maps to the last.
        return SkillCategory.VALUES[Math.floorMod(categoryOrdinal, SkillCategory.VALUES.length)];
    }
}
