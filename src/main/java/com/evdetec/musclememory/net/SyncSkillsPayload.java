/*
 * Carries the receiving player's full PlayerSkills from server to client, where ModNetwork passes
 * it to ClientSkills.accept.
 */
package com.evdetec.musclememory.net;

import com.evdetec.musclememory.MuscleMemoryMod;
import com.evdetec.musclememory.data.PlayerSkills;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server → client: full skill snapshot for the receiving player.
 */
public record SyncSkillsPayload(PlayerSkills skills) implements CustomPacketPayload {
    public static final Type<SyncSkillsPayload> TYPE = new Type<>(MuscleMemoryMod.id("sync_skills"));
    /**
     * The wire format is exactly PlayerSkills.STREAM_CODEC; this only wraps and unwraps the
     * record.
     */
    public static final StreamCodec<ByteBuf, SyncSkillsPayload> STREAM_CODEC = PlayerSkills.STREAM_CODEC
            .map(SyncSkillsPayload::new, SyncSkillsPayload::skills);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
