// Stand-in for Minecraft: a food's nutrition and saturation.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation) {}
