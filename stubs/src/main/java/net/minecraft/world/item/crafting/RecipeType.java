// Stand-in for Minecraft: a kind of recipe.
package net.minecraft.world.item.crafting;

public final class RecipeType<T> {
    public static final RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>();

    private RecipeType() {}
}
