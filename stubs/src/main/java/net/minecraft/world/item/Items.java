// Stand-in for Minecraft: the items the mod and the example name, registered as minecraft:<name>.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.food.FoodProperties;

public final class Items {
    public static final Item AIR = reg("air", 64),
            // tools (vanilla durability); pickaxes carry the pickaxes tag
            IRON_PICKAXE = pick("iron_pickaxe", 250), DIAMOND_PICKAXE = pick("diamond_pickaxe", 1561),
            NETHERITE_PICKAXE = pick("netherite_pickaxe", 2031),
            IRON_SWORD = worn("iron_sword", 250), GOLDEN_SWORD = worn("golden_sword", 32),
            NETHERITE_SWORD = worn("netherite_sword", 2031), IRON_AXE = worn("iron_axe", 250),
            DIAMOND_AXE = worn("diamond_axe", 1561), SHIELD = worn("shield", 336), FISHING_ROD = worn("fishing_rod", 64),
            // armour
            IRON_HELMET = worn("iron_helmet", 165), IRON_CHESTPLATE = worn("iron_chestplate", 240), IRON_BOOTS = worn("iron_boots", 195),
            NETHERITE_HELMET = worn("netherite_helmet", 407), NETHERITE_CHESTPLATE = worn("netherite_chestplate", 592),
            LEATHER_BOOTS = worn("leather_boots", 65), TURTLE_HELMET = worn("turtle_helmet", 275),
            ELYTRA = worn("elytra", 432),
            // food
            BREAD = food("bread", 5, 6.0F), GOLDEN_APPLE = food("golden_apple", 4, 9.6F),
            ENCHANTED_GOLDEN_APPLE = food("enchanted_golden_apple", 4, 9.6F),
            // materials
            RAW_IRON = reg("raw_iron", 64), RAW_GOLD = reg("raw_gold", 64), RAW_COPPER = reg("raw_copper", 64),
            IRON_INGOT = reg("iron_ingot", 64), GOLD_INGOT = reg("gold_ingot", 64), COPPER_INGOT = reg("copper_ingot", 64),
            NETHERITE_INGOT = reg("netherite_ingot", 64), COAL = reg("coal", 64), DIAMOND = reg("diamond", 64),
            EMERALD = reg("emerald", 64), REDSTONE = reg("redstone", 64),
            AMETHYST_SHARD = reg("amethyst_shard", 64), ECHO_SHARD = reg("echo_shard", 64),
            PRISMARINE_SHARD = reg("prismarine_shard", 64), FEATHER = reg("feather", 64), SUGAR = reg("sugar", 64),
            GHAST_TEAR = reg("ghast_tear", 64), MAGMA_CREAM = reg("magma_cream", 64), RABBIT_FOOT = reg("rabbit_foot", 64),
            PHANTOM_MEMBRANE = reg("phantom_membrane", 64), NETHER_STAR = reg("nether_star", 64),
            HEART_OF_THE_SEA = reg("heart_of_the_sea", 64), BOOK = reg("book", 64),
            ENCHANTED_BOOK = reg("enchanted_book", 1), WRITABLE_BOOK = reg("writable_book", 1),
            EXPERIENCE_BOTTLE = reg("experience_bottle", 64), ENDER_PEARL = reg("ender_pearl", 16),
            TOTEM_OF_UNDYING = reg("totem_of_undying", 1), GOAT_HORN = reg("goat_horn", 1), SPYGLASS = reg("spyglass", 1),
            // blocks as items
            STONE = reg("stone", 64), DEEPSLATE = reg("deepslate", 64), OAK_LOG = reg("oak_log", 64),
            NETHER_WART_BLOCK = reg("nether_wart_block", 64), WARPED_WART_BLOCK = reg("warped_wart_block", 64),
            SHROOMLIGHT = reg("shroomlight", 64), SLIME_BLOCK = reg("slime_block", 64),
            AMETHYST_CLUSTER = reg("amethyst_cluster", 64), SCULK_SENSOR = reg("sculk_sensor", 64),
            CRAFTING_TABLE = reg("crafting_table", 64), FURNACE = reg("furnace", 64), BLAST_FURNACE = reg("blast_furnace", 64),
            ANVIL = reg("anvil", 64), SMITHING_TABLE = reg("smithing_table", 64), BREWING_STAND = reg("brewing_stand", 64),
            ENCHANTING_TABLE = reg("enchanting_table", 64);

    private Items() {}

    private static Item reg(String name, int stack, int durability, FoodProperties food) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), new Item(stack, durability, food));
    }

    /**
     * Every item made through here, the block items included, is a plain Item rather than
     * Minecraft's BlockItem.
     */
    private static Item reg(String name, int stack) { return reg(name, stack, 0, null); }

    /**
     * Armour made here has durability only; unlike Minecraft's ArmorItem it adds no armour or
     * toughness when worn.
     */
    private static Item worn(String name, int durability) { return reg(name, 1, durability, null); }

    /**
     * Unlike Minecraft, the food carries no effects, so a golden apple gives neither absorption
     * nor regeneration when eaten.
     */
    private static Item food(String name, int nutrition, float saturation) { return reg(name, 64, 0, new FoodProperties(nutrition, saturation)); }

    /**
     * Only pickaxes get a tool tag; unlike Minecraft, swords and axes here have no tool rules for
     * mining.
     */
    private static Item pick(String name, int durability) {
        Item item = worn(name, durability);
        item.tags.add(ItemTags.PICKAXES);
        return item;
    }
}
