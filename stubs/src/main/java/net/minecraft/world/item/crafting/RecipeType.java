// Stand-in for Minecraft: a kind of recipe.
package net.minecraft.world.item.crafting;

public final class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>("minecraft:smelting");

    private final String id;

    private RecipeType(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
