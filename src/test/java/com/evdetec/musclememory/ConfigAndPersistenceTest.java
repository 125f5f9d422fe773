/*
 * Tests the server config and saved skills. Each case builds a Play over a temporary world from
 * config text, or null for defaults. It drives the world with action lines, payloads sent as the
 * client, and /mm commands. The cases check that the config reshapes the tree and that ranks,
 * equipped abilities, cooldowns and the greeting flag come back after death, logout and restart.
 * They also check that login reconciles saved ranks with a changed tree, and how threshold, curve,
 * respec and announce options, including out-of-range or wrongly typed values in the generated
 * file, take effect.
 */
package com.evdetec.musclememory;

import static org.junit.jupiter.api.Assertions.*;

import com.evdetec.musclememory.net.BuySkillPayload;
import com.evdetec.musclememory.net.EquipAbilityPayload;
import com.evdetec.musclememory.net.ResetBranchPayload;
import com.evdetec.musclememory.skill.SkillCategory;
import com.evdetec.musclememory.skill.SkillEffects;
import com.evdetec.musclememory.skill.SkillTrees;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigAndPersistenceTest {
    @TempDir Path world;

    /**
     * Sends one buy payload per space-separated id in order, so repeated ids like "might might"
     * try for successive ranks.
     */
    private static void buy(String ids) {
        for (String id : ids.split(" ")) PacketDistributor.sendToServer(new BuySkillPayload(id));
    }

    private static double attack(Play p) {
        return p.player().getAttribute(Attributes.ATTACK_DAMAGE).getValue();
    }

    private static String info(Play p, int line) {
        return p.act("/mm info").get(line);
    }

    /**
     * Checks only the lines printed after the reset payload, so an earlier identical message can't
     * satisfy it.
     */
    private static boolean resetCombat(Play p, String expected) {
        int from = p.seen.size();
        PacketDistributor.sendToServer(new ResetBranchPayload(SkillCategory.COMBAT));
        return p.seen.subList(from, p.seen.size()).contains("[actionbar] " + expected);
    }

    /** Whether the HUD draws anything in the point plaque's row (GUI y 180..189). */
    private static boolean plaque() {
        // Rows 360 to 379 hold GUI rows 180 to 189 at two pixels per GUI unit. Any pixel there
        // that differs from the compared colour counts as drawn.
        BufferedImage shot = Minecraft.getInstance().screenshot(-1, -1);
        for (int y = 360; y < 380; y++)
            for (int x = 0; x < shot.getWidth(); x++) if (shot.getRGB(x, y) != 0xFF556B7D) return true;
        return false;
    }

    @Test
    void configFileShapesTheTree() {
        Play p = new Play(world, """
                [tree]
                disabledBranches = ["combat", "agility"]
                disabledNodes = ["vein", 7]
                nodeCosts = ["swift_hands=3"]
                nodeRanks = ["efficiency=2"]
                nodeRequiredSpent = ["diver=0"]
                """);
        p.act("login", "op");
        // Runs of spaces collapse before splitting into three parts. Each line is then keyed by
        // its second word, the node id, with the rest as the value.
        Map<String, String> nodes = p.act("/mm nodes").stream().map(l -> l.replaceAll(" +", " ").split(" ", 3))
                .collect(Collectors.toMap(a -> a[1], a -> a[2]));
        // Besides the disabled branches, disabling vein also lists vein_miner, miners_blessing and
        // crusher as off. The cost, rank and spend overrides show on swift_hands, efficiency and
        // diver.
        assertEquals(List.of("combat off", "combat off", "combat off", "combat off", "mining off", "mining off",
                        "mining off", "mining off", "mining cost 3, ranks 5, needs 0", "mining cost 1, ranks 2, needs 0",
                        "mining cost 2, ranks 2, needs 0", "survival off", "mining cost 3, ranks 2, needs 10", "mining cost 2, ranks 2, needs 10"),
                Stream.of(("might mastery_combat riposte soul_harvest vein vein_miner miners_blessing crusher "
                        + "swift_hands efficiency diver adrenaline deep_roots stone_skin").split(" ")).map(nodes::get).toList());
        p.act("mob 20", "hit 20", "/mm points mining 7");
        // Combat is disabled, so killing a 20-health mob adds no combat progress.
        assertEquals(0.0, p.skills().branch(SkillCategory.COMBAT).progress);
        // efficiency stops at rank 2; diver opens at 2 spent; swift_hands costs 3
        buy("efficiency efficiency efficiency diver swift_hands");
        // All 7 points are spent: 2 on efficiency's two ranks, with the third buy refused, then 2
        // on diver and 3 on swift_hands.
        assertEquals("[chat] mining: 0 free, 7 spent, 0.0/620.0", info(p, 0));
    }

    @Test
    void skillsSurviveLogoutRestartAndDeath() {
        // Zero spend requirements let the listed nodes be bought straight away with the granted
        // points.
        Play p = new Play(world, "[tree]\nnodeRequiredSpent = [\"frenzy=0\", \"sweep=0\", \"executioner=0\", "
                + "\"war_cry=0\", \"lungs=0\", \"absorb=0\", \"second_wind=0\"]\n");
        // Only a first login shows the Press K hint. The greeted flag is saved and checked again
        // after relog and restart.
        assertTrue(p.act("login Mia").stream().anyMatch(l -> l.contains("Press K")));
        p.act("op", "/mm points combat 20", "/mm points survival 11");
        buy("might might frenzy sweep executioner war_cry endurance lungs absorb second_wind");
        PacketDistributor.sendToServer(new EquipAbilityPayload("war_cry", 0));
        p.act("key g");
        Function<Play, List<Object>> state = q -> List.of(info(q, 0), q.skills().rank("might"), q.skills().equipped(0),
                q.skills().cooldownUntil("war_cry"), q.skills().greeted(), attack(q));
        // The cooldown end is 2400 ticks after the key press.
        List<Object> saved = List.of("[chat] combat: 5 free, 15 spent, 0.0/280.0", 2, "war_cry",
                p.player().level().getGameTime() + 2400, true, 3.0);
        assertEquals(saved, state.apply(p));

        p.act("hurt 100 mob");
        // The first lethal hit is caught by second wind and leaves 4 health. The second kills, and
        // the respawned player has full health and the same state.
        assertEquals(4.0f, p.player().getHealth());
        p.act("hurt 100 mob");
        assertEquals(20.0f, p.player().getHealth());
        assertEquals(saved, state.apply(p));

        // With might's modifier removed by hand, the dimension change brings attack back to 3.0.
        p.player().getAttribute(Attributes.ATTACK_DAMAGE).removeModifier(SkillEffects.modifierId(SkillTrees.byId("might"), 0));
        p.act("dimension");
        assertEquals(3.0, attack(p));

        assertTrue(p.act("logout", "login Mia").stream().noneMatch(l -> l.contains("Press K")));
        assertEquals(saved, state.apply(p));
        // second wind's cooldown went with the logout
        p.act("hurt 100 mob");
        assertEquals(4.0f, p.player().getHealth());

        long time = p.player().level().getGameTime();
        // Stopping and opening a new Play on the same folder must keep the game time and the
        // player's skills.
        p.act("stop");
        Play restarted = new Play(world, null);
        assertEquals(time, restarted.host.server().overworld().getGameTime());
        assertTrue(restarted.act("login Mia").stream().noneMatch(l -> l.contains("Press K")));
        assertEquals(saved, state.apply(restarted));
    }

    @Test
    void loginReconcilesSkillsWithAChangedTree() {
        Play p = new Play(world, "[tree]\nnodeRequiredSpent = [\"frenzy=0\", \"sweep=0\", \"executioner=0\", "
                + "\"war_cry=0\", \"riposte=0\"]\n");
        p.act("login", "op", "/mm points combat 20", "/mm points agility 5");
        buy("might might might frenzy sweep executioner war_cry riposte");
        PacketDistributor.sendToServer(new EquipAbilityPayload("war_cry", 0));
        assertEquals("[chat] combat: 1 free, 19 spent, 0.0/280.0", info(p, 0));
        p.act("stop");
        // The restart disables war_cry, caps might at one rank and reprices riposte. Login
        // recomputes combat to 13 spent, clears slot 0 and leaves attack at 2.0 for the single
        // might rank.
        Play q = new Play(world, "[tree]\ndisabledNodes = [\"war_cry\"]\nnodeRanks = [\"might=1\"]\nnodeCosts = [\"riposte=4\"]\n");
        q.act("login");
        assertEquals(List.of("[chat] combat: 7 free, 13 spent, 0.0/280.0", "[chat] agility: 2 free, 4 spent, 0.0/1000.0",
                1, "", 2.0), List.of(info(q, 0), info(q, 3), q.skills().rank("might"), q.skills().equipped(0), attack(q)));
    }

    @Test
    void optionsDriveThresholdsCurveRespecAndAnnounce() throws IOException {
        // Each world gets its own subfolder, so the two configs never share a file.
        Play p = new Play(world.resolve("a"), "[thresholds]\ncombatBase = 10.0\ncurveGrowth = 1.0\n"
                + "[general]\nrespecLevelCost = 0\nannouncePoints = false\n");
        // a logout first clears any HUD left by an earlier test
        p.act("logout", "login", "mob 25", "hit 25");
        assertFalse(plaque());
        // A 25-health kill gives 25 effort. It pays the 10 of the first point and leaves 15 toward
        // a next threshold of 20.
        assertEquals("[chat] combat: 1 free, 0 spent, 15.0/20.0", info(p, 0));
        buy("might");
        // With respecLevelCost 0 the reset succeeds and refunds.
        assertTrue(resetCombat(p, "Combat reset; points refunded"));
        p.act("stop");

        // a new world gets the file with every default and comment; edited out of range, a value takes the nearest
        // bound (1, 10, 0), of the wrong type its default (true)
        new Play(world.resolve("b"), null).act("stop");
        Path file = world.resolve("b/serverconfig/musclememory-server.toml");
        String toml = Files.readString(file);
        assertTrue(toml.contains("\t#Combat effort = max health of the mobs you kill.\n\tcombatBase = 40.0\n"));
        Files.writeString(file, toml.replace("combatBase = 40.0", "combatBase = 0.5").replace("curveGrowth = 0.3", "curveGrowth = 11.0")
                .replace("respecLevelCost = 5", "respecLevelCost = -1").replace("announcePoints = true", "announcePoints = \"yes\""));
        Play q = new Play(world.resolve("b"), null);
        q.act("login", "mob 60", "hit 60");
        // The plaque shows again here, because the mistyped announcePoints is read as true.
        assertTrue(plaque());
        assertEquals("[chat] combat: 3 free, 0 spent, 27.0/31.0", info(q, 0));
        buy("might");
        // The respec cost clamped to 0 lets the reset go through for a player with no levels.
        assertTrue(resetCombat(q, "Combat reset; points refunded"));
    }
}
