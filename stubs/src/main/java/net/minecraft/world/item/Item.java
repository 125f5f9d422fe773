// Stand-in for Minecraft: an item type (stack size, durability, food, tags).
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    final int maxStackSize, maxDamage;
    final FoodProperties food;
    final Set<TagKey<Item>> tags = new HashSet<>();

    public Item(Properties properties) {
        maxDamage = properties.maxDamage;
        maxStackSize = maxDamage > 0 ? 1 : properties.maxStackSize;
        food = properties.food;
    }

    @Override public Item asItem() { return this; }


    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        int maxStackSize = 64, maxDamage;
        FoodProperties food;

        public Properties stacksTo(int size) { maxStackSize = size; return this; }
        public Properties durability(int damage) { maxDamage = damage; return this; }
        public Properties food(FoodProperties food) { this.food = food; return this; }
    }
}
