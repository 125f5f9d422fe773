// Stand-in for Minecraft: a player's food level and saturation.
package net.minecraft.world.food;

/**
 * Unlike Minecraft's, keeps no exhaustion; food level never drops.
 */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5;

    public void eat(FoodProperties food) {
        foodLevel = Math.min(20, foodLevel + food.nutrition());
        saturationLevel = Math.min(foodLevel, saturationLevel + food.saturation());
    }

    public int getFoodLevel() { return foodLevel; }

    public float getSaturationLevel() { return saturationLevel; }

    public void setSaturation(float saturation) { saturationLevel = saturation; }
}
