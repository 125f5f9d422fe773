// Stand-in for Minecraft: a status effect type.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;

    public MobEffect(MobEffectCategory category) { this.category = category; }

    public boolean isBeneficial() { return category == MobEffectCategory.BENEFICIAL; }
}
