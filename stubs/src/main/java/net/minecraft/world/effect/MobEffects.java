// Stand-in for Minecraft: the status effects the mod and the example use.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers nine of vanilla's effects with only a category and no colour or attribute modifiers,
 * so speed or strength alter no attributes here.
 */
public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = reg("speed", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> DIG_SPEED = reg("haste", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> DAMAGE_BOOST = reg("strength", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> REGENERATION = reg("regeneration", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = reg("resistance", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> FIRE_RESISTANCE = reg("fire_resistance", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> POISON = reg("poison", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> ABSORPTION = reg("absorption", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> SLOW_FALLING = reg("slow_falling", MobEffectCategory.BENEFICIAL);

    private MobEffects() {}

    private static Holder<MobEffect> reg(String name, MobEffectCategory category) {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(
                BuiltInRegistries.MOB_EFFECT.register(ResourceLocation.withDefaultNamespace(name), new MobEffect(category)));
    }
}
