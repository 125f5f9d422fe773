package com.evdetec.musclememory.skill;

import com.evdetec.musclememory.data.PlayerSkills;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

/**
 * The smithing perks: Anvil Saver and Enchanted Steel shrink anvil level costs,
 * Enchanted Steel also waives the material cost, and Master Smith files the
 * prior-work penalty down to a cap.
 */
public final class AnvilPerks {
    /** Prior-work penalty Master Smith files a result down to. */
    private static final int MAX_PRIOR_WORK = 7;

    private AnvilPerks() {
    }

    /**
     * True when any smithing perk applies, so callers can skip the anvil hooks otherwise.
     */
    public static boolean any(PlayerSkills skills) {
        return skills.perkRank(Perk.ANVIL_SAVER) > 0
                || skills.perkRank(Perk.ENCHANTED_STEEL) > 0
                || skills.perkRank(Perk.MASTER_SMITH) > 0;
    }

    /**
     * Discounts stack multiplicatively, and each is rounded and floored at 1. Cost 20 with Saver 2
     * and Steel 1 gives 20 × 0.8 = 16, then 16 × 0.8 = 12.8, rounded to 13. Ranks that push a
     * factor to zero or below still leave 1.
     */
    public static int cost(PlayerSkills skills, int cost) {
        int saver = skills.perkRank(Perk.ANVIL_SAVER);
        if (saver > 0) {
            cost = Math.max(1, Math.round(cost * (1.0f - 0.10f * saver)));
        }
        int steel = skills.perkRank(Perk.ENCHANTED_STEEL);
        if (steel > 0) {
            cost = Math.max(1, Math.round(cost * (1.0f - 0.20f * steel)));
        }
        return cost;
    }

    /** File down a prior-work-saturated result. True when the stack changed. */
    public static boolean fileDownPriorWork(PlayerSkills skills, ItemStack stack) {
        if (skills.perkRank(Perk.MASTER_SMITH) <= 0 || stack.isEmpty()) {
            return false;
        }
        // This only ever lowers the penalty. A stack without the component reads as 0, and results
        // at or below 7 are left alone.
        if (stack.getOrDefault(DataComponents.REPAIR_COST, 0) <= MAX_PRIOR_WORK) {
            return false;
        }
        stack.set(DataComponents.REPAIR_COST, MAX_PRIOR_WORK);
        return true;
    }

    /** With Enchanted Steel the material fee is waived. */
    public static int materialCost(PlayerSkills skills, int materialCost) {
        return skills.perkRank(Perk.ENCHANTED_STEEL) > 0 ? 0 : materialCost;
    }
}
