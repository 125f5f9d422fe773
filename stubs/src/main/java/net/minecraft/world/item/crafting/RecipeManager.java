// Stand-in for Minecraft: the recipe book — smelting raw iron, gold and copper to ingots.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private static final List<RecipeHolder<?>> RECIPES = List.of(
            smelt("iron_ingot_from_smelting_raw_iron", Items.RAW_IRON, Items.IRON_INGOT),
            smelt("gold_ingot_from_smelting_raw_gold", Items.RAW_GOLD, Items.GOLD_INGOT),
            smelt("copper_ingot_from_smelting_raw_copper", Items.RAW_COPPER, Items.COPPER_INGOT));

    private static RecipeHolder<SmeltingRecipe> smelt(String id, Item from, Item to) {
        return new RecipeHolder<>(ResourceLocation.withDefaultNamespace(id), new SmeltingRecipe(from, new ItemStack(to)));
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : RECIPES) {
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }

}
