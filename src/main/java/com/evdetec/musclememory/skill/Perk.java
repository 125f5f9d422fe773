package com.evdetec.musclememory.skill;

/**
 * Behavioral perks a skill node can grant; effects read the perk's rank.
 */
public enum Perk {
    /**
     * Ranks are read per player, and the shown effects treat rank 0 as off and scale linearly.
     * Vein Miner adds 8 ores and Tree Feller 24 logs per rank. Anvil Saver takes 10% and Enchanted
     * Steel 20% off anvil level costs per rank.
     */
    EXECUTIONER,
    LIFESTEAL,
    ORE_BONUS,
    /** Vein Miner: breaking an ore breaks the connected ore of the same block (up to a cap). */
    VEIN_MINER,
    /** Tree Feller: breaking a log of a real tree fells the whole tree. */
    TREE_FELLER,
    MINERS_BLESSING,
    WELL_FED,
    ABSORPTION,
    SECOND_WIND,
    SCHOLAR,
    ALCHEMIST,
    SOULBOUND,
    ENLIGHTENMENT,
    RIPOSTE,
    ADRENALINE,
    SOUL_HARVEST,
    DEEP_ROOTS,
    /** Toolwright: chained breaks don't wear the held tool. */
    TOOLWRIGHT,
    /** Enchanted Steel: anvil level costs shrink and the material cost is waived. */
    ENCHANTED_STEEL,
    SELF_REPAIR,
    /** Anvil Saver: anvil level costs shrink. */
    ANVIL_SAVER,
    CRAFT_BONUS,
    SMELT_BONUS,
    AUTO_SMELT,
    APPRENTICE,
    /** Master Smith: the anvil prior-work penalty is filed down to a cap. */
    MASTER_SMITH;
}
