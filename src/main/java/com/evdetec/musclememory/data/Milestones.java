/*
 * Grants the mod's advancements when skill events happen, each one through award. award looks up
 * the advancement by mod id and gives it the single fixed criterion. Joining and earning a first
 * point grant the root, using an ability grants its own entry, and buying a node checks branch
 * completion, all branches and mastery rank.
 */
package com.evdetec.musclememory.data;

import com.evdetec.musclememory.MuscleMemoryMod;
import com.evdetec.musclememory.skill.SkillCategory;
import com.evdetec.musclememory.skill.SkillNode;
import com.evdetec.musclememory.skill.SkillTrees;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Reports server-side milestones to vanilla's advancement system.
 *
 * <p>All advancements are granted through the "unlocked" criterion directly.</p>
 */
public final class Milestones {
    private static final String CRITERION = "unlocked";
    /**
     * Rank that a branch's mastery node must reach before the mastery advancement is granted.
     */
    private static final int MASTERY_MILESTONE = 10;

    private Milestones() {
    }

    private static void award(ServerPlayer player, String path) {
        MinecraftServer server = player.level().getServer();
        // Without a server no advancement can be looked up, so the award is skipped.
        if (server == null) {
            return;
        }

        AdvancementHolder holder = server.getAdvancements().get(MuscleMemoryMod.id(path));
        // An advancement that is missing from the loaded set is skipped quietly rather than
        // treated as an error.
        if (holder != null) {
            player.getAdvancements().award(holder, CRITERION);
        }
    }

    public static void onJoin(ServerPlayer player) {
        award(player, "root");
    }

    public static void onPointEarned(ServerPlayer player) {
        award(player, "root");
        award(player, "first_point");
    }

    public static void onAbilityUsed(ServerPlayer player) {
        award(player, "first_ability");
    }

    /** Evaluates every milestone a just-bought node could have completed. */
    public static void onNodeBought(ServerPlayer player, SkillNode node) {
        PlayerSkills skills = Skills.of(player);

        // Only the bought node's own category is checked for its branch advancement.
        if (isBranchComplete(skills, node.category())) {
            award(player, "branch_" + node.category().id());
        }

        boolean all = true;
        for (SkillCategory category : SkillTrees.branches()) {
            if (!isBranchComplete(skills, category)) {
                all = false;
                // One incomplete branch is enough to rule out all_branches, so the scan stops
                // there.
                break;
            }
        }
        if (all) {
            award(player, "all_branches");
        }

        SkillNode mastery = SkillTrees.masteryOf(node.category());
        // A branch without a mastery node gives null and skips this check; otherwise a rank of 10
        // or more earns mastery.
        if (mastery != null && skills.rank(mastery) >= MASTERY_MILESTONE) {
            award(player, "mastery");
        }
    }

    /** Whether every limited node of the branch is at its maximum rank. */
    public static boolean isBranchComplete(PlayerSkills skills, SkillCategory category) {
        for (SkillNode node : SkillTrees.of(category)) {
            // Unlimited nodes are ignored, so a branch with no limited nodes counts as complete.
            if (!node.unlimited() && skills.rank(node) < node.maxRank()) {
                return false;
            }
        }
        return true;
    }
}
