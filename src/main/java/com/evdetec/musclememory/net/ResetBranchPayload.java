/*
 * Asks the server to reset one skill category's branch, or the fusion branch when the category is
 * null; handle chooses Skills.resetBranch or Skills.resetFusion accordingly.
 */
package com.evdetec.musclememory.net;

import com.evdetec.musclememory.MuscleMemoryMod;
import com.evdetec.musclememory.data.Skills;
import com.evdetec.musclememory.skill.SkillCategory;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.Nullable;

/**
 * Client → server: reset one branch, or the fusion branch when the category is null.
 */
public record ResetBranchPayload(@Nullable SkillCategory category) implements CustomPacketPayload {
    public static final Type<ResetBranchPayload> TYPE = new Type<>(MuscleMemoryMod.id("reset_branch"));
    /**
     * One past the last ordinal; on the wire it represents a null category.
     */
    private static final int FUSION = SkillCategory.VALUES.length;
    /**
     * Decoding maps any ordinal outside 0..n-1 to null, not only FUSION, so a negative or
     * too-large value also resets fusion; encoding writes the category's ordinal, or FUSION for
     * null.
     */
    public static final StreamCodec<ByteBuf, ResetBranchPayload> STREAM_CODEC = ByteBufCodecs.VAR_INT.map(
            ordinal -> new ResetBranchPayload(ordinal >= 0 && ordinal < FUSION ? SkillCategory.VALUES[ordinal] : null),
            packet -> packet.category() == null ? FUSION : packet.category().ordinal());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ResetBranchPayload packet, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            // A null category means the fusion branch rather than a missing value.
            if (packet.category() == null) {
                Skills.resetFusion(player);
            } else {
                Skills.resetBranch(player, packet.category());
            }
        }
    }
}
