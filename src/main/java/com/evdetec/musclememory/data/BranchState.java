/*
 * Holds one branch's point account for a player as five mutable public fields that other classes
 * read and write directly and that are saved through CODEC.
 */
package com.evdetec.musclememory.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** One branch's account. */
public final class BranchState {
    /**
     * Every field is optional with a zero default, so a saved entry missing any key still decodes,
     * with that field set to zero.
     */
    public static final Codec<BranchState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.optionalFieldOf("points", 0).forGetter(state -> state.points),
            Codec.INT.optionalFieldOf("spent", 0).forGetter(state -> state.spent),
            Codec.INT.optionalFieldOf("earned", 0).forGetter(state -> state.earned),
            Codec.DOUBLE.optionalFieldOf("progress", 0D).forGetter(state -> state.progress),
            Codec.DOUBLE.optionalFieldOf("target", 0D).forGetter(state -> state.target)
    ).apply(instance, (points, spent, earned, progress, target) ->
            new BranchState(points, spent, earned, progress, target)));

    /** Unspent, spendable points. */
    public int points;
    /** Points currently spent on nodes; lowered again by refunds. */
    public int spent;

    /** Points earned so far. */
    public int earned;
    /** Progress toward the current threshold. */
    public double progress;
    public double target;

    /**
     * Starts with every field at zero, which is the state of a branch that has never been touched.
     */
    public BranchState() {
    }

    public BranchState(int points, int spent, int earned, double progress, double target) {
        this.points = points;
        this.spent = spent;
        this.earned = earned;
        this.progress = progress;
        this.target = target;
    }

    /**
     * All fields are primitives, so the copy is fully independent of this instance.
     */
    public BranchState copy() {
        return new BranchState(points, spent, earned, progress, target);
    }
}
