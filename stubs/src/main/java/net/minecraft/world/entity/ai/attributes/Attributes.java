// Stand-in for Minecraft: the attribute constants, with their 1.21.1 ids and player defaults.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Attributes {
    public static final Holder<Attribute> ARMOR = reg("generic.armor", 0);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = reg("generic.armor_toughness", 0);
    public static final Holder<Attribute> ATTACK_DAMAGE = reg("generic.attack_damage", 1);
    public static final Holder<Attribute> ATTACK_SPEED = reg("generic.attack_speed", 4);
    public static final Holder<Attribute> BLOCK_BREAK_SPEED = reg("player.block_break_speed", 1);
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE = reg("player.block_interaction_range", 4.5);
    public static final Holder<Attribute> BURNING_TIME = reg("generic.burning_time", 1);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = reg("player.entity_interaction_range", 3);
    public static final Holder<Attribute> EXPLOSION_KNOCKBACK_RESISTANCE = reg("generic.explosion_knockback_resistance", 0);
    public static final Holder<Attribute> FALL_DAMAGE_MULTIPLIER = reg("generic.fall_damage_multiplier", 1);
    public static final Holder<Attribute> GRAVITY = reg("generic.gravity", 0.08);
    public static final Holder<Attribute> JUMP_STRENGTH = reg("generic.jump_strength", 0.42);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = reg("generic.knockback_resistance", 0);
    public static final Holder<Attribute> LUCK = reg("generic.luck", 0);
    public static final Holder<Attribute> MAX_ABSORPTION = reg("generic.max_absorption", 0);
    public static final Holder<Attribute> MAX_HEALTH = reg("generic.max_health", 20);
    public static final Holder<Attribute> MINING_EFFICIENCY = reg("player.mining_efficiency", 0);
    public static final Holder<Attribute> MOVEMENT_SPEED = reg("generic.movement_speed", 0.1);
    public static final Holder<Attribute> OXYGEN_BONUS = reg("generic.oxygen_bonus", 0);
    public static final Holder<Attribute> SAFE_FALL_DISTANCE = reg("generic.safe_fall_distance", 3);
    public static final Holder<Attribute> SNEAKING_SPEED = reg("player.sneaking_speed", 0.3);
    public static final Holder<Attribute> STEP_HEIGHT = reg("generic.step_height", 0.6);
    public static final Holder<Attribute> SUBMERGED_MINING_SPEED = reg("player.submerged_mining_speed", 0.2);
    public static final Holder<Attribute> SWEEPING_DAMAGE_RATIO = reg("player.sweeping_damage_ratio", 0);
    public static final Holder<Attribute> WATER_MOVEMENT_EFFICIENCY = reg("generic.water_movement_efficiency", 0);

    private Attributes() {}

    /**
     * Unlike Minecraft's RangedAttribute, no minimum or maximum is kept, and the defaults are the
     * player's values, which for attack damage and movement speed differ from the registered ones.
     */
    private static Holder<Attribute> reg(String name, double defaultValue) {
        return BuiltInRegistries.ATTRIBUTE.wrapAsHolder(
                BuiltInRegistries.ATTRIBUTE.register(ResourceLocation.withDefaultNamespace(name), new Attribute(defaultValue)));
    }
}
