/*
 * Holds each castable ability's string id, which keys its stored cooldown and its translation
 * entry, together with its cooldown in ticks at 20 per second.
 */
package com.evdetec.musclememory.skill;

import net.minecraft.network.chat.Component;

/**
 * Named abilities granted by skill-tree nodes, with their cooldowns in ticks.
 */
public enum Ability {
    /**
     * 20 * 60 * 2 = 2400 ticks, which is two minutes.
     */
    WAR_CRY("war_cry", 20 * 60 * 2),
    CRUSHER("crusher", 20 * 30),
    BASTION("bastion", 20 * 60 * 3),
    DASH("dash", 20 * 12),
    BLINK("blink", 20 * 30),
    FORGE("forge", 20 * 60 * 10);

    private final String id;
    private final int cooldownTicks;

    Ability(String id, int cooldownTicks) {
        this.id = id;
        this.cooldownTicks = cooldownTicks;
    }

    public String id() {
        return id;
    }

    public int cooldownTicks() {
        return cooldownTicks;
    }

    /**
     * Whole seconds, rounded down by integer division.
     */
    public int cooldownSeconds() {
        return cooldownTicks / 20;
    }

    public Component title() {
        return Component.translatable("musclememory.node." + id);
    }
}
