/*
 * Holds the mod's skill graph: define() builds the shipped nodes once into an immutable default
 * list, and index() publishes a chosen subset of them into the lookup tables that the static
 * accessors read. The static initializer indexes the defaults unchanged, so lookups work before
 * any config is read. rebuild() later collects the ids the config disables, extends that set over
 * branch, fusion-partner and parent dependencies, applies per-node overrides to the survivors, and
 * re-indexes. All state is static and shared, and each index() call clears every table before
 * refilling it, so no entry from the previous graph is left behind.
 */
package com.evdetec.musclememory.skill;

import com.evdetec.musclememory.Config;
import com.evdetec.musclememory.MuscleMemoryMod;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/** The full skill graph — built once at startup, and rebuilt when the config's rules change. */
public final class SkillTrees {

    /**
     * Grid size of a branch's layout. Every at() call in define() uses a first coordinate from 0
     * to 2 and a second from 0 to 4, which fits these three columns and five rows; mastery nodes
     * take no cell.
     */
    public static final int COLUMNS = 3;
    public static final int ROWS = 5;

    /** Every node this mod ships, in declaration order. */
    private static final List<SkillNode> DEFAULTS = List.copyOf(define());

    /**
     * The nodes currently in play, replaced wholesale by index(). It is empty only until the
     * static block below runs.
     */
    private static List<SkillNode> all = List.of();
    /**
     * Enabled branches in SkillCategory.VALUES order; enabled() and branches() read this list.
     */
    private static List<SkillCategory> branches = List.of(SkillCategory.VALUES);

    /**
     * Holds only nodes in play, so byId() resolves a disabled node's id to null.
     */
    private static final Map<String, SkillNode> BY_ID = new HashMap<>();
    /**
     * Non-fusion nodes per branch. Fusion nodes go only to FUSION, so of() never returns them.
     */
    private static final Map<SkillCategory, List<SkillNode>> BY_CATEGORY = new EnumMap<>(SkillCategory.class);
    /**
     * Nodes per perk across every node in play, fusions included, since a fusion can carry a perk.
     */
    private static final Map<Perk, List<SkillNode>> BY_PERK = new EnumMap<>(Perk.class);
    /**
     * Fusion nodes in declaration order. Unlike the map values, which index() replaces with fresh
     * lists, this one list object is cleared and refilled, so a reference obtained from fusion()
     * reflects later rebuilds.
     */
    private static final List<SkillNode> FUSION = new ArrayList<>();

    static {
        // Static initializers run in textual order, so this block must stay after the map and list
        // fields it fills; placed earlier, index() would find them still null. Indexing here makes
        // the full default graph available before rebuild() is ever called.
        index(DEFAULTS, List.of(SkillCategory.VALUES));
    }

    private SkillTrees() {}

