/*
 * Tests how play builds branch progress, how thresholds bank points and how state reaches the
 * client. The helpers read each branch's server-side progress in SkillCategory.VALUES order and
 * read private static ClientHud fields by reflection. Thresholds grow per banked point, at 40 +
 * 12k for combat and 200 + 60k for craft. One event counts at most 5000, and banking stops at a
 * cap. Bad amounts add nothing. A disabled branch, creative breaking and environmental damage earn
 * nothing. Changed progress stays marked dirty until a later tick sends it to the client.
 */
package com.evdetec.musclememory;

import static com.evdetec.musclememory.skill.SkillCategory.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evdetec.musclememory.client.ClientHud;
import com.evdetec.musclememory.client.ClientSkills;
import com.evdetec.musclememory.data.BranchState;
import com.evdetec.musclememory.data.Skills;
import com.evdetec.musclememory.skill.SkillCategory;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgressTest {
    @TempDir Path world;

    private static double[] progress(Play play) {
        // Returns one value per branch in VALUES order, matching the array order in the
        // assertions.
        return Arrays.stream(SkillCategory.VALUES).mapToDouble(c -> play.skills().branch(c).progress).toArray();
    }

    private static Object hud(String field) throws ReflectiveOperationException {
        // Reflection reads the HUD's private static plaque state, so get(null) needs no instance.
        var f = ClientHud.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    void eachBranchEarnsFromPlayAndBanksAPoint() throws Exception {
        Play play = Play.login(world);
        play.act("mob 20", "hit 20", "fill iron_ore 2 64 0", "hold iron_pickaxe", "break 0 63 0", "break 2 64 0",
                "walk 10 sprint", "jump", "eat bread", "hurt 4 mob", "hurt 4 lava",
                "craft crafting_table", "smelt iron_ingot 3", "xp 7", "enchant", "trade");
        // combat, mining, survival, agility, arcane (5 from the kill's orb), craft
        assertArrayEquals(new double[] {20, 22.5, 27, 17, 82, 14}, progress(play), 1e-9);

        // A second 20-damage kill brings combat to 40. That banks a point, plays the level-up
        // sound and resets progress to 0.
        List<String> kill = play.act("mob 20", "hit 20");
        assertTrue(kill.contains("[sound] minecraft:entity.player.levelup 0.40 1.70"), kill.toString());
        BranchState combat = play.skills().branch(COMBAT);
        assertEquals(List.of(1, 1, 0.0), List.of(combat.points, combat.earned, combat.progress));
        BranchState seen = ClientSkills.get().branch(COMBAT);
        // The client copy shows the point and the next target, 52 = 40 + 12.
        assertEquals(List.of(1, 52.0), List.of(seen.points, seen.target));
        // The client already holds arcane's unbanked 82.
        assertEquals(82, ClientSkills.get().branch(ARCANE).progress, 1e-9);
        // The HUD plaque announces the point just banked in combat.
        assertEquals(List.of(COMBAT, 1), List.of(hud("plaqueCategory"), hud("plaqueAmount")));
        assertTrue(play.act("/mm info").contains("[chat] combat: 1 free, 0 spent, 0.0/52.0"));
    }

    @Test
    void thresholdCurveCapsAndBadEffort() {
        Play play = Play.login(world);
        var p = play.player();
        assertEquals(52, Skills.threshold(COMBAT, 1), 1e-9);
        // Thresholds 40 + 12k: 5000 would bank 26, the cap stops at 16 and drops the 2920 left over.
        Skills.addProgress(p, COMBAT, 1e6);
        // Craft 200 + 60k: one event counts at most 5000, which banks 10 (4700) and keeps 300.
        Skills.addProgress(p, CRAFT, 1e9);
        // NaN, infinity, zero and negative amounts must all leave mining at 0.
        for (double bad : new double[] {Double.NaN, Double.POSITIVE_INFINITY, 0, -5}) {
            Skills.addProgress(p, MINING, bad);
        }
        List<String> info = play.act("/mm info");
        assertTrue(info.contains("[chat] combat: 16 free, 0 spent, 0.0/232.0"), info.toString());
        assertTrue(info.contains("[chat] craft: 10 free, 0 spent, 300.0/800.0"), info.toString());
        assertTrue(info.contains("[chat] mining: 0 free, 0 spent, 0.0/200.0"), info.toString());
    }

    @Test
    void disabledBranchCreativeBreakingAndEnvironmentEarnNothing() {
        Play play = new Play(world, "[tree]\ndisabledBranches = [\"agility\"]\n");
        play.act("login", "walk 10 sprint", "jump", "gamemode creative", "break 0 63 0", "gamemode survival",
                "hurt 4 lava", "hurt 4 void");
        assertArrayEquals(new double[6], progress(play));
        // Lava and void still do their 4 damage each, so health goes from 20 to 12. They just earn
        // no progress.
        assertEquals(12, play.player().getHealth(), 1e-6);
    }

    @Test
    void dirtyProgressIsFlushedEveryTwentyTicksAndSwimmingCountsTwo() {
        Play play = Play.login(world);
        // Five blocks of swimming count double, which gives 10 agility.
        play.act("walk 5 swim", "tick 14");
        assertEquals(10, play.skills().branch(AGILITY).progress, 1e-9);
        assertTrue(play.skills().isDirty());
        // Until the flush, the client still sees 0.
        assertEquals(0, ClientSkills.get().branch(AGILITY).progress);
        play.act("tick");
        // The next tick sends the progress to the client and clears the dirty flag.
        assertEquals(10, ClientSkills.get().branch(AGILITY).progress, 1e-9);
        assertFalse(play.skills().isDirty());
    }
}
