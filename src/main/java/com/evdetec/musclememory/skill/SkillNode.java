package com.evdetec.musclememory.skill;

import com.evdetec.musclememory.MuscleMemoryMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * One unlockable talent: a grid tile with a position in its category's tree, a rank cost, a prerequisite parent, the
 * attribute bonuses (or a {@link Perk}) it grants per rank, and the {@link #modifierId()} under which that bonus is
 * applied.
 *
 * <p>{@link #unlimited()} builds the special node that takes any number of ranks: each rank costs two more points
 * than the last ({@code cost + rank * 2}), and it sits off the grid (column and row -1).
 *
 * <p>{@link #display} is how {@link #effectLine} formats the value: flat for raw attribute points ({@code "+2"}),
 * percent for fractions like crit rate ({@code "+10%"}), level for perk strength and cooldowns ({@code "3"}).
 */
public record SkillNode(
        String id,
        SkillCategory category,
        int column,
        int row,
        int maxRank,
        int cost,
        int requiredSpent,
        @Nullable String parentId,
        Item icon,
        List<AttributeBuff> buffs,
        @Nullable Perk perk,
        /** What the tile casts (a {@link Ability}) instead of a passive. */
        @Nullable Ability ability,
        /** Second category that shares the node with {@link #category}; set only on fusion nodes. */
        @Nullable SkillCategory partner,
        boolean unlimited,
        /** Shown value per rank. */
        double displayPerRank,
        /** How the value is formatted in the effect line. */
        Display display
) {

    /** True when the node belongs to two categories instead of one. */
    public boolean isFusion() {
        return partner != null;
    }

    /** Points the next rank costs: flat unless {@link #unlimited()}, where each rank costs more than the last. */
    public int costAt(int rank) {
        // Unlimited ranks grow by two points each: with cost 3, rank 0 costs 3, rank 1 costs 5 and
        // rank 2 costs 7.
        return unlimited ? cost + rank * 2 : cost;
    }

    /** Total points committed by the first {@code rank} ranks. */
    public int totalCost(int rank) {
        // Flat nodes cost the same per rank, so cost 2 at rank 3 gives 6.
        if (!unlimited) return cost * rank;
        int total = 0;
        // Sums each rank's price, so cost 3 at rank 3 gives 3 + 5 + 7 = 15. The loop runs once per
        // rank.
        for (int r = 0; r < rank; r++) total += costAt(r);
        return total;
    }

    /**
     * Copy with cost/max rank/requirement replaced by the given values. Null keeps the current value; the id and
     * modifier identity never change. Unlimited nodes keep their max rank.
     */
    public SkillNode withOverrides(@Nullable Integer cost, @Nullable Integer maxRank, @Nullable Integer requiredSpent) {
        // Returns the same instance when nothing is overridden.
        if (cost == null && maxRank == null && requiredSpent == null) return this;
        // Clamps overrides to max rank and cost of at least 1 and a requirement of at least 0.
        // Unlimited nodes keep the max rank that build() set.
        return new SkillNode(id, category, column, row,
                maxRank == null || unlimited ? this.maxRank : Math.max(1, maxRank),
                cost == null ? this.cost : Math.max(1, cost),
                requiredSpent == null ? this.requiredSpent : Math.max(0, requiredSpent),
                parentId, icon, buffs, perk, ability, partner, unlimited, displayPerRank, display);
    }

    /** Stable modifier identity, derived from the node id. */
    public ResourceLocation modifierId() {
        // Built from the id alone, so renaming a node also changes its modifier identity.
        return MuscleMemoryMod.id("node/" + id);
    }

    public ItemStack iconStack() {
        return new ItemStack(icon);
    }

    public Component title() {
        return Component.translatable("musclememory.node." + id);
    }

    /** The longer prose for a tooltip ({@code musclememory.node.<id>.info}). */
    public Component info() {
        return Component.translatable("musclememory.node." + id + ".info");
    }

    /** The translated effect description with the value for the given rank filled in. */
    public Component effectLine(int rank) {
        // The shown value scales with rank, so rank 0 shows zero.
        return Component.translatable("musclememory.node." + id + ".desc", formatValue(displayPerRank * rank));
    }

    /** A node rank's value as shown to players (signed flat, signed percent, or plain level). */
    public String formatValue(double value) {
        return switch (display) {
            // Whole values drop decimals ("+2"), others keep one ("+2.5"). String.format uses the
            // default locale's decimal separator.
            case FLAT -> value == Math.rint(value) ? String.format("%+.0f", value) : String.format("%+.1f", value);
            // Stored as a fraction and rounded to whole percent, so 0.05 per rank at rank 3 shows
            // "+15%".
            case PERCENT -> String.format("%+.0f%%", value * 100.0);
            // No sign is shown, unlike the other formats.
            case LEVEL -> String.format("%.0f", value);
        };
    }

    /** Value for the given rank: the per-rank display value times the rank. */
    public double perkValue(int rank) {
        // The same number effectLine shows, but unformatted.
        return displayPerRank * rank;
    }

    /** Starts a builder for one node; every setter returns the builder, {@link Builder#build()} yields the node. */
    public static Builder builder(String id, SkillCategory category) {
        return new Builder(id, category);
    }

    public enum Display {
        FLAT,
        PERCENT,
        LEVEL
    }

    /** Fluent constructor so the fixed trees read like a table instead of one long constructor call. */
    public static final class Builder {
        private final String id;
        private final SkillCategory category;
        private final List<AttributeBuff> buffs = new ArrayList<>();
        private int column, row;
        /**
         * Without ranks(), a node has one rank costing one point, no spend requirement and FLAT
         * display.
         */
        private int maxRank = 1;
        private int cost = 1;
        private int requiredSpent;
        private @Nullable String parentId;
        private Item icon;
        private @Nullable Perk perk;
        private @Nullable Ability ability;
        private @Nullable SkillCategory partner;
        private boolean unlimited;
        private double displayPerRank;
        private Display display = Display.FLAT;

        private Builder(String id, SkillCategory category) {
            this.id = id;
            this.category = category;
        }

        public Builder at(int column, int row) {
            this.column = column;
            this.row = row;
            return this;
        }

        /** Rank count and cost-per-rank in one step. */
        public Builder ranks(int maxRank, int cost) {
            this.maxRank = maxRank;
            this.cost = cost;
            return this;
        }

        public Builder cost(int cost) {
            this.cost = cost;
            return this;
        }

        public Builder needs(int requiredSpent) {
            this.requiredSpent = requiredSpent;
            return this;
        }

        public Builder after(String parentId) {
            this.parentId = parentId;
            return this;
        }

        public Builder icon(Item icon) {
            this.icon = icon;
            return this;
        }

        /** Adds one attribute bonus the node applies while the player has it. */
        public Builder attr(Holder<Attribute> attribute, double perRank, AttributeModifier.Operation operation) {
            // Each call adds another bonus. Calls accumulate and are not deduplicated.
            buffs.add(new AttributeBuff(attribute, perRank, operation));
            return this;
        }

        public Builder perk(Perk perk) {
            this.perk = perk;
            return this;
        }

        /** Marks a fusion node spanning {@code partner} alongside the builder's primary category. */
        public Builder with(SkillCategory partner) {
            this.partner = partner;
            return this;
        }

        /** Makes this the unlimited node: off-grid, no rank cap (see {@link SkillNode#unlimited()}). */
        public Builder unlimited() {
            this.unlimited = true;
            // A later at() call overwrites these, so call unlimited() after at().
            this.column = -1;
            this.row = -1;
            return this;
        }

        /** The node casts this ability; its cooldown in seconds is shown as a level value. */
        public Builder ability(Ability ability) {
            this.ability = ability;
            // A later shows() call replaces the cooldown display set here.
            return shows(ability.cooldownSeconds(), Display.LEVEL);
        }

        public Builder shows(double perRank, Display display) {
            this.displayPerRank = perRank;
            this.display = display;
            return this;
        }

        public SkillNode build() {
            // Unlimited nodes get Integer.MAX_VALUE as max rank whatever ranks() set. The buff
            // list is copied, so the builder's later attr() calls don't change the built node.
            return new SkillNode(id, category, column, row, unlimited ? Integer.MAX_VALUE : maxRank, cost,
                    requiredSpent, parentId, icon, List.copyOf(buffs), perk, ability, partner, unlimited,
                    displayPerRank, display);
        }
    }
}
