package com.evdetec.musclememory;

import static org.junit.jupiter.api.Assertions.*;

import com.evdetec.musclememory.skill.SkillCategory;
import com.evdetec.musclememory.skill.SkillEffects;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CombatSurvivalArcanePerksTest {
    @TempDir Path world;

    /** A player of its own name (perk state is kept per player) with the given node ranks. */
    private Play as(String name, Object... ranks) {
        Play play = new Play(world, null);
        play.act("login " + name);
        for (int i = 0; i < ranks.length; i += 2) play.skills().setRank((String) ranks[i], (Integer) ranks[i + 1]);
        SkillEffects.apply(play.player());
        return play;
    }

    private static String status(Play play) {
        return play.act("status").get(0);
    }

    private static final List<String> SECOND_WIND = List.of(
            "[effect] minecraft:regeneration 1 200", "[effect] minecraft:resistance 1 200",
            "[sound] minecraft:item.totem.use 0.80 1.00");

    @Test
    void combatPerksActOnHits() {
        Play play = as("Cbt", "executioner", 2, "riposte", 1, "bloodlust", 2, "second_wind", 1);
        // riposte 20 × 1.3 = 26, heals 2.6; plain 2, heals 0.2; at 12 of 40 executioner 4 × 1.5 = 6, heals 0.6
        play.act("mob 40", "hurt 10", "hit 20", "hit 2", "hit 4");
        assertTrue(status(play).startsWith("[status] health 13.4/20.0"));
        assertTrue(status(play).contains("target 6.0/40.0"));
        assertEquals(SECOND_WIND, play.act("hurt 20"));
        assertTrue(status(play).startsWith("[status] health 4.0/20.0"));
    }

    @Test
    void combatRules() {
        Play play = as("CbtRules", "executioner", 1, "riposte", 1, "second_wind", 1);
        // 6.5 and 6.0 of 20 are hit plainly at first; from 6 (30 %) on, 2 becomes 2.5
        play.act("mob 20", "hit 13.5", "hit 0.5", "hit 2");
        assertTrue(status(play).contains("target 3.5/20.0"));
        // one counter per hit taken (13 + 10), counters 60 ticks after (13) but not 61 (10)
        play.act("mob 1000", "hurt 1", "hit 10", "hit 10", "hurt 1", "tick 60", "hit 10", "hurt 1", "tick 61", "hit 10");
        assertTrue(status(play).contains("target 954.0/1000.0"));

        var before = play.player();
        assertEquals(List.of(), play.act("hurt 100 void"));
        assertNotSame(before, play.player());
        assertEquals(SECOND_WIND, play.act("hurt 100"));
        play.act("tick 5999");
        before = play.player();
        assertEquals(List.of(), play.act("hurt 100"));
        assertNotSame(before, play.player());
        assertEquals(SECOND_WIND, play.act("tick 1", "hurt 100"));

        // armour 5 takes 12 to 11.52 and 8.6 to 8.26: the second hit is above 8.48 health but not lethal
        play = as("CbtArmour", "toughness", 5, "second_wind", 1);
        assertEquals(List.of(), play.act("hurt 12", "hurt 8.6"));
        assertTrue(status(play).startsWith("[status] health 0.2/20.0"));
    }

    @Test
    void survivalPerksActOnFoodDamageAndDepth() {
        Play play = as("Srv", "well_fed", 2, "absorb", 2, "adrenaline", 1, "deep_roots", 1);
        play.act("eat bread", "tick 80");
        // saturation 5 + 6 + 5 × 0.4; shield 2 + 2
        assertTrue(status(play).startsWith("[status] health 20.0/20.0, absorption 4.0, food 20/13.0"));
        play.act("hurt 17", "tp 0.5 -5 0.5", "tick 40");
        String seen = status(play);
        assertTrue(seen.startsWith("[status] health 7.0/20.0, absorption 0.0,"), seen);
        assertTrue(seen.contains("armor 3.000") && seen.contains("movement_speed 0.115"), seen);
    }

    @Test
    void survivalRules() {
        Play play = as("SrvRules", "well_fed", 2, "absorb", 2);
        play.act("eat bread", "eat bread", "eat bread");
        assertTrue(status(play).contains("food 20/20.0"));
        // hurt at tick 20: no shield at tick 40 or 80, then 2 per refresh up to 4
        play.act("tick 20", "hurt 1", "tick 100");
        assertTrue(status(play).contains("absorption 2.0,"));
        play.act("tick 40");
        assertTrue(status(play).contains("absorption 4.0,"));
        play.act("tick 40");
        assertTrue(status(play).contains("absorption 4.0,"));

        play = as("SrvRules2", "adrenaline", 1, "deep_roots", 1);
        play.act("tp 0.5 0 0.5", "hurt 13", "tick 40");
        String seen = status(play);
        assertTrue(seen.contains("armor 1.000") && seen.contains("movement_speed 0.115"), seen);
        // regeneration heals 1 to 8, above 35 %; y -0.5 is below 0
        play.act("effect regeneration 3", "tp 0.5 -0.5 0.5", "tick 40");
        seen = status(play);
        assertTrue(seen.startsWith("[status] health 8.0/20.0") && seen.contains("armor 2.000"), seen);
        assertFalse(seen.contains("movement_speed"), seen);
    }

    @Test
    void arcanePerksActOnXpEffectsKillsAndDeath() {
        Play play = as("Arc", "scholar", 1, "alchemist", 2, "soulbound", 2, "soul_harvest", 1, "enlightenment", 1);
        play.act("xp 7");
        assertEquals(List.of("[effect] minecraft:speed 0 840"), play.act("effect speed 30"));
        // the kill drops 5 × 1.5 → 8, which scholar makes 9; 17 xp in all at level 2
        play.act("mob 10", "hit 10");
        assertTrue(status(play).contains("level 2 (17 xp)"));
        assertEquals(8.75 + 10, play.skills().branch(SkillCategory.ARCANE).progress, 1e-9);
        assertEquals(12.5, play.skills().branch(SkillCategory.COMBAT).progress, 1e-9);
        // 14 held-back orbs beat the 10 of 17 × 0.6, and are handed back without scholar
        play.act("hurt 100");
        assertTrue(status(play).contains("level 1 (14 xp)"));
    }

    @Test
    void arcaneRules() {
        Play play = as("ArcRules", "soulbound", 2, "alchemist", 2);
        // 100 xp (level 7): the share of 60 beats 49 held-back orbs
        play.act("xp 100", "hurt 100");
        assertTrue(status(play).contains("level 5 (60 xp)"));
        // at level 20 the 100 held-back orbs are capped at the 60 there were
        play.act("level 20", "hurt 100");
        assertTrue(status(play).contains("level 5 (60 xp)"));
        assertEquals(List.of("[effect] minecraft:poison 0 600"), play.act("effect poison 30"));
        assertEquals(List.of("[effect] minecraft:speed 0 20"), play.act("effect speed 1"));
        assertEquals(List.of("[effect] minecraft:haste 0 56"), play.act("effect haste 2"));
    }
}
