// Stand-in for Minecraft: how much of a hit gets through armour.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public final class CombatRules {
    private CombatRules() {}

    /** Armour blocks 4 % a point, at least a fifth of its points and at most 20; toughness keeps big hits from piercing it. */
    public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armor, float toughness) {
        float points = Math.clamp(armor - damage / (2.0F + toughness / 4.0F), armor * 0.2F, 20.0F);
        return damage * (1.0F - points / 25.0F);
    }
}
