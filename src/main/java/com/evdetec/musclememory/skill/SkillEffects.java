package com.evdetec.musclememory.skill;

import com.evdetec.musclememory.MuscleMemoryMod;
import com.evdetec.musclememory.data.PlayerSkills;
import com.evdetec.musclememory.data.Skills;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

/**
 * Applies the passive half of the skill tree to real attribute instances, via
 * transient modifiers keyed per node and buff index.
 *
 * Modifier ids are stable, so reapplying is always idempotent: remove by id,
 * add again at the current rank.
 */
public final class SkillEffects {
    private SkillEffects() {
    }

    /**
     * The index is the buff's position in node.buffs(), so the ids depend on list order.
     */
    public static ResourceLocation modifierId(SkillNode node, int buffIndex) {
        return MuscleMemoryMod.id("node/" + node.id() + "/" + buffIndex);
    }

    /** Recomputes every passive. Safe to call repeatedly. */
    public static void apply(Player player) {
        PlayerSkills skills = Skills.of(player);

        // Every node is visited, not only ranked ones, so a rank dropping to 0 still removes its
        // old modifier.
        for (SkillNode node : SkillTrees.all()) {
            int rank = skills.rank(node);
            List<AttributeBuff> buffs = node.buffs();
            for (int index = 0; index < buffs.size(); index++) {
                AttributeBuff buff = buffs.get(index);
                AttributeInstance instance = player.getAttribute(buff.attribute());
                // Players without this attribute are skipped.
                if (instance == null) {
                    continue;
                }

                ResourceLocation id = modifierId(node, index);
                // Removing first means rank 0 leaves nothing behind.
                instance.removeModifier(id);
                if (rank > 0) {
                    // Transient modifiers aren't written to save data, so this has to run again
                    // whenever the player's attributes are rebuilt.
                    instance.addOrUpdateTransientModifier(
                            new AttributeModifier(id, buff.amountAt(rank), buff.operation()));
                }
            }
        }

        // Losing max health mustn't leave health floating above the new ceiling.
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }

    /** Strips every node modifier. */
    public static void clear(Player player) {
        // Uses the same ids as apply, so it removes exactly what apply added. Health isn't clamped
        // here.
        for (SkillNode node : SkillTrees.all()) {
            for (int index = 0; index < node.buffs().size(); index++) {
                AttributeInstance instance = player.getAttribute(node.buffs().get(index).attribute());
                if (instance != null) {
                    instance.removeModifier(modifierId(node, index));
                }
            }
        }
    }
}
