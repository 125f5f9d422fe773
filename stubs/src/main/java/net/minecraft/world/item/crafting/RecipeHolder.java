// Stand-in for Minecraft: a recipe as the recipe manager hands it out.
package net.minecraft.world.item.crafting;

public record RecipeHolder<T>(T value) {}
