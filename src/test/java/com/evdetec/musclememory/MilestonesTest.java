/*
 * Checks when advancements fire, using only the "[advancement]" lines the harness captures. The
 * root advancement fires at login and First Point fires on the first banked point, each once. A
 * "Maxed" advancement fires when every limited node of a branch is at full rank, with Full Tree
 * once the last enabled branch is maxed. The test also covers the tenth mastery rank and the first
 * ability cast. A last test scans sources and data for translation keys, adds the keys built from
 * nodes, categories and abilities, and requires the English lang file to match them both ways.
 */
package com.evdetec.musclememory;

import static org.junit.jupiter.api.Assertions.*;

import com.evdetec.musclememory.data.Skills;
import com.evdetec.musclememory.net.EquipAbilityPayload;
import com.evdetec.musclememory.skill.*;
import com.google.gson.JsonParser;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Stream;
import net.minecraft.locale.Language;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MilestonesTest {
    /**
     * Keeps only advancement lines and keeps their order, so the assertions ignore sounds, chat
     * and other output.
     */
    private static List<String> adv(List<String> lines) {
        return lines.stream().filter(l -> l.startsWith("[advancement]")).toList();
    }

    /** Buys one rank at a time until every limited node of the branch is maxed; the advancements each buy printed. */
    private static List<List<String>> max(Play play, SkillCategory c) {
        // Two hundred points are granted up front so the loop stops when ranks run out, not when
        // points do.
        Skills.grantPoints(play.player(), c, 200);
        List<List<String>> buys = new ArrayList<>();
        // Each pass walks the whole branch again until a pass buys nothing, since a node refused
        // early in one pass can become buyable after later nodes are bought. `before` starts at -1
        // so the first pass always runs.
        for (int before = -1; before != buys.size(); ) {
            before = buys.size();
            for (SkillNode n : SkillTrees.of(c)) {
                // Marks the end of captured output so the slice below holds only what this one
                // purchase printed.
                int from = play.seen.size();
                // Unlimited nodes are skipped, so only limited ranks are bought here. Each
                // successful buy adds one entry, even an empty one, so the list size equals the
                // number of ranks bought.
                if (!n.unlimited() && Skills.buy(play.player(), n.id())) buys.add(adv(play.seen.subList(from, play.seen.size())));
            }
        }
        return buys;
    }

    @Test
    void firstPointEarnedInPlayCompletesRootAndFirstPointOnce(@TempDir Path world) {
        Play play = Play.login(world);
        assertEquals(List.of("[advancement] Muscle Memory"), adv(play.seen));
        // Forty combat progress meets the first threshold of 40, which banks the first point.
        assertEquals(List.of("[advancement] First Point"), adv(play.act("mob 40", "hit 40")));
        // A 100-damage kill banks the second point against the threshold of 52 with 48 left over,
        // but prints no advancement.
        assertEquals(List.of(), adv(play.act("mob 100", "hit 100")));
        assertEquals(2, play.skills().branch(SkillCategory.COMBAT).earned);
    }

    @Test
    void branchFullTreeMasteryAndFirstAbility(@TempDir Path world) {
        // Only combat and craft stay enabled, so maxing those two is enough for Full Tree.
        Play play = new Play(world, "[tree]\ndisabledBranches = [\"mining\", \"survival\", \"agility\", \"arcane\"]\n");
        play.act("login");
        List<List<String>> buys = max(play, SkillCategory.COMBAT);
        // Combat takes 26 single-rank purchases, and only the last prints anything.
        assertEquals(26, buys.size());
        assertEquals(List.of("[advancement] Combat Maxed"), buys.get(25));
        assertTrue(buys.subList(0, 25).stream().allMatch(List::isEmpty));
        buys = max(play, SkillCategory.CRAFT);
        assertEquals(List.of("[advancement] Craft Maxed", "[advancement] Full Tree"), buys.getLast());
        // mastery ranks 1..10 cost 4 + 6 + ... + 22 = 130 of the 148 points left
        int from = play.seen.size();
        // The first nine mastery ranks print nothing, which shows Mastery waits for rank 10.
        for (int i = 0; i < 9; i++) assertTrue(Skills.buy(play.player(), "mastery_combat"));
        assertEquals(List.of(), adv(play.seen.subList(from, play.seen.size())));
        from = play.seen.size();
        assertTrue(Skills.buy(play.player(), "mastery_combat"));
        assertEquals(List.of("[advancement] Mastery"), adv(play.seen.subList(from, play.seen.size())));
        // The client packet puts war_cry in slot 0, which the G key casts. The node was already
        // bought while maxing combat.
        PacketDistributor.sendToServer(new EquipAbilityPayload("war_cry", 0));
        List<String> cast = play.act("key G");
        assertTrue(cast.contains("[actionbar] War Cry"), cast::toString);
        assertEquals(List.of("[advancement] Power Move"), adv(cast));
    }

    @Test
    void everyKeyTheModUsesIsTranslatedAndTheLangFileHasNoOther() throws Exception {
        Set<String> keys = new TreeSet<>();
        // Matches quoted keys with an optional "key." or "advancements." prefix. The final \w
        // rejects literals ending in a dot, such as "musclememory.node.", which are only prefixes
        // for built keys. Those built keys are added in the loops below.
        Pattern literal = Pattern.compile("\"((?:key\\.|advancements\\.)?musclememory\\.[\\w.]*\\w)\"");
        for (String root : List.of("src/main/java", "src/main/resources/data")) {
            try (Stream<Path> files = Files.walk(Path.of(root))) {
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    Matcher m = literal.matcher(Files.readString(f));
                    while (m.find()) keys.add(m.group(1));
                }
            }
        }
        for (SkillNode n : SkillTrees.defaults()) {
            keys.addAll(List.of("musclememory.node." + n.id(), "musclememory.node." + n.id() + ".info"));
            keys.add("musclememory.node." + n.id() + ".desc");
            // Checks that each node's rank-1 effect line contains its formatted per-rank value.
            assertTrue(n.effectLine(1).getString().contains(n.formatValue(n.displayPerRank())), n.id());
        }
        for (SkillCategory c : SkillCategory.VALUES) keys.addAll(List.of("musclememory.category." + c.id(), "musclememory.category." + c.id() + ".earn"));
        for (Ability a : Ability.values()) keys.add("musclememory.node." + a.id());
        for (String k : keys) {
            String text = Language.getInstance().getOrDefault(k);
            // getOrDefault hands back the key itself when no translation exists, so equality means
            // the key is missing.
            assertNotEquals(k, text, k);
            // Removes %s, %1$s style and %% placeholders. Any % still left is a malformed format
            // in the translation.
            assertFalse(text.replaceAll("%(\\d\\$)?s|%%", "").contains("%"), k);
        }
        Set<String> lang = new TreeSet<>(JsonParser.parseString(Files.readString(
                Path.of("src/main/resources/assets/musclememory/lang/en_us.json"))).getAsJsonObject().keySet());
        // Whatever is left in the lang file after removing the used keys is an unused entry.
        lang.removeAll(keys);
        assertEquals(Set.of(), lang);
    }
}
