/*
 * Listens on the game event bus for player actions and turns each into a progress amount passed to
 * Skills.addProgress under one skill category: kills go to combat, block breaks to mining, damage
 * taken and food eaten to survival, jumps and movement to agility, crafting and smelting to craft,
 * and experience pickups, enchanting and trades to arcane. Every handler first checks that the
 * acting entity is a ServerPlayer and does nothing otherwise, so client-side copies of these
 * events add no progress. The per-tick handler also calls Skills.flush for each player on a fixed
 * tick interval; the other handlers only add progress and never flush.
 */
package com.evdetec.musclememory.event;

import com.evdetec.musclememory.data.Skills;
import com.evdetec.musclememory.skill.SkillCategory;
import com.evdetec.musclememory.skill.SmeltAmount;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Turns player actions into progress toward the skill category they
 * belong to. The multipliers below are the global pacing knobs.
 */
@EventBusSubscriber(modid = "musclememory")
public final class ProgressEvents {

    /**
     * Holds only static event handlers, so it cannot be instantiated from outside.
     */
    private ProgressEvents() {
    }

    /** Multiplier for mining an ore block. */
    private static final double ORE_WEIGHT = 5.0;
    /** How much damage received counts as survival. */
    private static final double DAMAGE_WEIGHT = 3.0;
    /** Food nutrition multiplier. */
    private static final double NUTRITION_WEIGHT = 3.0;
    /** Cap on health value used for kill progress. */
    private static final double MAX_MOB_HEALTH = 500.0;
    /** Progress per crafting event. */
    private static final double CRAFT_EFFORT = 2.0;
    /** Progress per smelted item. */
    private static final double SMELT_EFFORT = 4.0;
    /** Progress per jump. */
    private static final double JUMP_EFFORT = 2.0;
    /** Ticks between skill data flushes. */
    private static final int FLUSH_INTERVAL = 20;

    // ---------------------------------------------------------------- combat

    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        // getEntity() is the entity credited with the damage, so a kill made with a projectile
        // owned by a player also counts; a player credited with their own death earns nothing.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player) || player == event.getEntity()) {
            return;
        }
        double maxHealth = event.getEntity().getMaxHealth();
        // Progress equals the victim's max health bounded to 1..500: a 20-health mob gives 20, a
        // 1000-health mob gives 500, and a 0.5-health mob gives 1.
        double effort = Math.clamp(maxHealth, 1.0, MAX_MOB_HEALTH);
        Skills.addProgress(player, SkillCategory.COMBAT, effort);
    }

    // ---------------------------------------------------------------- mining

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        // Blocks broken in creative mode earn nothing.
        if (!(event.getPlayer() instanceof ServerPlayer player) || player.isCreative()) {
            return;
        }
        BlockState state = event.getState();
        // Every block counts, weighted mostly by how long it takes to break.
        double hardness = Math.max(0.0, state.getDestroySpeed(player.level(), event.getPos()));
        // Unbreakable blocks report a negative destroy speed, which max() turns into 0, so they
        // still give the base 1. A block of hardness 3 gives 4, or 4 × 5 = 20 if it is tagged as
        // an ore.
        double effort = 1.0 + hardness;
        if (state.is(Tags.Blocks.ORES)) {
            effort *= ORE_WEIGHT;
        }
        Skills.addProgress(player, SkillCategory.MINING, effort);
    }

    // ---------------------------------------------------------------- survival

    @SubscribeEvent
    public static void onDamaged(LivingDamageEvent.Post event) {
        // Only damage actually applied after reductions counts; a hit reduced to zero or below
        // gives nothing.
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getNewDamage() <= 0.0f) {
            return;
        }
        // Environmental damage (lava, void, starvation…) should not count.
        if (event.getSource().getEntity() == null) {
            return;
        }
        // Each hit counts at most the player's max health, then is tripled: 8 damage gives 24,
        // while 100 damage to a player with 20 max health counts as 20 and gives 60.
        double taken = Math.min(event.getNewDamage(), player.getMaxHealth());
        Skills.addProgress(player, SkillCategory.SURVIVAL, taken * DAMAGE_WEIGHT);
    }

    @SubscribeEvent
    public static void onEaten(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack stack = event.getItem();
        // Items without a food component yield null and are skipped, as is food with no nutrition.
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null || food.nutrition() <= 0) {
            return;
        }
        // Food with nutrition 4 gives 12 progress.
        Skills.addProgress(player, SkillCategory.SURVIVAL, food.nutrition() * NUTRITION_WEIGHT);
    }

    // ---------------------------------------------------------------- agility

    @SubscribeEvent
    public static void onJump(LivingEvent.LivingJumpEvent event) {
        // Each jump is a flat 2, whatever its height or speed.
        if (event.getEntity() instanceof ServerPlayer player) {
            Skills.addProgress(player, SkillCategory.AGILITY, JUMP_EFFORT);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Riding gives no movement progress, but the flush below still runs.
        if (!player.isPassenger()) {
            // xo and zo hold the previous tick's position, so this measures horizontal distance
            // moved this tick; vertical movement is ignored.
            double dx = player.getX() - player.xo;
            double dz = player.getZ() - player.zo;
            double distance = Math.sqrt(dx * dx + dz * dz);
            // Movements of at most 0.001 blocks are ignored, so standing still earns nothing.
            if (distance > 0.001) {
                double weight = 1.0;
                // Water takes priority over sprinting: 0.3 blocks sprinting gives 0.45, while the
                // same 0.3 in water gives 0.6 even if the player is also sprinting.
                if (player.isSwimming() || player.isInWater()) {
                    weight = 2.0;
                } else if (player.isSprinting()) {
                    weight = 1.5;
                }
                Skills.addProgress(player, SkillCategory.AGILITY, distance * weight);
            }
        }

        // Periodically flush the accumulated skill data.
        if (player.tickCount % FLUSH_INTERVAL == 0) {
            Skills.flush(player);
        }
    }

    // ---------------------------------------------------------------- craft

    @SubscribeEvent
    public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
        // Every non-empty craft event is a flat 2, whatever the result stack's count.
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getCrafting().isEmpty()) {
            return;
        }
        Skills.addProgress(player, SkillCategory.CRAFT, CRAFT_EFFORT);
    }

    @SubscribeEvent
    public static void onSmelted(PlayerEvent.ItemSmeltedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getSmelting().isEmpty()) {
            return;
        }
        // SMELT_EFFORT is scaled by whatever SmeltAmount.of returns for this event.
        Skills.addProgress(player, SkillCategory.CRAFT, SMELT_EFFORT * SmeltAmount.of(event));
    }

    // --------------------------------------------------------------- arcane

    @SubscribeEvent
    public static void onPickupXp(PlayerXpEvent.PickupXp event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Progress equals the picked-up orb's experience value, added once per orb.
            Skills.addProgress(player, SkillCategory.ARCANE, event.getOrb().getValue());
        }
    }

    @SubscribeEvent
    public static void onEnchant(PlayerEnchantItemEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Each enchanting event is a flat 60, whatever the enchantment level or cost.
            Skills.addProgress(player, SkillCategory.ARCANE, 60.0);
        }
    }

    @SubscribeEvent
    public static void onTrade(TradeWithVillagerEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Each trade event is a flat 10, whatever the offer.
            Skills.addProgress(player, SkillCategory.ARCANE, 10.0);
        }
    }
}
