package com.evdetec.musclememory.skill;

import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * The result count for an {@code ItemSmeltedEvent}.
 */
public final class SmeltAmount {

    private SmeltAmount() {
    }

    /** At least 1. */
    public static int of(PlayerEvent.ItemSmeltedEvent event) {
        // Never reports fewer than 1, even when the smelted stack's count is 0.
        return Math.max(1, event.getSmelting().getCount());
    }
}
