/*
 * Defines the skill categories. Each has a lowercase id used for serialization, lookup and
 * translation keys, an ARGB display colour, and an icon item.
 */
package com.evdetec.musclememory.skill;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * One of the six skill categories, each with its own colour and icon.
 */
public enum SkillCategory implements StringRepresentable {
    /**
     * Colours are 0xAARRGGBB values, and each category's alpha byte is FF, so all of them draw
     * fully opaque.
     */
    COMBAT("combat", 0xFFE0605A, Items.IRON_SWORD),
    MINING("mining", 0xFFB8BAC8, Items.IRON_PICKAXE),
    SURVIVAL("survival", 0xFF6FC272, Items.GOLDEN_APPLE),
    AGILITY("agility", 0xFF5FB4E8, Items.FEATHER),
    ARCANE("arcane", 0xFFB47BE6, Items.ENCHANTED_BOOK),
    CRAFT("craft", 0xFFD9A05B, Items.CRAFTING_TABLE);

    /**
     * The codec reads and writes a category by getSerializedName, which is its lowercase id.
     */
    public static final Codec<SkillCategory> CODEC = StringRepresentable.fromEnum(SkillCategory::values);
    /**
     * Caches values() once, since each call to values() builds a new array.
     */
    public static final SkillCategory[] VALUES = values();

    private final String id;
    private final int color;
    private final Item icon;

    SkillCategory(String id, int color, Item icon) {
        this.id = id;
        this.color = color;
        this.icon = icon;
    }

    public String id() {
        return id;
    }

    public int color() {
        return color;
    }

    /**
     * Builds a fresh one-item stack on each call.
     */
    public ItemStack iconStack() {
        return new ItemStack(icon);
    }

    public Component title() {
        return Component.translatable("musclememory.category." + id);
    }

    public Component earnLabel() {
        return Component.translatable("musclememory.category." + id + ".earn");
    }

    @Override
    public String getSerializedName() {
        return id;
    }

    /**
     * Searches VALUES in order by id. An unknown id returns null rather than throwing, so callers
     * must check for null.
     */
    public static SkillCategory byId(String id) {
        for (SkillCategory category : VALUES) {
            if (category.id.equals(id)) {
                return category;
            }
        }
        return null;
    }
}
