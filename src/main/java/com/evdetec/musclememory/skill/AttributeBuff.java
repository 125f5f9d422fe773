package com.evdetec.musclememory.skill;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** A passive stat modifier a node contributes at a given rank. */
public record AttributeBuff(Holder<Attribute> attribute, double perRank, AttributeModifier.Operation operation) {
    /**
     * Linear in rank, so perRank 0.5 at rank 3 gives 1.5, and rank 0 gives 0.
     */
    public double amountAt(int rank) {
        return perRank * rank;
    }
}
