/*
 * Drives the skill tree screen and the HUD through key presses and clicks at fixed GUI
 * coordinates. It reads the screen's text by recording every drawString during a render, and reads
 * the HUD's slot pixels from a screenshot. Clicks on tabs select a branch. A left click on a node
 * buys it, playing a bell on success and a plain click sound on refusal. A right click equips an
 * owned ability to slot 0 and a shift right click to slot 1, and repeating the click unequips it.
 * The Reset button refunds the selected tab for five levels. Direct Skills calls cover purchase
 * rules and reset costs.
 */
package com.evdetec.musclememory;

import static com.evdetec.musclememory.skill.SkillCategory.AGILITY;
import static com.evdetec.musclememory.skill.SkillCategory.COMBAT;
import static org.junit.jupiter.api.Assertions.*;

import com.evdetec.musclememory.client.SkillTreeScreen;
import com.evdetec.musclememory.data.PlayerSkills;
import com.evdetec.musclememory.data.Skills;
import com.evdetec.musclememory.skill.Abilities;
import com.evdetec.musclememory.skill.SkillNode;
import com.evdetec.musclememory.skill.SkillTrees;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SkillTreeScreenTest {
    @TempDir Path world;
    private final Minecraft mc = Minecraft.getInstance();

    /** The text the open screen draws with the mouse at (x, y), in drawing order. */
    private List<String> shown(int x, int y) {
        List<String> text = new ArrayList<>();
        // Renders into a 960×540 image at scale 2, a 480×270 GUI. The override records each line's
        // text before drawing it, so tooltips come last.
        mc.screen.render(new GuiGraphics(new BufferedImage(960, 540, BufferedImage.TYPE_INT_ARGB), 2) {
            @Override
            public int drawString(Font font, Component line, int x, int y, int argb, boolean shadow) {
                text.add(line.getString());
                return super.drawString(font, line, x, y, argb, shadow);
            }
        }, x, y, 0);
        return text;
    }

    private static List<String> tail(List<String> list, int n) {
        // The last n entries, which is where tooltips end up.
        return list.subList(list.size() - n, list.size());
    }

    @Test
    void keyKOpensTheTreeWithEnglishTabsHeaderNodesAndTooltips() throws Exception {
        Play play = Play.login(world);
        // The click at 103 39 selects the Combat tab.
        play.act("close", "key K", "click 103 39");
        assertInstanceOf(SkillTreeScreen.class, mc.screen);
        assertEquals(List.of(), play.act("screenshot " + world.resolve("tree.png") + " 169 79"));
        assertTrue(Files.size(world.resolve("tree.png")) > 0);
        List<String> combat = shown(169, 79);
        assertTrue(combat.containsAll(List.of("Combat", "Points: 0", "Spent: 0", "0 / 40", "0/5", "0/1",
                "No ability equipped", "Reset Branch")), combat::toString);
        // Hovering at 169 79 over might shows its tooltip as the last five drawn lines.
        assertEquals(List.of("Might", "Next rank: +1 attack damage", "Cost: 1 point(s)", "Not enough Combat points",
                "Hold Shift for details"), tail(combat, 5));
        // The line just before the last one in this tooltip gives the maxed-branch requirement.
        assertEquals("Needs every other node in this branch maxed", tail(shown(375, 33), 2).get(0));
        assertEquals(List.of("Mining", "Earned by: Breaking blocks; harder blocks count more, ores five times", "Points: 0"), tail(shown(103, 73), 3));
        play.act("click 103 73");
        assertEquals("Mining", shown(0, 0).get(0));
        // The tab at 103 243 is Fusion, whose nodes charge two branches.
        play.act("click 103 243");
        List<String> fusion = shown(169, 79);
        assertEquals(List.of("Fusion", "Each node costs points from two branches."), fusion.subList(0, 2));
        assertEquals(List.of("Cost: 3 points each in Combat and Agility", "Needs 10 points spent in Combat",
                "Needs 10 points spent in Agility", "Hold Shift for details"), tail(fusion, 4));
    }

    @Test
    void leftClickBuysAnAffordableNodeAndRefusesALockedOne() {
        Play play = Play.login(world);
        Skills.grantPoints(play.player(), COMBAT, 10);
        play.act("close", "key K", "click 103 39");
        // The bell means might was bought. The click sound at 169 113 means frenzy was refused,
        // and its rank stays 0.
        assertEquals(List.of("[sound] minecraft:block.note_block.bell 1.00 0.96"), play.act("click 169 79"));
        assertEquals(List.of("[sound] minecraft:ui.button.click 0.25 0.70"), play.act("click 169 113"));
        assertEquals(List.of(1, 0, 9, 1), List.of(play.skills().rank("might"), play.skills().rank("frenzy"),
                play.skills().branch(COMBAT).points, play.skills().branch(COMBAT).spent));
        // The player's base attack damage of 1 plus might's +1 gives 2.000.
        assertTrue(play.act("status").get(0).contains("generic.attack_damage 2.000"));
    }

    @Test
    void rightClickEquipsToSlotOneShiftToSlotTwoAndAgainUnequips() {
        Play play = Play.login(world);
        PlayerSkills skills = play.skills();
        skills.setRank("war_cry", 1);
        Skills.grantPoints(play.player(), COMBAT, 5);
        // The right click on war_cry equips it to slot 0, shown as "War Cry [G]".
        play.act("close", "key K", "click 103 39", "click 256 215 right");
        assertEquals(List.of("war_cry", ""), List.of(skills.equipped(0), skills.equipped(1)));
        assertTrue(shown(0, 0).contains("War Cry [G]"));
        play.act("click 256 215 right shift");
        assertEquals(List.of("", "war_cry"), List.of(skills.equipped(0), skills.equipped(1)));
        // Shift right click on the ability already in slot 1 unequips it.
        play.act("click 256 215 right shift");
        assertEquals(List.of("", ""), List.of(skills.equipped(0), skills.equipped(1)));
        // A right click on might, which is not an ability, only clicks and buys nothing.
        assertEquals(List.of("[sound] minecraft:ui.button.click 0.25 0.70"), play.act("click 169 79 right"));
        assertEquals(0, skills.rank("might"));
    }

    @Test
    void resetButtonRefundsTheSelectedTabForFiveLevels() {
        Play play = Play.login(world);
        ServerPlayer player = play.player();
        PlayerSkills skills = play.skills();
        Skills.grantPoints(player, COMBAT, 10);
        // The player buys might for one point, then sets level 7 so the 5-level reset leaves 2.
        play.act("close", "key K", "click 103 39", "click 169 79", "level 7");
        assertEquals(List.of("[actionbar] Combat reset; points refunded", "[sound] minecraft:ui.button.click 0.25 0.80"),
                play.act("click 340 247"));
        assertEquals(List.of(10, 0, 0, 2), List.of(skills.branch(COMBAT).points, skills.branch(COMBAT).spent,
                skills.rank("might"), player.experienceLevel));
        skills.setRank("riposte", 1);
        skills.branch(COMBAT).spent = 3;
        skills.branch(AGILITY).spent = 3;
        play.act("level 5", "click 103 243");
        assertEquals("[actionbar] Fusion reset; points refunded", play.act("click 340 247").get(0));
        // Resetting Fusion refunds riposte's 3 to both branches: combat goes from 10 to 13 and
        // agility from 0 to 3. Level 5 drops to 0.
        assertEquals(List.of(0, 13, 3, 0), List.of(skills.rank("riposte"), skills.branch(COMBAT).points,
                skills.branch(AGILITY).points, player.experienceLevel));
    }

    @Test
    void hudLayerDrawsTheEquippedAbilityAndItsCooldown() {
        Play play = Play.login(world);
        play.skills().setRank("war_cry", 1);
        play.act("close");
        int[] none = slotPixels();
        Abilities.equip(play.player(), "war_cry", 0);
        int[] ready = slotPixels();
        play.act("key G");
        int[] cooling = slotPixels();
        // With nothing equipped, every pixel of the slot is one flat colour.
        assertTrue(Arrays.stream(none).allMatch(argb -> argb == 0xFF556B7D));
        assertFalse(Arrays.equals(none, ready));
        assertFalse(Arrays.equals(ready, cooling));
    }

    /** Slot 0 beside the hotbar: GUI (336..358, 247..269), doubled in the image. */
    private int[] slotPixels() {
        // Reads a 44×44 block starting at (672, 494), which is GUI (336, 247) doubled.
        return mc.screenshot(-1, -1).getRGB(672, 494, 44, 44, null, 0, 44);
    }

    @Test
    void greetingReachesTheClientOncePerPlayer() {
        Play play = Play.login(world);
        // Two logins by the same player and one by Alex should give two greetings.
        play.act("logout", "login", "logout", "login Alex");
        String greeting = "[chat] Muscle Memory: you earn skill points as you play. Press K to open your skill tree.";
        assertEquals(2, Collections.frequency(play.seen, greeting));
    }

    @Test
    void purchaseNeedsParentSpentAndPointsFusionChargesBothMasteryNeedsAMaxedBranch() {
        Play play = Play.login(world);
        ServerPlayer player = play.player();
        PlayerSkills skills = play.skills();
        Skills.grantPoints(player, COMBAT, 15);
        Skills.grantPoints(player, AGILITY, 12);
        String plan = "toughness+ toughness+ toughness+ toughness+ frenzy- might+ frenzy+ sweep- frenzy+ toughness+ sweep+"
                + " swift+ swift+ swift+ swift+ swift+ leap+ leap+ leap+ soft_landing+ riposte-";
        // Steps ending in "+" must succeed and steps ending in "-" must be refused, in order, so
        // each refusal is tested at that exact state.
        for (String step : plan.split(" ")) assertEquals(step.endsWith("+"), Skills.buy(player, step.substring(0, step.length() - 1)), step);
        Skills.grantPoints(player, AGILITY, 1);
        // riposte costs 3 agility. Agility had spent 10 of 12, so 2 points were one short, and one
        // more makes it affordable.
        assertTrue(Skills.buy(player, "riposte"));
        assertFalse(Skills.buy(player, "might"));
        assertEquals(List.of(0, 15, 0, 13), List.of(skills.branch(COMBAT).points, skills.branch(COMBAT).spent,
                skills.branch(AGILITY).points, skills.branch(AGILITY).spent));
        Skills.grantPoints(player, COMBAT, 10);
        // Mastery is refused while combat still has nodes below max.
        assertFalse(Skills.buy(player, "mastery_combat"));
        // Ranks are set directly, so the 10 granted points remain for mastery.
        for (SkillNode node : SkillTrees.of(COMBAT)) if (!node.unlimited()) skills.setRank(node.id(), node.maxRank());
        assertTrue(Skills.buy(player, "mastery_combat"));
        assertTrue(Skills.buy(player, "mastery_combat"));
        // Ranks 1 and 2 cost 4 + 6 = 10, which uses all the points. Rank 3 has none left to spend.
        assertFalse(Skills.buy(player, "mastery_combat"));
        // Spent becomes 25, the 15 from before plus the 10 for mastery.
        assertEquals(List.of(2, 0, 25), List.of(skills.rank("mastery_combat"), skills.branch(COMBAT).points,
                skills.branch(COMBAT).spent));
    }

    @Test
    void resetNeedsLevelsSaveInCreativeAndRefundsFusionToTheOtherBranch() {
        Play play = Play.login(world);
        ServerPlayer player = play.player();
        PlayerSkills skills = play.skills();
        skills.setRank("riposte", 1);
        skills.branch(COMBAT).spent = 3;
        skills.branch(AGILITY).spent = 3;
        play.act("level 4");
        // At level 4 the 5-level reset is refused and nothing changes.
        assertFalse(Skills.resetBranch(player, COMBAT));
        assertEquals("[actionbar] Resetting costs 5 experience levels", play.seen.getLast());
        assertEquals(List.of(1, 3), List.of(skills.rank("riposte"), skills.branch(COMBAT).spent));
        play.act("gamemode creative");
        // In creative the reset succeeds without taking levels, so level stays 4.
        assertTrue(Skills.resetBranch(player, COMBAT));
        // The fusion refund goes 3 to combat and 3 to agility.
        assertEquals(List.of(0, 4, 3, 0, 3, 0), List.of(skills.rank("riposte"), player.experienceLevel,
                skills.branch(COMBAT).points, skills.branch(COMBAT).spent,
                skills.branch(AGILITY).points, skills.branch(AGILITY).spent));
    }
}
