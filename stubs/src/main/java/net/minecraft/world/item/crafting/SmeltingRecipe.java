// Stand-in for Minecraft: a furnace recipe, one ingredient item to a result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SmeltingRecipe {
    private final Item ingredient, result;

    public SmeltingRecipe(Item ingredient, Item result) {
        this.ingredient = ingredient;
        this.result = result;
    }

    /**
     * This matches one exact item, unlike Minecraft's Ingredient, which may accept a tag.
     */
    public boolean matches(SingleRecipeInput input, Level level) { return input.item().is(ingredient); }
    public ItemStack assemble(SingleRecipeInput input, RegistryAccess registries) { return new ItemStack(result); }
}
