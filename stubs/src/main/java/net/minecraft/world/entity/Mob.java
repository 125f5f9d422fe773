// Stand-in for Minecraft: a plain mob, the example's target.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class Mob extends LivingEntity {
    public Mob(Level level, float maxHealth) {
        super(level);
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(maxHealth);
        setHealth(maxHealth);
    }

    /** 5 XP, only when a player made the kill. */
    @Override
    protected int getExperienceReward(@Nullable Player killer) { return killer != null ? 5 : 0; }

    /** The orb goes straight to the killer. */
    @Override
    protected void dropExperience(int amount, @Nullable Player killer) {
        if (killer != null && amount > 0) killer.pickupXp(amount);
    }
}
