// Stand-in for Minecraft: the recipe book — smelting raw iron, gold and copper to ingots.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private static final List<SmeltingRecipe> SMELTING = List.of(new SmeltingRecipe(Items.RAW_IRON, Items.IRON_INGOT),
            new SmeltingRecipe(Items.RAW_GOLD, Items.GOLD_INGOT), new SmeltingRecipe(Items.RAW_COPPER, Items.COPPER_INGOT));

    /**
     * The type argument is ignored and only three fixed smelting recipes exist, unlike Minecraft's
     * data-loaded recipes.
     */
    public Optional<RecipeHolder<SmeltingRecipe>> getRecipeFor(RecipeType<SmeltingRecipe> type, SingleRecipeInput input, Level level) {
        return SMELTING.stream().filter(r -> r.matches(input, level)).findFirst().map(RecipeHolder::new);
    }
}
