/*
 * Declares the mod's NeoForge config spec in a static initializer and exposes helpers that turn
 * the raw string lists into typed sets and maps. The builder is pushed into three sections,
 * thresholds, tree and general, each closed by a pop before the next opens, and SPEC is built
 * last, so every value field is assigned before it. The resolved helpers read the current config
 * on each call and build a new collection every time. Unknown branch ids and malformed
 * 'nodeId=number' entries are logged and skipped rather than failing the load.
 */
package com.evdetec.musclememory;

import com.evdetec.musclememory.skill.SkillCategory;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Mod config: effort thresholds per branch, the shape of the skill tree and a
 * few general options.
 */
public final class Config {

    /**
     * Used only by the static block; each define call lands in whichever section is currently
     * pushed, so the order of push, define and pop calls decides the layout of the config file.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // --- Effort needed for each branch's first point.
    public static final ModConfigSpec.DoubleValue COMBAT_BASE;
    public static final ModConfigSpec.DoubleValue MINING_BASE;
    public static final ModConfigSpec.DoubleValue SURVIVAL_BASE;
    public static final ModConfigSpec.DoubleValue AGILITY_BASE;
    public static final ModConfigSpec.DoubleValue ARCANE_BASE;
    public static final ModConfigSpec.DoubleValue CRAFT_BASE;

    /** Threshold multiplier added per point already earned in a branch. */
    public static final ModConfigSpec.DoubleValue CURVE_GROWTH;

    // --- General options
    public static final ModConfigSpec.IntValue RESPEC_LEVEL_COST;
    public static final ModConfigSpec.BooleanValue ANNOUNCE_POINTS;

    // --- Tree shape (per node, effective on world load)
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DISABLED_BRANCHES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DISABLED_NODES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> NODE_COSTS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> NODE_RANKS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> NODE_REQUIREMENTS;

    /**
     * Assigned last in the static block, after every value has been defined, so it covers all of
     * them.
     */
    public static final ModConfigSpec SPEC;

    private Config() {}

    static {
        // The comment given before push labels the 'thresholds' section itself; every range
        // defined until the following pop belongs to that section.
        BUILDER.comment(
                "Effort needed for the first point of a branch. Every point earned makes the",
                "next one cost 'curveGrowth' more (see below).").push("thresholds");

        COMBAT_BASE = BUILDER
                .comment("Combat effort = max health of the mobs you kill.")
                .defineInRange("combatBase", 40.0, 1.0, 100_000.0);
        MINING_BASE = BUILDER
                .comment("Mining effort = 1 + block hardness, ores count five times.")
                .defineInRange("miningBase", 200.0, 1.0, 100_000.0);
        SURVIVAL_BASE = BUILDER
                .comment("Survival effort = damage taken from an attacker x3 plus nutrition eaten x3.")
                .defineInRange("survivalBase", 80.0, 1.0, 100_000.0);
        AGILITY_BASE = BUILDER
                .comment("Agility effort = blocks travelled (sprinting and swimming count more), plus 2 per jump.")
                .defineInRange("agilityBase", 400.0, 1.0, 100_000.0);
        ARCANE_BASE = BUILDER
                .comment("Arcane effort = experience picked up, enchanting and villager trades.")
                .defineInRange("arcaneBase", 120.0, 1.0, 100_000.0);
        CRAFT_BASE = BUILDER
                .comment(
                        "Craft effort = 2 per craft, 4 per smelt. Crafting is cheap to repeat,",
                        "so this base is deliberately high.")
                .defineInRange("craftBase", 200.0, 1.0, 100_000.0);

        // Unlike the bases, whose minimum of 1.0 keeps every first-point threshold positive, the
        // growth may be 0.0, which leaves the threshold unchanged by points already earned.
        CURVE_GROWTH = BUILDER
                .comment("Threshold multiplier per point already earned in that branch.")
                .defineInRange("curveGrowth", 0.3, 0.0, 10.0);
        BUILDER.pop();

        // -------------------------------------------------------------- tree
        BUILDER.comment(
                "Which parts of the tree exist. Everything here takes effect when the world",
                "loads and is sent to players when they join, so a pack can reshape the tree",
                "without touching the mod file.",
                "",
                "Node ids are the ones in the tooltips' translation keys, e.g. 'vein_miner'.",
                "Run '/musclememory nodes' in game to print the full list.").push("tree");

        // Each list defaults to empty, its new-element supplier yields an empty string and its
        // validator accepts any String, so ids are not checked at load; they are trimmed, looked
        // up and parsed only by the resolved helpers below.
        DISABLED_BRANCHES = BUILDER
                .comment(
                        "Branches to remove entirely, by id:",
                        "combat, mining, survival, agility, arcane, craft.",
                        "Their tab disappears and they stop earning points.")
                .defineList("disabledBranches", List.of(), () -> "", entry -> entry instanceof String);
        DISABLED_NODES = BUILDER
                .comment(
                        "Nodes to remove, by id. Anything that hangs off a removed node is",
                        "removed with it, since it could never be reached otherwise.")
                .defineList("disabledNodes", List.of(), () -> "", entry -> entry instanceof String);

        NODE_COSTS = BUILDER
                .comment(
                        "Point cost per rank, as 'nodeId=points'. For the uncapped mastery",
                        "nodes this is the price of the first rank.",
                        "Example: [\"vein_miner=5\", \"soulbound=2\"]")
                .defineList("nodeCosts", List.of(), () -> "", entry -> entry instanceof String);
        NODE_RANKS = BUILDER
                .comment(
                        "Highest rank a node can reach, as 'nodeId=ranks'.",
                        "Mastery nodes ignore this - they are uncapped by definition.")
                .defineList("nodeRanks", List.of(), () -> "", entry -> entry instanceof String);
        NODE_REQUIREMENTS = BUILDER
                .comment(
                        "Points that must already be spent in the branch before a node opens,",
                        "as 'nodeId=points'. This is the pacing knob: raise it to push a node",
                        "later, set it to 0 to open it from the start.")
                .defineList("nodeRequiredSpent", List.of(), () -> "", entry -> entry instanceof String);
        BUILDER.pop();

        BUILDER.push("general");
        // A cost of 0 is within range and makes resetting a branch free.
        RESPEC_LEVEL_COST = BUILDER
                .comment("Experience levels charged for resetting one branch.")
                .defineInRange("respecLevelCost", 5, 0, 1000);
        ANNOUNCE_POINTS = BUILDER
                .comment("Show an action bar message when a branch produces a point.")
                .define("announcePoints", true);
        BUILDER.pop();

        // Runs after the last pop, so every pushed section is closed when the spec is built.
        SPEC = BUILDER.build();
    }

