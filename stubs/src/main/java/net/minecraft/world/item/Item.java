// Stand-in for Minecraft: an item type (stack size, durability, food, tags).
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.food.FoodProperties;

public class Item {
    final int maxStackSize, maxDamage;
    final FoodProperties food;
    /**
     * Tags live on the item here, unlike Minecraft's registry-bound tags.
     */
    final Set<TagKey<Item>> tags = new HashSet<>();

    Item(int maxStackSize, int maxDamage, FoodProperties food) {
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
        this.food = food;
    }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }
}
