// Stand-in for Minecraft: a one-item recipe input (furnace).
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SingleRecipeInput(ItemStack item) {}