    // ------------------------------------------------------- resolved values

    /** Branches that are switched off, as live enum values. */
    public static Set<SkillCategory> disabledBranches() {
        // EnumSet iterates in enum declaration order and collapses duplicate entries, so listing
        // 'mining' twice still gives one element.
        Set<SkillCategory> out = EnumSet.noneOf(SkillCategory.class);
        for (String raw : DISABLED_BRANCHES.get()) {
            // Entries are trimmed before lookup, so ' mining ' matches; a null result is treated
            // as an unknown id and only logged.
            SkillCategory category = SkillCategory.byId(raw.trim());
            if (category == null) {
                MuscleMemoryMod.LOGGER.warn("Ignoring unknown branch '{}' in disabledBranches", raw);
                continue;
            }
            out.add(category);
        }
        return out;
    }

    /** Node ids to remove. */
    public static Set<String> disabledNodes() {
        // Ids are trimmed but not checked against any node list, so a misspelt id is kept and
        // simply matches nothing.
        Set<String> out = new HashSet<>();
        for (String raw : DISABLED_NODES.get()) {
            out.add(raw.trim());
        }
        return out;
    }

    /** Per-rank cost overrides, keyed by node id. */
    public static Map<String, Integer> nodeCosts() {
        return numbers(NODE_COSTS.get(), "nodeCosts");
    }

    public static Map<String, Integer> nodeRanks() {
        // Parsed the same way as nodeCosts; values are not range-checked here, so zero or negative
        // numbers pass through unchanged.
        return numbers(NODE_RANKS.get(), "nodeRanks");
    }

    public static Map<String, Integer> nodeRequirements() {
        // The option name passed on matches the config key 'nodeRequiredSpent', which is what the
        // warning prints.
        return numbers(NODE_REQUIREMENTS.get(), "nodeRequiredSpent");
    }

    /**
     * Splits each entry at its first '=' and trims both sides: 'vein_miner = 5' gives key
     * 'vein_miner' and value 5. '=5' has the '=' at index 0 and is logged, as are 'vein_miner='
     * and 'a=b=3', whose value text fails parseInt. A later entry with the same key replaces an
     * earlier one in the map.
     */
    private static Map<String, Integer> numbers(List<? extends String> entries, String option) {
        Map<String, Integer> out = new HashMap<>();
        for (String raw : entries) {
            int equals = raw.indexOf('=');
            if (equals > 0) {
                try {
                    out.put(raw.substring(0, equals).trim(), Integer.parseInt(raw.substring(equals + 1).trim()));
                    // Skips the warning for a parsed entry; only entries that fall through to the
                    // end of the loop body are logged.
                    continue;
                } catch (NumberFormatException ignored) {
                    // Logged below.
                }
            }
            MuscleMemoryMod.LOGGER.warn("Ignoring '{}' in {}: expected 'nodeId=number'", raw, option);
        }
        return out;
    }
}
