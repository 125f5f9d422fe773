/*
 * Drives mining and craft perks through harness actions and checks drops, blocks left, durability,
 * effects and anvil costs. Node ranks are set directly on the player's skills, so no points are
 * needed. The two helpers count single-item drop lines and scan a fixed box of blocks. Together
 * they show what a break chained to and what it left standing. The vein tests cover the chain
 * limit, a chain stopping at the pickaxe's last durability point, the wrong tool and creative
 * mode. The tree tests cover canopy detection, cuts partway up a trunk and the per-rank log limit.
 * A direct BlockDropsEvent checks smelting counts.
 */
package com.evdetec.musclememory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdetec.musclememory.data.PlayerSkills;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MiningCraftPerksTest {
    /**
     * JUnit gives each test its own fresh world folder.
     */
    @TempDir Path world;

    private static int drops(List<String> lines, String item) {
        // Counts only lines for a single item, so a stack dropped as "× 3" is not counted here.
        return Collections.frequency(lines, "[drop] minecraft:" + item + " × 1");
    }

    private static int left(Play play, Block block) {
        // Scans x and z from -8 to 12 and y from 64 to 71, which covers the test fills. Blocks at
        // y 72 and above are not counted, which is why the tall tree is checked directly.
        int n = 0;
        for (int x = -8; x <= 12; x++)
            for (int y = 64; y < 72; y++)
                for (int z = -8; z <= 12; z++)
                    if (play.player().level().getBlockState(new BlockPos(x, y, z)).is(block)) n++;
        return n;
    }

    @Test
    void miningPerksChainSmeltDoubleAndHaste() {
        Play play = Play.login(world);
        PlayerSkills s = play.skills();
        for (String id : List.of("vein_miner", "auto_smelt", "toolwright", "tree_feller")) s.setRank(id, 1);
        s.setRank("vein", 13);
        s.setRank("miners_blessing", 2);
        // Three ores at y 64 and two touching them at y 65 form one five-ore vein. The five-log
        // column topped by natural leaves counts as a tree.
        List<String> seen = play.act("fill iron_ore 2 64 0 4 64 0", "fill iron_ore 2 65 0 3 65 0", "hold iron_pickaxe",
                "break 2 64 0", "fill oak_log 5 64 5 5 68 5", "fill oak_leaves 4 69 4 6 69 6", "break 5 64 5");
        // 5 ores smelted and doubled; logs are no ore, so not doubled
        assertEquals(10, drops(seen, "iron_ingot"));
        // Five oak logs drop, the whole column.
        assertEquals(5, drops(seen, "oak_log"));
        assertEquals(0, left(play, Blocks.IRON_ORE) + left(play, Blocks.OAK_LOG));
        // All these breaks leave only 2 damage on the pickaxe. In the vein test, without
        // toolwright, each chained block costs one point.
        assertEquals(2, play.player().getMainHandItem().getDamageValue());
        // Holding an axe prints no haste line after 40 ticks, while the pickaxe does.
        assertFalse(play.act("hold iron_axe", "tick 40").stream().anyMatch(l -> l.contains("haste")));
        assertTrue(play.act("hold iron_pickaxe", "tick 40").contains("[effect] minecraft:haste 1 80"));
    }

    @Test
    void craftPerksRepairSmeltAndAnvil() {
        Play play = Play.login(world);
        PlayerSkills s = play.skills();
        s.setRank("steady_hands", 2);
        s.setRank("bulk_work", 3);
        s.setRank("smelter", 10);
        s.setRank("apprentice", 2);
        s.setRank("thrifty", 2);
        s.setRank("enchanted_steel", 1);
        s.setRank("master_smith", 1);
        ServerPlayer p = play.player();
        play.act("hold iron_pickaxe 100", "wear iron_chestplate 50", "tick 80");
        // In 80 ticks the held pickaxe goes from 100 to 96 damage and the worn chestplate from 50
        // to 44.
        assertEquals(96, p.getMainHandItem().getDamageValue());
        assertEquals(44, p.getItemBySlot(EquipmentSlot.CHEST).getDamageValue());
        play.act("smelt iron_ingot 10");
        // Smelting ten ingots leaves twenty in the inventory and gives 20 experience.
        assertEquals(20, p.getInventory().items.stream().filter(i -> i.is(Items.IRON_INGOT)).mapToInt(ItemStack::getCount).sum());
        assertEquals(20, p.totalExperience);
        // 20 + 10 filed to 7 + 7, +1 = 15; × 0.8 = 12; × 0.8 = 9.6 → 10; material waived
        assertEquals(List.of("[anvil] cost 10, material 0"), play.act("anvil iron_pickaxe 20 iron_ingot 10"));
    }

    @Test
    void veinRulesRankLimitToolGuardWrongToolAndCreative() {
        Play play = Play.login(world);
        // Twelve ores lie in a row along x 0..11. Without vein_miner the break yields one raw_iron
        // and leaves eleven.
        assertEquals(1, drops(play.act("fill iron_ore 0 64 2 11 64 2", "hold iron_pickaxe", "break 0 64 2"), "raw_iron"));
        assertEquals(11, left(play, Blocks.IRON_ORE));
        play.skills().setRank("vein_miner", 1);
        // With vein_miner, breaking one ore yields 9 raw_iron and leaves 2 of the 11. The
        // pickaxe's 10 damage is the first break plus these nine.
        assertEquals(9, drops(play.act("break 1 64 2"), "raw_iron"));
        assertEquals(2, left(play, Blocks.IRON_ORE));
        assertEquals(10, play.player().getMainHandItem().getDamageValue());
        // 2 points left: one chained break, then the chain stops at the last point
        List<String> seen = play.act("fill iron_ore 0 66 0 4 66 0", "hold iron_pickaxe 248", "break 0 66 0");
        assertEquals(2, drops(seen, "raw_iron"));
        // Seven ores were present (two old, five new). Two broke, so five remain.
        assertEquals(5, left(play, Blocks.IRON_ORE));
        // With an axe the ore is still removed, going from 5 to 4 left, but it drops no raw_iron.
        assertEquals(0, drops(play.act("hold iron_axe", "break 10 64 2"), "raw_iron"));
        assertEquals(4, left(play, Blocks.IRON_ORE));
        play.act("hold iron_pickaxe", "gamemode creative", "break 2 66 0");
        // In creative the break removes only the one block and does not chain.
        assertEquals(3, left(play, Blocks.IRON_ORE));
    }

    @Test
    void treeRulesCanopyCutAndLimit() {
        Play play = Play.login(world);
        play.skills().setRank("tree_feller", 1);
        play.act("hold iron_axe");
        // A log column with no leaves is not a tree, so only the broken log drops.
        assertEquals(1, drops(play.act("fill oak_log 5 64 5 5 68 5", "break 5 64 5"), "oak_log"));
        // Persistent leaves do not count as a canopy, so this column is not felled either.
        assertEquals(1, drops(play.act("fill oak_log 8 64 8 8 68 8", "fill oak_leaves[persistent=true] 7 69 7 9 69 9",
                "break 8 64 8"), "oak_log"));
        // Cutting at y 66 fells only logs 66 to 68, which gives 3 logs. The two below stay.
        assertEquals(3, drops(play.act("fill oak_log -5 64 -5 -5 68 -5", "fill oak_leaves -6 69 -6 -4 69 -4",
                "break -5 66 -5"), "oak_log"));
        // Four plus four plus the two stump logs below the cut gives ten.
        assertEquals(10, left(play, Blocks.OAK_LOG));
        // The test expects warped wart block to count as a canopy, so both logs drop.
        assertEquals(2, drops(play.act("fill oak_log 0 64 -5 0 65 -5", "fill warped_wart_block 0 66 -5", "break 0 64 -5"), "oak_log"));
        // 24 logs per rank above the cut, the top one stays
        assertEquals(25, drops(play.act("fill oak_log 12 64 12 12 89 12", "fill oak_leaves 12 90 12", "break 12 64 12"), "oak_log"));
        // y 89 lies outside the scan box of left(), so the remaining top log is checked directly.
        assertTrue(play.player().level().getBlockState(new BlockPos(12, 89, 12)).is(Blocks.OAK_LOG));
    }

    @Test
    void dropRulesSmeltCountsUnsmeltableAndFullInventory() {
        Play play = Play.login(world);
        ServerPlayer p = play.player();
        ServerLevel level = p.level();
        play.skills().setRank("auto_smelt", 1);
        List<ItemEntity> d = new ArrayList<>(List.of(new ItemEntity(level, 0, 64, 0, new ItemStack(Items.RAW_IRON, 3)),
                new ItemEntity(level, 0, 64, 0, new ItemStack(Items.COAL, 2))));
        // Posting the event by hand shows raw iron smelted one for one, keeping the count of 3,
        // while coal is left as it is.
        NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, new BlockPos(0, 64, 0), Blocks.IRON_ORE.defaultBlockState(), d, p));
        assertEquals("[3 minecraft:iron_ingot, 2 minecraft:coal]", d.stream().map(ItemEntity::getItem).toList().toString());
        // Coal ore still drops plain coal under auto_smelt.
        assertEquals(1, drops(play.act("fill coal_ore 0 64 0", "hold iron_pickaxe", "break 0 64 0"), "coal"));
        play.skills().setRank("smelter", 10);
        // Filling every slot with full stone stacks leaves no room for the output.
        p.getInventory().items.replaceAll(i -> new ItemStack(Items.STONE, 64));
        // Three smelted ingots come out doubled, but because nothing fits they drop as two stacks
        // of three.
        assertEquals(Collections.nCopies(2, "[drop] minecraft:iron_ingot × 3"), play.act("smelt iron_ingot 3"));
    }

    @Test
    void anvilDiscountOncePerShownCostAndAgainAfterFilingDown() {
        Play play = Play.login(world);
        play.skills().setRank("thrifty", 2);
        // 20 + 10 + 1 = 31; × 0.8 = 24.8 → 25
        assertEquals(List.of("[anvil] cost 25, material 1"), play.act("anvil iron_pickaxe 20 iron_ingot 10"));
        // The anvil action leaves the menu open, so later ticks can reread its shown cost.
        AnvilMenu anvil = (AnvilMenu) play.player().containerMenu;
        play.act("tick 5");
        // Five more ticks keep 25, so the discount is applied once, not once per tick.
        assertEquals(25, anvil.shownCost());
        play.skills().setRank("master_smith", 1);
        play.act("tick");
        // master_smith files the left item's repair cost down from 20 to 7.
        assertEquals(7, anvil.getSlot(0).getItem().get(DataComponents.REPAIR_COST));
        // Both costs are now 7: 7 + 7 + 1 = 15, and 15 × 0.8 = 12, discounted once again after the
        // filing.
        assertEquals(12, anvil.shownCost());
        play.act("tick 5");
        assertEquals(12, anvil.shownCost());
        // Without the perks that waive material, one ingot is still taken.
        assertEquals(1, anvil.shownMaterial());
    }
}
