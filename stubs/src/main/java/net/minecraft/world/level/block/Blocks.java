// Stand-in for Minecraft: the blocks of the stand-in world, registered as minecraft:<name>.
package net.minecraft.world.level.block;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.Tags;

public final class Blocks {
    /**
     * Stone here needs no tool and drops itself, unlike Minecraft, where it needs a pickaxe and
     * drops cobblestone.
     */
    public static final Block AIR = reg("air", new Block(0, false, null, Set.of())),
            STONE = reg("stone", new Block(1.5F, false, () -> Items.STONE, Set.of())),
            BEDROCK = reg("bedrock", new Block(-1, false, null, Set.of())),
            IRON_ORE = ore("iron_ore", () -> Items.RAW_IRON), GOLD_ORE = ore("gold_ore", () -> Items.RAW_GOLD),
            COAL_ORE = ore("coal_ore", () -> Items.COAL), DIAMOND_ORE = ore("diamond_ore", () -> Items.DIAMOND),
            OAK_LOG = reg("oak_log", new Block(2.0F, false, () -> Items.OAK_LOG, Set.of(BlockTags.LOGS))),
            OAK_LEAVES = reg("oak_leaves", new LeavesBlock(0.2F)),
            NETHER_WART_BLOCK = reg("nether_wart_block", new Block(1.0F, false, () -> Items.NETHER_WART_BLOCK, Set.of())),
            WARPED_WART_BLOCK = reg("warped_wart_block", new Block(1.0F, false, () -> Items.WARPED_WART_BLOCK, Set.of())),
            SHROOMLIGHT = reg("shroomlight", new Block(1.0F, false, () -> Items.SHROOMLIGHT, Set.of()));

    private Blocks() {}

    private static Block reg(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }

    /**
     * Ores carry only the ores tag here, unlike Minecraft's, which also have their own ore and
     * pickaxe tags.
     */
    private static Block ore(String name, Supplier<Item> drop) {
        return reg(name, new Block(3.0F, true, drop, Set.<TagKey<Block>>of(Tags.Blocks.ORES)));
    }
}
