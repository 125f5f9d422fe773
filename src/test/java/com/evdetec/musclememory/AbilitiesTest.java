/*
 * Tests the equippable abilities through key presses. owning logs a player in, grants 100 points
 * in each ability's category, buys every limited node there as far as it can, and equips the
 * abilities in slot order. Each test compares the lines the actions print, including effects,
 * sounds, particles and action-bar text. It also checks the cooldown as ticks left from the
 * level's game time, the HUD countdown read by reflection, and the world's blocks or the player's
 * position.
 */
package com.evdetec.musclememory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdetec.musclememory.client.ClientHud;
import com.evdetec.musclememory.data.Skills;
import com.evdetec.musclememory.net.EquipAbilityPayload;
import com.evdetec.musclememory.skill.SkillNode;
import com.evdetec.musclememory.skill.SkillTrees;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AbilitiesTest {
    @TempDir Path world;

    /** Logs in, buys each ability's branch path with 100 points and equips it: the first in slot 0 (G), the second in slot 1 (H). */
    private Play owning(String... ids) {
        Play play = Play.login(world);
        play.act("op");
        for (int slot = 0; slot < ids.length; slot++) {
            SkillNode ability = SkillTrees.byId(ids[slot]);
            play.act("/mm points " + ability.category().id() + " 100");
            // Unlimited nodes are skipped, since buying them over and over would only stop when
            // the points ran out.
            for (SkillNode node : SkillTrees.of(ability.category())) {
                if (node.unlimited()) continue;
                while (Skills.buy(play.player(), node.id())) { }
            }
            // Equips through the network payload, with the slot index equal to the ability's
            // position in ids.
            PacketDistributor.sendToServer(new EquipAbilityPayload(ids[slot], slot));
        }
        return play;
    }

    /**
     * Returns the live static array from ClientHud rather than a copy, so writing to it changes
     * what the HUD holds.
     */
    private static int[] hud() throws ReflectiveOperationException {
        var field = ClientHud.class.getDeclaredField("abilityRemaining");
        field.setAccessible(true);
        return (int[]) field.get(null);
    }

    /**
     * cooldownUntil is an absolute game time, so subtracting the current time gives ticks left.
     */
    private long readyAt(Play play, String id) {
        return play.skills().cooldownUntil(id) - play.player().level().getGameTime();
    }

    /**
     * Counts non-air blocks in an inclusive box. Arguments must go low to high, because the loops
     * don't swap them.
     */
    private static int solid(Play play, int x1, int y1, int z1, int x2, int y2, int z2) {
        int n = 0;
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++)
                    if (!play.player().level().getBlockState(new BlockPos(x, y, z)).isAir()) n++;
        return n;
    }

    @Test
    void keyCastsStampsCooldownAndHudThenSecondPressOnlyUpdatesCount() throws Exception {
        Play play = owning("war_cry");
        // Slot 1 is empty because only one ability was equipped.
        assertEquals(List.of("[actionbar] No ability in this slot"), play.act("key H"));
        assertEquals(List.of("[effect] minecraft:strength 1 160", "[effect] minecraft:resistance 0 160",
                "[effect] minecraft:speed 0 160", "[sound] minecraft:entity.ravager.roar 0.90 1.30",
                "[particles] minecraft:crit 40", "[actionbar] War Cry"), play.act("key G").subList(0, 6));
        assertEquals(2400, readyAt(play, "war_cry"));
        assertEquals(2400, hud()[0]);

        play.act("tick 100");
        hud()[0] = 0;
        assertEquals(List.of(), play.act("key G"));
        // 2299 is the 2400 stamped earlier, less the 100 waited ticks and the one tick that the
        // key action runs.
        assertEquals(2299, readyAt(play, "war_cry"));
        assertEquals(2299, hud()[0]);
        // Still three effects, so the repeated press cast nothing while refilling the HUD count.
        assertEquals(3, play.player().getActiveEffects().size());
    }

    @Test
    void crusherBreaksTheSquareInTheHitFacesPlaneAndFailsFreeOnNothing() {
        Play play = owning("crusher");
        // Looking up into open air, and then at bedrock straight ahead, both fail without starting
        // a cooldown.
        assertEquals(List.of(), play.act("look 0 -90", "key G"));
        assertEquals(List.of(), play.act("look 0 0", "fill bedrock 0 65 3", "key G"));
        assertEquals(0, play.skills().cooldownUntil("crusher"));

        // an empty hand: the abilities' breaks drop ores' loot all the same (no ore bonus here)
        play.skills().setRank("vein", 0);
        // The horizontal look hits the block at 0 65 3 on its z 3 face. The 3×3 square x -1..1, y
        // 64..66 at z 3 holds 9 blocks, one of them bedrock, so 8 break: 15 - 8 = 7 remain there
        // and the z 4 layer keeps all 15.
        List<String> lines = play.act("fill iron_ore -2 64 3 2 66 4", "fill bedrock 1 66 3", "key G");
        assertEquals(8, Collections.frequency(lines, "[drop] minecraft:raw_iron × 1"));
        assertEquals(7, solid(play, -2, 64, 3, 2, 66, 3));
        assertEquals(15, solid(play, -2, 64, 4, 2, 66, 4));
        assertEquals(600, readyAt(play, "crusher"));

        lines = play.act("tick 600", "look 0 90", "key G");
        // Looking down hits the floor at 0 63 0. The 3×3 around it breaks for 9 drops, leaving 25
        // - 9 = 16 of the 5×5.
        assertEquals(9, Collections.frequency(lines, "[drop] minecraft:stone × 1"));
        assertEquals(16, solid(play, -2, 63, -2, 2, 63, 2));
    }

    @Test
    void blinkLandsAtTheFarthestFreeSpotThroughAWallAndFailsWithNoRoom() {
        Play play = owning("blink");
        // The stone column below leaves nowhere to land downward, so the cast fails and no
        // cooldown is stamped.
        assertEquals(List.of(), play.act("look 0 90", "fill stone 0 52 0 0 62 0", "key G"));
        assertEquals(0, play.skills().cooldownUntil("blink"));

        // Facing +z past a two-high wall at z 5, the player lands at z 11.5, the block-centred
        // spot just before the block at z 12.
        play.act("look 0 0", "fill stone 0 64 5 0 65 5", "fill stone 0 64 12", "key G");
        assertTrue(play.act("status").get(0).endsWith("pos 0.50 64.00 11.50"));
        assertEquals(600, readyAt(play, "blink"));
    }

    @Test
    void forgeRefusesUndamagedOrUndamageableAndRepairsDamaged() {
        Play play = owning("forge");
        // Neither an undamaged pickaxe nor undamageable stone starts a cast.
        assertEquals(List.of(), play.act("hold diamond_pickaxe", "key G", "hold stone", "key G"));
        assertEquals(0, play.skills().cooldownUntil("forge"));
        assertEquals(List.of("[sound] minecraft:block.anvil.use 0.80 1.20", "[particles] minecraft:flame 20", "[actionbar] Forge"),
                play.act("hold diamond_pickaxe 700", "key G").subList(0, 3));
        assertEquals(0, play.player().getMainHandItem().getDamageValue());
    }

    @Test
    void bastionAndDashPrintTheirEffectsAndMotion() {
        Play play = owning("bastion", "dash");
        assertEquals(List.of("[effect] minecraft:absorption 2 1200", "[effect] minecraft:regeneration 0 200",
                "[effect] minecraft:fire_resistance 0 400", "[sound] minecraft:block.beacon.activate 0.70 1.40",
                "[particles] minecraft:end_rod 30", "[actionbar] Bastion"), play.act("key G").subList(0, 6));
        // Yaw 90 faces -x, so the push is along -x with 0.42 upward.
        assertEquals(List.of("[motion] -1.50 0.42 0.00", "[effect] minecraft:slow_falling 0 80",
                "[sound] minecraft:entity.player.attack.sweep 0.80 1.60", "[particles] minecraft:cloud 25", "[actionbar] Dash"),
                play.act("look 90 0", "key H"));
        // Pitched up 30°, the horizontal part becomes 1.5 × cos 30° ≈ 1.30.
        assertEquals("[motion] -1.30 0.60 0.00", play.act("tick 240", "look 90 -30", "key H").get(0));
    }
}