    /**
     * Declares the shipped nodes branch by branch. Each builder chain gives an id and home branch,
     * a grid cell through at(), rank settings, an optional gate through needs() and a predecessor
     * through after(). It then adds attribute modifiers, a perk or an ability, plus a display
     * value for shows(). after() refers to another node by its id string, so renaming an id means
     * updating every after() that names it.
     */
    private static List<SkillNode> define() {
        List<SkillNode> n = new ArrayList<>();

        // ===== Combat =====
        n.add(SkillNode.builder("might", SkillCategory.COMBAT).at(0,0).ranks(5,1).icon(Items.IRON_SWORD)
                .attr(Attributes.ATTACK_DAMAGE, 1.0, AttributeModifier.Operation.ADD_VALUE)
                .shows(1.0, SkillNode.Display.FLAT).build());
        n.add(SkillNode.builder("toughness", SkillCategory.COMBAT).at(2,0).ranks(5,1).icon(Items.IRON_CHESTPLATE)
                .attr(Attributes.ARMOR, 1.0, AttributeModifier.Operation.ADD_VALUE)
                .shows(1.0, SkillNode.Display.FLAT).build());
        // The shown needs() values mostly rise with depth: 4 on row 1, 10 on row 2, 18 on row 3
        // and 24 on the row-4 capstone, with exceptions such as tree_feller (6) and vein_miner
        // (14). ADD_MULTIPLIED_BASE adds amount times the attribute's base value, so 0.06 on the
        // player's base attack speed of 4.0 adds 0.24 per modifier.
        n.add(SkillNode.builder("frenzy", SkillCategory.COMBAT).at(0,1).ranks(4,2).needs(4).after("might").icon(Items.GOLDEN_SWORD)
                .attr(Attributes.ATTACK_SPEED, 0.06, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
                .shows(0.06, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("bulwark", SkillCategory.COMBAT).at(2,1).ranks(3,2).needs(4).after("toughness").icon(Items.SHIELD)
                .attr(Attributes.KNOCKBACK_RESISTANCE, 0.10, AttributeModifier.Operation.ADD_VALUE)
                .shows(0.10, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("sweep", SkillCategory.COMBAT).at(0,2).ranks(3,2).needs(10).after("frenzy").icon(Items.IRON_AXE)
                .attr(Attributes.SWEEPING_DAMAGE_RATIO, 0.15, AttributeModifier.Operation.ADD_VALUE)
                .shows(0.15, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("bloodlust", SkillCategory.COMBAT).at(2,2).ranks(3,3).needs(10).after("bulwark").icon(Items.GHAST_TEAR)
                .perk(Perk.LIFESTEAL).shows(0.05, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("executioner", SkillCategory.COMBAT).at(1,3).ranks(2,4).needs(18).after("sweep").icon(Items.DIAMOND_AXE)
                .perk(Perk.EXECUTIONER).shows(0.25, SkillNode.Display.PERCENT).build());
        // Each row-4 capstone grants an Ability rather than a perk or attribute and has no shows()
        // value.
        n.add(SkillNode.builder("war_cry", SkillCategory.COMBAT).at(1,4).ranks(1,5).needs(24).after("executioner").icon(Items.GOAT_HORN)
                .ability(Ability.WAR_CRY).build());

        // ===== Mining =====
        n.add(SkillNode.builder("swift_hands", SkillCategory.MINING).at(0,0).ranks(5,1).icon(Items.IRON_PICKAXE)
                .attr(Attributes.BLOCK_BREAK_SPEED, 0.10, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
                .shows(0.10, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("efficiency", SkillCategory.MINING).at(2,0).ranks(4,1).icon(Items.REDSTONE)
                .attr(Attributes.MINING_EFFICIENCY, 0.5, AttributeModifier.Operation.ADD_VALUE)
                .shows(0.5, SkillNode.Display.FLAT).build());
        n.add(SkillNode.builder("tree_feller", SkillCategory.MINING).at(1,1).ranks(2,2).needs(6).after("swift_hands").icon(Items.OAK_LOG)
                .perk(Perk.TREE_FELLER).shows(24, SkillNode.Display.LEVEL).build());
        // vein_miner follows vein, which is declared further down. rebuild()'s repeat-until-stable
        // loop still drops vein_miner when vein is dropped, so declaration order need not put
        // parents first.
        n.add(SkillNode.builder("vein_miner", SkillCategory.MINING).at(1,2).ranks(3,3).needs(14).after("vein").icon(Items.RAW_GOLD)
                .perk(Perk.VEIN_MINER).shows(8, SkillNode.Display.LEVEL).build());
        n.add(SkillNode.builder("long_arms", SkillCategory.MINING).at(0,1).ranks(3,2).needs(4).after("swift_hands").icon(Items.FISHING_ROD)
                .attr(Attributes.BLOCK_INTERACTION_RANGE, 0.5, AttributeModifier.Operation.ADD_VALUE)
                .shows(0.5, SkillNode.Display.FLAT).build());
        n.add(SkillNode.builder("diver", SkillCategory.MINING).at(2,1).ranks(2,2).needs(4).after("efficiency").icon(Items.HEART_OF_THE_SEA)
                .attr(Attributes.SUBMERGED_MINING_SPEED, 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
                .shows(0.5, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("stone_skin", SkillCategory.MINING).at(0,2).ranks(2,2).needs(10).after("long_arms").icon(Items.STONE)
                .attr(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE, 0.25, AttributeModifier.Operation.ADD_VALUE)
                .shows(0.25, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("vein", SkillCategory.MINING).at(2,2).ranks(3,3).needs(10).after("diver").icon(Items.RAW_IRON)
                .perk(Perk.ORE_BONUS).shows(0.08, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("miners_blessing", SkillCategory.MINING).at(1,3).ranks(2,4).needs(18).after("vein").icon(Items.DIAMOND_PICKAXE)
                .perk(Perk.MINERS_BLESSING).shows(1, SkillNode.Display.LEVEL).build());
        n.add(SkillNode.builder("crusher", SkillCategory.MINING).at(1,4).ranks(1,5).needs(24).after("miners_blessing")
                .icon(Items.NETHERITE_PICKAXE).ability(Ability.CRUSHER).build());

        // ===== Survival =====
        n.add(SkillNode.builder("vitality", SkillCategory.SURVIVAL).at(0,0).ranks(5,1).icon(Items.GOLDEN_APPLE)
                .attr(Attributes.MAX_HEALTH, 2.0, AttributeModifier.Operation.ADD_VALUE)
                .shows(2.0, SkillNode.Display.FLAT).build());
        n.add(SkillNode.builder("endurance", SkillCategory.SURVIVAL).at(2,0).ranks(4,1).icon(Items.IRON_HELMET)
                .attr(Attributes.ARMOR_TOUGHNESS, 1.0, AttributeModifier.Operation.ADD_VALUE)
                .shows(1.0, SkillNode.Display.FLAT).build());
        // A negative amount shrinks the attribute: with ADD_MULTIPLIED_BASE, −0.20 takes a fifth
        // of the base burning time off per modifier.
        n.add(SkillNode.builder("fireproof", SkillCategory.SURVIVAL).at(0,1).ranks(4,2).needs(4).after("vitality").icon(Items.MAGMA_CREAM)
                .attr(Attributes.BURNING_TIME, -0.20, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
                .shows(-0.20, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("lungs", SkillCategory.SURVIVAL).at(2,1).ranks(2,2).needs(4).after("endurance").icon(Items.TURTLE_HELMET)
                .attr(Attributes.OXYGEN_BONUS, 2.0, AttributeModifier.Operation.ADD_VALUE)
                .shows(2.0, SkillNode.Display.FLAT).build());
        n.add(SkillNode.builder("well_fed", SkillCategory.SURVIVAL).at(0,2).ranks(3,2).needs(10).after("fireproof").icon(Items.BREAD)
                .perk(Perk.WELL_FED).shows(0.20, SkillNode.Display.PERCENT).build());
        // absorb carries both an attribute modifier and a perk, so it raises max absorption and is
        // also listed in BY_PERK under ABSORPTION.
        n.add(SkillNode.builder("absorb", SkillCategory.SURVIVAL).at(2,2).ranks(3,3).needs(10).after("lungs").icon(Items.ENCHANTED_GOLDEN_APPLE)
                .attr(Attributes.MAX_ABSORPTION, 2.0, AttributeModifier.Operation.ADD_VALUE)
                .perk(Perk.ABSORPTION).shows(2.0, SkillNode.Display.FLAT).build());
        n.add(SkillNode.builder("second_wind", SkillCategory.SURVIVAL).at(1,3).ranks(1,5).needs(18).after("absorb").icon(Items.TOTEM_OF_UNDYING)
                .perk(Perk.SECOND_WIND).shows(4, SkillNode.Display.LEVEL).build());
        n.add(SkillNode.builder("bastion", SkillCategory.SURVIVAL).at(1,4).ranks(1,5).needs(24).after("second_wind")
                .icon(Items.NETHERITE_CHESTPLATE).ability(Ability.BASTION).build());

        // ===== Agility =====
        n.add(SkillNode.builder("swift", SkillCategory.AGILITY).at(0,0).ranks(5,1).icon(Items.FEATHER)
                .attr(Attributes.MOVEMENT_SPEED, 0.04, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
                .shows(0.04, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("leap", SkillCategory.AGILITY).at(2,0).ranks(3,1).icon(Items.RABBIT_FOOT)
                .attr(Attributes.JUMP_STRENGTH, 0.08, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
                .shows(0.08, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("soft_landing", SkillCategory.AGILITY).at(0,1).ranks(4,2).needs(4).after("swift").icon(Items.LEATHER_BOOTS)
                .attr(Attributes.SAFE_FALL_DISTANCE, 2.0, AttributeModifier.Operation.ADD_VALUE)
                .shows(2.0, SkillNode.Display.FLAT).build());
        n.add(SkillNode.builder("stride", SkillCategory.AGILITY).at(2,1).ranks(2,2).needs(4).after("leap").icon(Items.IRON_BOOTS)
                .attr(Attributes.STEP_HEIGHT, 0.5, AttributeModifier.Operation.ADD_VALUE)
                .shows(0.5, SkillNode.Display.FLAT).build());
        n.add(SkillNode.builder("swimmer", SkillCategory.AGILITY).at(0,2).ranks(4,2).needs(10).after("soft_landing").icon(Items.PRISMARINE_SHARD)
                .attr(Attributes.WATER_MOVEMENT_EFFICIENCY, 0.25, AttributeModifier.Operation.ADD_VALUE)
                .shows(0.25, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("shadow", SkillCategory.AGILITY).at(2,2).ranks(3,2).needs(10).after("stride").icon(Items.SCULK_SENSOR)
                .attr(Attributes.SNEAKING_SPEED, 0.15, AttributeModifier.Operation.ADD_VALUE)
                .shows(0.15, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("featherfall", SkillCategory.AGILITY).at(1,3).ranks(3,4).needs(18).after("swimmer").icon(Items.SLIME_BLOCK)
                .attr(Attributes.FALL_DAMAGE_MULTIPLIER, -0.25, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
                .shows(-0.25, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("dash", SkillCategory.AGILITY).at(1,4).ranks(1,5).needs(24).after("featherfall").icon(Items.SUGAR)
                .ability(Ability.DASH).build());

        // ===== Arcane =====
        n.add(SkillNode.builder("fortune", SkillCategory.ARCANE).at(0,0).ranks(4,1).icon(Items.EMERALD)
                .attr(Attributes.LUCK, 1.0, AttributeModifier.Operation.ADD_VALUE)
                .shows(1.0, SkillNode.Display.FLAT).build());
        n.add(SkillNode.builder("scholar", SkillCategory.ARCANE).at(2,0).ranks(5,1).icon(Items.BOOK)
                .perk(Perk.SCHOLAR).shows(0.15, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("alchemist", SkillCategory.ARCANE).at(0,1).ranks(3,2).needs(4).after("fortune").icon(Items.BREWING_STAND)
                .perk(Perk.ALCHEMIST).shows(0.20, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("lightness", SkillCategory.ARCANE).at(2,1).ranks(2,2).needs(4).after("scholar").icon(Items.PHANTOM_MEMBRANE)
                .attr(Attributes.GRAVITY, -0.08, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
                .shows(-0.08, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("farsight", SkillCategory.ARCANE).at(0,2).ranks(2,2).needs(10).after("alchemist").icon(Items.SPYGLASS)
                .attr(Attributes.ENTITY_INTERACTION_RANGE, 0.5, AttributeModifier.Operation.ADD_VALUE)
                .shows(0.5, SkillNode.Display.FLAT).build());
        n.add(SkillNode.builder("soulbound", SkillCategory.ARCANE).at(2,2).ranks(3,3).needs(10).after("lightness").icon(Items.ECHO_SHARD)
                .perk(Perk.SOULBOUND).shows(0.30, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("enlightenment", SkillCategory.ARCANE).at(1,3).ranks(2,5).needs(18).after("soulbound").icon(Items.NETHER_STAR)
                .perk(Perk.ENLIGHTENMENT).shows(0.25, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("blink", SkillCategory.ARCANE).at(1,4).ranks(1,5).needs(24).after("enlightenment").icon(Items.ENDER_PEARL)
                .ability(Ability.BLINK).build());

        // ===== Craft =====
        n.add(SkillNode.builder("steady_hands", SkillCategory.CRAFT).at(0,0).ranks(5,1).icon(Items.IRON_INGOT)
                .perk(Perk.SELF_REPAIR).shows(1, SkillNode.Display.LEVEL).build());
        n.add(SkillNode.builder("thrifty", SkillCategory.CRAFT).at(2,0).ranks(4,1).icon(Items.ANVIL)
                .perk(Perk.ANVIL_SAVER).shows(0.10, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("bulk_work", SkillCategory.CRAFT).at(0,1).ranks(3,2).needs(4).after("steady_hands").icon(Items.IRON_CHESTPLATE)
                .perk(Perk.CRAFT_BONUS).shows(1, SkillNode.Display.LEVEL).build());
        n.add(SkillNode.builder("smelter", SkillCategory.CRAFT).at(2,1).ranks(3,2).needs(4).after("thrifty").icon(Items.FURNACE)
                .perk(Perk.SMELT_BONUS).shows(0.10, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("auto_smelt", SkillCategory.CRAFT).at(0,2).ranks(1,4).needs(10).after("bulk_work").icon(Items.BLAST_FURNACE)
                .perk(Perk.AUTO_SMELT).shows(1, SkillNode.Display.LEVEL).build());
        n.add(SkillNode.builder("apprentice", SkillCategory.CRAFT).at(2,2).ranks(3,3).needs(10).after("smelter").icon(Items.WRITABLE_BOOK)
                .perk(Perk.APPRENTICE).shows(1, SkillNode.Display.LEVEL).build());
        n.add(SkillNode.builder("master_smith", SkillCategory.CRAFT).at(1,3).ranks(1,5).needs(18).after("auto_smelt").icon(Items.SMITHING_TABLE)
                .perk(Perk.MASTER_SMITH).shows(1, SkillNode.Display.LEVEL).build());
        n.add(SkillNode.builder("forge", SkillCategory.CRAFT).at(1,4).ranks(1,5).needs(24).after("master_smith").icon(Items.NETHERITE_INGOT)
                .ability(Ability.FORGE).build());

        // ===== Mastery — one unlimited node per branch =====
        n.add(SkillNode.builder("mastery_combat", SkillCategory.COMBAT).unlimited().cost(4).icon(Items.NETHERITE_SWORD)
                .attr(Attributes.ATTACK_DAMAGE, 0.5, AttributeModifier.Operation.ADD_VALUE)
                .shows(0.5, SkillNode.Display.FLAT).build());
        // The six mastery nodes around this line are unlimited, priced with cost(4) and given no
        // grid cell. masteryOf() returns the first unlimited node it meets in a branch's list.
        n.add(SkillNode.builder("mastery_mining", SkillCategory.MINING).unlimited().cost(4).icon(Items.DIAMOND)
                .attr(Attributes.BLOCK_BREAK_SPEED, 0.04, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
                .shows(0.04, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("mastery_survival", SkillCategory.SURVIVAL).unlimited().cost(4).icon(Items.NETHERITE_HELMET)
                .attr(Attributes.MAX_HEALTH, 1.0, AttributeModifier.Operation.ADD_VALUE)
                .shows(1.0, SkillNode.Display.FLAT).build());
        n.add(SkillNode.builder("mastery_agility", SkillCategory.AGILITY).unlimited().cost(4).icon(Items.ELYTRA)
                .attr(Attributes.MOVEMENT_SPEED, 0.015, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
                .shows(0.015, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("mastery_arcane", SkillCategory.ARCANE).unlimited().cost(4).icon(Items.AMETHYST_SHARD)
                .attr(Attributes.LUCK, 0.25, AttributeModifier.Operation.ADD_VALUE)
                .shows(0.25, SkillNode.Display.FLAT).build());
        n.add(SkillNode.builder("mastery_craft", SkillCategory.CRAFT).unlimited().cost(4).icon(Items.SMITHING_TABLE)
                .attr(Attributes.MINING_EFFICIENCY, 0.25, AttributeModifier.Operation.ADD_VALUE)
                .shows(0.25, SkillNode.Display.FLAT).build());

        // ===== Fusions — each pairs two branches =====
        n.add(SkillNode.builder("riposte", SkillCategory.COMBAT).with(SkillCategory.AGILITY).at(0,0).ranks(3,3).needs(10)
                .icon(Items.SHIELD).perk(Perk.RIPOSTE).shows(0.30, SkillNode.Display.PERCENT).build());
        // Each fusion is built on a home branch plus a second branch passed to with(), and has a
        // gate but no after(). rebuild() drops it when either branch is disabled, and index()
        // files it in FUSION rather than under its home branch.
        n.add(SkillNode.builder("adrenaline", SkillCategory.SURVIVAL).with(SkillCategory.AGILITY).at(2,0).ranks(3,3).needs(10)
                .icon(Items.SUGAR).perk(Perk.ADRENALINE).shows(0.15, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("soul_harvest", SkillCategory.COMBAT).with(SkillCategory.ARCANE).at(0,1).ranks(2,3).needs(10)
                .icon(Items.EXPERIENCE_BOTTLE).perk(Perk.SOUL_HARVEST).shows(0.5, SkillNode.Display.PERCENT).build());
        n.add(SkillNode.builder("deep_roots", SkillCategory.MINING).with(SkillCategory.SURVIVAL).at(2,1).ranks(2,3).needs(10)
                .icon(Items.DEEPSLATE).perk(Perk.DEEP_ROOTS).shows(2.0, SkillNode.Display.FLAT).build());
        n.add(SkillNode.builder("toolwright", SkillCategory.MINING).with(SkillCategory.CRAFT).at(0,2).ranks(1,4).needs(14)
                .icon(Items.SMITHING_TABLE).perk(Perk.TOOLWRIGHT).shows(1, SkillNode.Display.LEVEL).build());
        n.add(SkillNode.builder("enchanted_steel", SkillCategory.CRAFT).with(SkillCategory.ARCANE).at(2,2).ranks(2,3).needs(10)
                .icon(Items.ENCHANTING_TABLE).perk(Perk.ENCHANTED_STEEL).shows(0.20, SkillNode.Display.PERCENT).build());

        // This list is still mutable; the DEFAULTS initializer wraps it with List.copyOf.
        return n;
    }

    /**
     * Rebuilds the live skill graph from the shipped defaults overlaid with the config's per-node
     * and per-branch rules.
     *
     * A disabled branch drops out whole; a disabled node drops out whole; and every node beneath
     * a dropped one drops too, as does a fusion whose partner branch is off. Survivors are
     * re-created carrying the config's cost, rank and requirement overrides.
     */
    public static void rebuild() {
        // The loop below extends offNodes in place, so it ends up holding every id that must be
        // left out, not only the ids the config lists.
        Set<SkillCategory> offBranches = Config.disabledBranches();
        Set<String> offNodes = Config.disabledNodes();

        // Per-id overrides. Map.get yields null for an id the config does not mention, and that
        // null is passed straight to withOverrides.
        Map<String, Integer> costs = Config.nodeCosts();
        Map<String, Integer> ranks = Config.nodeRanks();
        Map<String, Integer> gates = Config.nodeRequirements();

        // Anything that depends on something off is off too; loop until the set stops growing.
        boolean grew = true;
        // Fixed-point loop: a pass that adds any id forces another pass, and the loop ends after
        // the first pass that adds none. It terminates because each adding pass grows offNodes by
        // at least one id from the finite DEFAULTS. With only diver disabled, pass 1 skips
        // vein_miner (vein is still on), then drops vein, miners_blessing and crusher in turn.
        // Pass 2 drops vein_miner, and pass 3 adds nothing and stops.
        while (grew) {
            grew = false;
            for (SkillNode d : DEFAULTS) {
                // Ids that are already off are skipped, so each id is added once and a pass that
                // finds nothing new leaves grew false.
                if (offNodes.contains(d.id())) continue;
                boolean orphaned = offBranches.contains(d.category())
                        || (d.isFusion() && offBranches.contains(d.partner()))
                        || (d.parentId() != null && offNodes.contains(d.parentId()));
                if (orphaned) { offNodes.add(d.id()); grew = true; }
            }
        }

        // Survivors keep DEFAULTS order. The DEFAULTS list is never replaced, so every rebuild()
        // filters from the same shipped list rather than from the previous result.
        List<SkillNode> active = new ArrayList<>();
        for (SkillNode d : DEFAULTS) {
            if (!offNodes.contains(d.id()))
                active.add(d.withOverrides(costs.get(d.id()), ranks.get(d.id()), gates.get(d.id())));
        }

        // Walking VALUES keeps enabled branches in enum order, whatever order the config's set
        // iterates in.
        List<SkillCategory> enabledBranches = new ArrayList<>();
        for (SkillCategory c : SkillCategory.VALUES) if (!offBranches.contains(c)) enabledBranches.add(c);

        index(active, enabledBranches);

        // Logs only when at least one node or branch was left out, reporting kept counts against
        // shipped counts.
        if (active.size() != DEFAULTS.size() || enabledBranches.size() != SkillCategory.VALUES.length)
            MuscleMemoryMod.LOGGER.info(
                    "Skill tree: {} of {} nodes and {} of {} branches in play",
                    active.size(), DEFAULTS.size(), enabledBranches.size(), SkillCategory.VALUES.length);
    }

    /**
     * Rebuilds every index from scratch. The published lists become immutable copies, all tables
     * are cleared, then each node is filed by id, under its branch or in FUSION, and under its
     * perk if it has one.
     */
    private static void index(List<SkillNode> nodes, List<SkillCategory> enabledBranches) {
        all = List.copyOf(nodes);
        branches = List.copyOf(enabledBranches);

        BY_ID.clear();
        BY_CATEGORY.clear();
        BY_PERK.clear();
        FUSION.clear();

        // put() overwrites on a repeated id, so a duplicate would leave only the later node in
        // BY_ID while both stay in all and in the other tables.
        for (SkillNode s : all) {
            BY_ID.put(s.id(), s);
            if (s.isFusion()) FUSION.add(s);
            else BY_CATEGORY.computeIfAbsent(s.category(), k -> new ArrayList<>()).add(s);
            if (s.perk() != null) BY_PERK.computeIfAbsent(s.perk(), k -> new ArrayList<>()).add(s);
        }
        // Every branch and perk maps to a list, even if it is empty.
        for (SkillCategory c : SkillCategory.VALUES) BY_CATEGORY.putIfAbsent(c, List.of());
        // Filling gaps means a disabled branch or an unused perk maps to an empty immutable list,
        // while populated entries are the ArrayLists built above.
        for (Perk p : Perk.values()) BY_PERK.putIfAbsent(p, List.of());
    }

    /** Every node in play. */
    public static List<SkillNode> all() { return all; }

    /** The shipped tree, before any config override. */
    public static List<SkillNode> defaults() { return DEFAULTS; }

    /** The branches the config leaves on, in stable order. */
    public static List<SkillCategory> branches() { return branches; }

    /** Whether a branch is on — a disabled branch's nodes are carved out entirely. */
    public static boolean enabled(SkillCategory category) { return branches.contains(category); }

    /**
     * Null for an unknown id and for an id left out by the last rebuild().
     */
    @Nullable public static SkillNode byId(String id) { return BY_ID.get(id); }

    /**
     * Returns the index's own list for that branch, not a copy; a later rebuild() installs a new
     * list rather than changing this one. Fusion nodes are never in it.
     */
    public static List<SkillNode> of(SkillCategory category) {
        return BY_CATEGORY.getOrDefault(category, List.of());
    }

    /**
     * Fusion nodes in play; see FUSION for how this list behaves across rebuilds.
     */
    public static List<SkillNode> fusion() { return FUSION; }

    @Nullable
    public static SkillNode masteryOf(SkillCategory category) {
        // Scans only the branch's non-fusion nodes and returns the first unlimited one. It returns
        // null when the branch is off or its mastery node is disabled.
        for (SkillNode s : of(category)) if (s.unlimited()) return s;
        return null;
    }

    /** Bearers of a perk among the nodes in play. */
    public static List<SkillNode> withPerk(Perk perk) {
        // Empty, never null, for a perk that no node in play carries, for example after the config
        // disables that perk's only bearer.
        return BY_PERK.getOrDefault(perk, List.of());
    }
}
