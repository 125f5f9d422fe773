/*
 * Checks startup and the /mm and /musclememory commands through captured chat, error and
 * suggestion lines. With a world config that disables arcane, the info listing and tree screen
 * follow the config, and the HUD layer is present. Without op, the points and reset subcommands
 * fail with the generic argument error and are missing from tab completion. From the console,
 * every subcommand needing a player fails while nodes still lists.
 */
package com.evdetec.musclememory;

import static org.junit.jupiter.api.Assertions.*;

import com.evdetec.musclememory.client.SkillTreeScreen;
import com.evdetec.musclememory.data.Skills;
import com.evdetec.musclememory.skill.SkillCategory;
import com.evdetec.musclememory.skill.SkillTrees;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartAndCommandsTest {
    /**
     * Without op the points and reset subcommands give this generic parse error, the same as an
     * unknown argument.
     */
    private static final String PERM = "[error] Incorrect argument for command";
    private static final String PLAYER_ONLY = "[error] Only a player can use this command";

    @Test
    void modStartsWithEveryPartRegisteredAndTheTreeFromTheWorldConfig(@TempDir Path world) {
        Play play = new Play(world, "[tree]\ndisabledBranches = [\"arcane\"]\n");
        assertTrue(play.act("login").contains(
                "[chat] Muscle Memory: you earn skill points as you play. Press K to open your skill tree."));
        // Arcane is disabled, so it has no info line. Each branch shows its first threshold.
        assertEquals(List.of("[chat] combat: 0 free, 0 spent, 0.0/40.0", "[chat] mining: 0 free, 0 spent, 0.0/200.0",
                "[chat] survival: 0 free, 0 spent, 0.0/80.0", "[chat] agility: 0 free, 0 spent, 0.0/400.0",
                "[chat] craft: 0 free, 0 spent, 0.0/200.0"), play.act("/mm info"));
        Minecraft mc = Minecraft.getInstance();
        play.act("key K");
        assertInstanceOf(SkillTreeScreen.class, mc.screen);
        // The HUD layer is registered under the mod's "hud" id.
        assertTrue(mc.guiLayers.containsKey(MuscleMemoryMod.id("hud")));
        // With nothing equipped, G only prints the empty-slot notice.
        assertEquals(List.of("[actionbar] No ability in this slot"), play.act("close", "key G"));
    }

    @Test
    void commandsAnswerTheIssueExample(@TempDir Path world) {
        Play play = Play.login(world);
        // One info line per branch, six with none disabled.
        assertEquals(6, play.act("/mm info").size());
        assertEquals(List.of(PERM), play.act("/mm points combat 3"));
        assertEquals(List.of("[chat] Gave 3 Combat point(s)"), play.act("op", "/mm points combat 3"));
        // Three banked points raise the next target to 40 + 12 × 3 = 76.
        assertEquals("[chat] combat: 3 free, 0 spent, 0.0/76.0", play.act("/mm info").get(0));
        assertEquals(List.of("[error] Unknown branch: nether"), play.act("/mm points nether 3"));
        // Branch suggestions are sorted alphabetically.
        assertEquals(List.of("[suggestions] agility arcane combat craft mining survival"), play.act("tab /mm points "));
        List<String> nodes = play.act("/musclememory nodes");
        assertEquals(SkillTrees.defaults().size(), nodes.size());
        assertEquals("[chat] might            combat    cost 1, ranks 5, needs 0", nodes.get(0));
        // info needs a player, so it fails from the console.
        assertEquals(List.of(PLAYER_ONLY), play.act("console /mm info"));
    }

    @Test
    void commandRules(@TempDir Path world) {
        Play play = Play.login(world);
        Skills.grantPoints(play.player(), SkillCategory.COMBAT, 5);
        // no op: points and reset are hidden, on both names, and change nothing
        assertEquals(List.of(PERM, PERM), play.act("/mm reset", "/musclememory points combat 3"));
        assertEquals(5, play.skills().branch(SkillCategory.COMBAT).points);
        assertEquals(List.of("[suggestions] info nodes"), play.act("tab /mm "));
        play.act("op");
        assertEquals(List.of("[suggestions] info nodes points reset"), play.act("tab /mm "));
        assertEquals(List.of("[suggestions] info nodes points reset"), play.act("tab /musclememory "));
        // Suggestions are filtered by the typed prefix.
        assertEquals(List.of("[suggestions] combat craft"), play.act("tab /mm points c"));
        // bounds -1000..1000; a removal stops at 0 and keeps earned
        assertEquals(List.of("[error] Integer must not be more than 1000, found 1001",
                "[error] Integer must not be less than -1000, found -1001"),
                play.act("/mm points combat 1001", "/mm points combat -1001"));
        // Removing 1000 from 5 stops at 0, then adding 1000 gives 1000. Earned only grows: 5 +
        // 1000 = 1005.
        play.act("/mm points combat -1000", "/mm points combat 1000");
        assertEquals(1000, play.skills().branch(SkillCategory.COMBAT).points);
        assertEquals(1005, play.skills().branch(SkillCategory.COMBAT).earned);
        assertEquals(List.of("[chat] All skill data reset"), play.act("/mm reset"));
        // reset also clears earned.
        assertEquals(0, play.skills().branch(SkillCategory.COMBAT).earned);
        // console: everything needing a player fails, nodes still lists
        assertEquals(List.of(PLAYER_ONLY, PLAYER_ONLY), play.act("console /mm points combat 3", "console /mm reset"));
        // nodes needs no player and prints one line per default node.
        assertEquals(SkillTrees.defaults().size(), play.act("console /musclememory nodes").size());
    }
}
