package com.evdetec.musclememory.event;

import com.evdetec.musclememory.MuscleMemoryMod;
import com.evdetec.musclememory.data.PlayerSkills;
import com.evdetec.musclememory.data.Skills;
import com.evdetec.musclememory.skill.AnvilPerks;
import com.evdetec.musclememory.skill.ChainBreak;
import com.evdetec.musclememory.skill.Perk;
import com.evdetec.musclememory.skill.SmeltAmount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Mechanical perks that hook combat, mining, smithing, smelting, eating, experience, and death.
 */
@EventBusSubscriber(modid = "musclememory")
public final class PerkEvents {
    /** Below this fraction of the victim's max health an Executioner strike hits harder. */
    private static final float EXECUTIONER_THRESHOLD = 0.3F;
    /** Cooldown of Second Wind, in ticks (5 minutes). */
    private static final long SECOND_WIND_COOLDOWN = 6000;
    /** How often, in ticks, the periodic perk effects are refreshed. */
    private static final int REFRESH_INTERVAL = 40;

    /** Tick at which each player's Second Wind comes off cooldown. Wiped on logout. */
    private static final Map<UUID, Long> secondWindReady = new HashMap<>();

    /** XP kept by Soul Bound, queued during death and returned on respawn. */
    private static final Map<UUID, Integer> keptExperience = new HashMap<>();

    /** Tick of the player's last damage taken, feeding Riposte. */
    private static final Map<UUID, Long> lastHurt = new HashMap<>();
    /** Tick from which the absorption shield can be rebuilt. Left behind by damage taken. */
    private static final Map<UUID, Long> shieldReadyAt = new HashMap<>();

    /**
     * The discounted cost we last set on each player's open anvil. The anvil is checked every
     * tick, so this stops the same cost from being discounted again and again.
     */
    private static final Map<UUID, Integer> anvilCost = new HashMap<>();

    /** Guards our own XP awards against re-triggering Scholar while we hand them back. */
    private static final ThreadLocal<Boolean> refunding = ThreadLocal.withInitial(() -> false);

    /** How recently you must have been hurt for Riposte to apply, in ticks. */
    private static final long RIPOSTE_WINDOW = 60;
    /** Absorption granted per rank of the shield perk. */
    private static final float SHIELD_PER_RANK = 2.0F;
    /** How long after being hit, in ticks, before the shield begins to rebuild (5s). */
    private static final long SHIELD_CALM = 100;

    /**
     * Static holder only; all state lives in the per-player maps below.
     */
    private PerkEvents() {}

    /**
     * Drops every per-player entry so the maps do not grow with each player who has joined; a
     * cooldown, queued XP or held-back orbs do not survive a logout.
     */
    public static void forget(UUID playerId) {
        secondWindReady.remove(playerId);
        keptExperience.remove(playerId);
        lastHurt.remove(playerId);
        shieldReadyAt.remove(playerId);
        orbsHeldBack.remove(playerId);
        anvilCost.remove(playerId);
    }

    /** Hear a hit before any armour, totem, or resistance effect softens it. */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Executioner reads the victim's health, Riposte reads when the attacker was last hurt.
        if (event.getSource().getEntity() instanceof ServerPlayer attacker) {
            PlayerSkills skills = Skills.of(attacker);

            int executioner = skills.perkRank(Perk.EXECUTIONER);
            LivingEntity victim = event.getEntity();
            // The threshold is a share of max health: with 20 max health, the victim must be at 6
            // or less. Rank 2 makes the hit 1.5 times as large.
            if (executioner > 0 && victim.getHealth() <= victim.getMaxHealth() * EXECUTIONER_THRESHOLD) {
                event.setAmount(event.getAmount() * (1.0F + 0.25F * executioner));
            }

            // A counter: hit back soon after being hit and it lands for more.
            int riposte = skills.perkRank(Perk.RIPOSTE);
            Long hitAt = lastHurt.get(attacker.getUUID());
            // A missing entry means the attacker has not been hurt since the last counter or since
            // login.
            if (riposte > 0 && hitAt != null && attacker.level().getGameTime() - hitAt <= RIPOSTE_WINDOW) {
                // This stacks on Executioner: rank 2 Executioner and rank 1 Riposte turn 10 damage
                // into 10 × 1.5 × 1.3 = 19.5.
                event.setAmount(event.getAmount() * (1.0F + 0.3F * riposte));
                // Removing the timestamp makes each hit taken worth one boosted counter only.
                lastHurt.remove(attacker.getUUID());
            }
        }

        // Runs after the attacker multipliers, so a player hit by a player sees the boosted amount
        // in the killing-blow test.
        if (event.getEntity() instanceof ServerPlayer player) {
            trySecondWind(player, event);
        }
    }

    private static void trySecondWind(ServerPlayer player, LivingIncomingDamageEvent event) {
        // Damage that bypasses invulnerability, like the void, cannot be survived.
        if (event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return;
        }
        // The amount is before armour, so armour takes its share first (unless the hit bypasses it)
        // and only what still reaches current health counts as lethal.
        float amount = event.getSource().is(DamageTypeTags.BYPASSES_ARMOR) ? event.getAmount()
                : CombatRules.getDamageAfterAbsorb(player, event.getAmount(), event.getSource(),
                        player.getArmorValue(), (float) player.getAttributeValue(Attributes.ARMOR_TOUGHNESS));
        if (amount < player.getHealth()) {
            return; // not a killing blow
        }
        PlayerSkills skills = Skills.of(player);
        if (skills.perkRank(Perk.SECOND_WIND) <= 0) {
            return;
        }
        long now = player.level().getGameTime();
        Long readyAt = secondWindReady.get(player.getUUID());
        // No entry means Second Wind has never fired since login.
        if (readyAt != null && now < readyAt) {
            return;
        }
        // Cancelling discards the whole hit, and health is then set to 4 whatever it was before.
        event.setCanceled(true);
        // 6000 ticks is five minutes of game time from this moment.
        secondWindReady.put(player.getUUID(), now + SECOND_WIND_COOLDOWN);
        player.setHealth(4.0F); // two hearts
        // 200 ticks is 10 seconds; amplifier 1 is level II for both effects.
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1));
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 200, 1));
        player.level().playSound(null, player.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 0.8F, 1.0F);
    }

    /** Notice damage landing, for Riposte and Lifesteal, and restart the shield's quiet clock. */
    @SubscribeEvent
    public static void onDamageDealt(LivingDamageEvent.Post event) {
        // Taking a hit records the time and delays the shield's refill.
        if (event.getEntity() instanceof ServerPlayer hurt && event.getNewDamage() > 0.0F) {
            // Only damage still above zero after reductions counts, so a fully blocked hit neither
            // arms Riposte nor delays the shield.
            lastHurt.put(hurt.getUUID(), hurt.level().getGameTime());
            // The shield may refill 100 ticks (5 seconds) after this hit; every later hit pushes
            // the time back again.
            shieldReadyAt.put(hurt.getUUID(), hurt.level().getGameTime() + SHIELD_CALM);
        }

        if (!(event.getSource().getEntity() instanceof ServerPlayer attacker)) {
            return;
        }
        if (attacker == event.getEntity()) {
            return; // no healing from hurting yourself
        }

        int lifesteal = Skills.of(attacker).perkRank(Perk.LIFESTEAL);
        if (lifesteal > 0 && event.getNewDamage() > 0.0F) {
            // Heals 5% of post-reduction damage per rank: 10 damage at rank 2 heals 1.0.
            attacker.heal(event.getNewDamage() * 0.05F * lifesteal);
        }
    }

    /** Hands each broken block to chain breaking. */
    @SubscribeEvent
    public static void onChainBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player
                && player.level() instanceof ServerLevel level) {
            ChainBreak.tryChain(player, level, event.getPos(), event.getState());
        }
    }

    /** Auto-smelts ore drops and may duplicate them for Ore Bonus. */
    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getBreaker() instanceof ServerPlayer player)) {
            return;
        }
        // Smelting comes first so Ore Bonus copies the ingots, not the raw drops.
        autoSmelt(player, event);

        int oreBonus = Skills.of(player).perkRank(Perk.ORE_BONUS);
        if (oreBonus <= 0 || !event.getState().is(Tags.Blocks.ORES)) {
            return;
        }
        // Chance is 8% per rank, so rank 3 gives 24%; from rank 13 the roll always passes.
        if (player.level().getRandom().nextFloat() >= 0.08F * oreBonus) {
            return;
        }
        // Copies go into a separate list; adding to the drop list while iterating it would throw a
        // ConcurrentModificationException.
        List<ItemEntity> extra = new ArrayList<>();
        for (ItemEntity drop : event.getDrops()) {
            // Each copy gets its own stack so the two entities never share one.
            extra.add(new ItemEntity(event.getLevel(), drop.getX(), drop.getY(), drop.getZ(), drop.getItem().copy()));
        }
        event.getDrops().addAll(extra);
    }

    /**
     * Hand the miner ingots rather than ore.
     */
    private static void autoSmelt(ServerPlayer player, BlockDropsEvent event) {
        if (Skills.of(player).perkRank(Perk.AUTO_SMELT) <= 0) {
            return;
        }
        if (!event.getState().is(Tags.Blocks.ORES)) {
            return;
        }
        ServerLevel level = event.getLevel();
        // Drops without a smelting recipe are left as they are.
        for (ItemEntity drop : event.getDrops()) {
            ItemStack stack = drop.getItem();
            SingleRecipeInput input = new SingleRecipeInput(stack);
            level.getRecipeManager().getRecipeFor(RecipeType.SMELTING, input, level).ifPresent(recipe -> {
                ItemStack ingot = recipe.value().assemble(input, level.registryAccess());
                if (!ingot.isEmpty()) {
                    // Scale by the drop's count so extra ore still pays off.
                    ingot.setCount(ingot.getCount() * stack.getCount());
                    drop.setItem(ingot);
                }
            });
        }
    }

    /** Something good to eat buys a little more time before the next mouthful. */
    @SubscribeEvent
    public static void onEaten(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        int rank = Skills.of(player).perkRank(Perk.WELL_FED);
        FoodProperties food = event.getItem().get(DataComponents.FOOD);
        // Items without a food component, or with no nutrition, get nothing.
        if (rank <= 0 || food == null || food.nutrition() <= 0) {
            return;
        }
        // Extra saturation, never above the current food level.
        FoodData data = player.getFoodData();
        // Nutrition 8 at rank 2 gives 3.2 extra saturation, capped by the current food level.
        float bonus = food.nutrition() * 0.2F * rank;
        data.setSaturation(Math.min(data.getFoodLevel(), data.getSaturationLevel() + bonus));
    }

    /** XP a Soul Bound player would have dropped on death, held back until the clone. */
    private static final Map<UUID, Integer> orbsHeldBack = new HashMap<>();

    /** Scholar increases every XP gain. */
    @SubscribeEvent
    public static void onXpChange(PlayerXpEvent.XpChange event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getAmount() <= 0) {
            return;
        }
        // XP handed back on respawn is already the kept amount, so Scholar must not raise it
        // again.
        if (refunding.get()) {
            return;
        }
        int rank = Skills.of(player).perkRank(Perk.SCHOLAR);
        if (rank > 0) {
            // Rounded to the nearest point: 7 XP at rank 1 is 8.05, so 8; a single point stays 1.
            event.setAmount(Math.round(event.getAmount() * (1.0F + 0.15F * rank)));
        }
    }

    /** Alchemist lengthens beneficial effects. */
    @SubscribeEvent
    public static void onEffectAdded(MobEffectEvent.Added event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        int rank = Skills.of(player).perkRank(Perk.ALCHEMIST);
        MobEffectInstance instance = event.getEffectInstance();
        // Effects of one second or less, and harmful ones, are left unchanged.
        if (rank <= 0 || instance.getDuration() <= 20 || !instance.getEffect().value().isBeneficial()) {
            return;
        }
        // 600 ticks at rank 2 become 840; the cast drops any fraction.
        int extended = (int) (instance.getDuration() * (1.0 + 0.2 * rank));
        // The copy keeps amplifier and display flags, so only the duration changes.
        instance.update(new MobEffectInstance(instance.getEffect(), extended,
                instance.getAmplifier(), instance.isAmbient(), instance.isVisible(), instance.showIcon()));
    }

    /** A share of XP survives death for every rank taken. */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Returning from the End also clones the player; only a death is handled.
        if (!event.isWasDeath()) {
            return;
        }
        Player original = event.getOriginal();
        int rank = Skills.of(original).perkRank(Perk.SOULBOUND);
        int before = original.totalExperience;
        if (rank <= 0 || before <= 0) {
            return;
        }
        // Keep the larger of the held-back orbs and the rank's share, less what the new body already has.
        int alreadyKept = event.getEntity().totalExperience;
        // Removing the entry here means the held-back amount counts toward one clone only.
        int floor = orbsHeldBack.remove(original.getUUID()) instanceof Integer held ? held : 0;
        // 100 XP at rank 2 keeps 60, or the held-back orbs if more; rank 4 would give 120 and is
        // capped at 100.
        int share = Math.min(before, Math.max(floor, (int) (before * 0.3 * rank)));
        if (share > alreadyKept) {
            // Only the part the new body lacks is queued, and it is paid out once the player
            // respawns.
            keptExperience.put(event.getEntity().getUUID(), share - alreadyKept);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Removing the entry hands the kept XP out once.
        Integer kept = keptExperience.remove(event.getEntity().getUUID());
        if (kept != null && kept > 0) {
            refunding.set(true);
            try {
                event.getEntity().giveExperiencePoints(kept);
            } finally {
                refunding.set(false);
            }
        }
    }

    /**
     * Applies the anvil perks to an open anvil: files down prior work on the inputs, then
     * discounts the level and material cost.
     */
    @SubscribeEvent
    public static void onAnvilTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(player.containerMenu instanceof AnvilMenu anvil)) {
            // Forgetting the cost when the anvil closes makes a reopened anvil be discounted from
            // scratch.
            anvilCost.remove(player.getUUID());
            return;
        }
        PlayerSkills skills = Skills.of(player);
        if (!AnvilPerks.any(skills)) {
            return;
        }

        // Both slots are always filed, since the second call is not skipped when the first returns
        // true.
        boolean filedDown = AnvilPerks.fileDownPriorWork(skills, anvil.getSlot(0).getItem());
        filedDown |= AnvilPerks.fileDownPriorWork(skills, anvil.getSlot(1).getItem());
        if (filedDown) {
            // Rebuilding the result replaces the cost with a fresh, undiscounted one, so the
            // discount below must run again.
            anvil.createResult();
        }

        // The cost shown is still the one we set, so it is already discounted.
        int shown = anvil.getCost();
        Integer ours = anvilCost.get(player.getUUID());
        // A shown cost equal to ours has already been discounted; discounting it again would lower
        // it every tick.
        if (!filedDown && ours != null && ours == shown) {
            return;
        }

        int discounted = AnvilPerks.cost(skills, shown);
        anvil.setMaximumCost(discounted);
        anvil.repairItemCountCost = AnvilPerks.materialCost(skills, anvil.repairItemCountCost);

        anvilCost.put(player.getUUID(), discounted);
        // Sends the new cost to the client so the anvil screen shows it.
        anvil.broadcastChanges();
    }

    /** Smelting perks: bonus items and bonus XP for what was taken out. */
    @SubscribeEvent
    public static void onSmelted(PlayerEvent.ItemSmeltedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        PlayerSkills skills = Skills.of(player);

        int amount = SmeltAmount.of(event);

        // Each smelted item gets its own chance at a bonus copy.
        int smeltBonus = skills.perkRank(Perk.SMELT_BONUS);
        ItemStack smelted = event.getSmelting();
        if (smeltBonus > 0 && !smelted.isEmpty()) {
            int extra = 0;
            // Each item rolls on its own at 10% per rank; from rank 10 every item passes.
            for (int i = 0; i < amount; i++) {
                if (player.getRandom().nextFloat() < 0.1F * smeltBonus) {
                    extra++;
                }
            }
            if (extra > 0) {
                ItemStack bonus = smelted.copy();
                // One bonus stack at most: 20 extra of an item that stacks to 16 gives 16.
                bonus.setCount(Math.min(extra, smelted.getMaxStackSize()));
                if (!player.getInventory().add(bonus)) {
                    // Whatever the inventory cannot take is dropped at the player.
                    player.drop(bonus, false);
                }
            }
        }

        // XP per smelted item, per rank.
        int apprentice = skills.perkRank(Perk.APPRENTICE);
        if (apprentice > 0) {
            // Rank 2 and 16 items give 32 XP; this award passes through onXpChange, so Scholar
            // raises it too.
            player.giveExperiencePoints(apprentice * amount);
        }
    }

    /** Soul Harvest raises the XP dropped by whatever the player kills. */
    @SubscribeEvent
    public static void onExperienceDrop(LivingExperienceDropEvent event) {
        Player attacker = event.getAttackingPlayer();
        if (attacker == null) {
            return;
        }
        int rank = Skills.of(attacker).perkRank(Perk.SOUL_HARVEST);
        if (rank > 0) {
            // Rank 1 turns 5 XP into 7.5, rounded to 8; rank 2 doubles the drop.
            event.setDroppedExperience(Math.round(event.getDroppedExperience() * (1.0F + 0.5F * rank)));
        }
    }

    /**
     * A Soul Bound player drops no orbs; the amount is held back so the clone can count it
     * towards the kept share.
     */
    @SubscribeEvent
    public static void onDeathExperience(LivingExperienceDropEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer dying)) {
            return;
        }
        if (Skills.of(dying).perkRank(Perk.SOULBOUND) <= 0) {
            return;
        }
        // onClone reads and removes this amount; setting the drop to zero spawns no orbs.
        orbsHeldBack.put(dying.getUUID(), event.getDroppedExperience());
        event.setDroppedExperience(0);
    }

    /**
     * Fixed ids let each modifier be updated in place or removed, instead of stacking one per
     * refresh.
     */
    private static final ResourceLocation ADRENALINE_SPEED = MuscleMemoryMod.id("fusion/adrenaline_speed");
    private static final ResourceLocation ADRENALINE_ARMOR = MuscleMemoryMod.id("fusion/adrenaline_armor");
    private static final ResourceLocation DEEP_ROOTS_ARMOR = MuscleMemoryMod.id("fusion/deep_roots_armor");
    private static final EquipmentSlot[] ARMOUR_SLOTS = {
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /**
     * Tops up the absorption shield, a step at a time, toward the rank's cap once the player has
     * gone unhurt long enough.
     */
    private static void shield(ServerPlayer player, PlayerSkills skills) {
        int rank = skills.perkRank(Perk.ABSORPTION);
        if (rank <= 0) {
            return;
        }
        Long calmAt = shieldReadyAt.get(player.getUUID());
        // No entry means no hit since login, so the shield can build right away.
        if (calmAt != null && player.level().getGameTime() < calmAt) {
            return; // still too soon after the last hit
        }
        // Rank 3 caps the shield at 6; it grows by 2 per refresh, and absorption already above the
        // cap is left alone.
        float target = SHIELD_PER_RANK * rank;
        float current = player.getAbsorptionAmount();
        if (current < target) {
            player.setAbsorptionAmount(Math.min(target, current + 2.0F));
        }
    }

    /**
     * Adds or updates a transient attribute modifier, or removes it when the amount is zero.
     */
    private static void toggle(ServerPlayer player, Holder<Attribute> attribute,
                               ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        AttributeInstance instance = player.getAttribute(attribute);
        // Null when the player has no such attribute; nothing is changed then.
        if (instance == null) {
            return;
        }
        if (amount == 0) {
            // Removing at zero makes a buff lapse as soon as its situation ends.
            instance.removeModifier(id);
        } else {
            instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount, operation));
        }
    }

    /** Buffs that only apply while their situation holds. */
    private static void situationalBuffs(ServerPlayer player, PlayerSkills skills) {
        // Adrenaline: speed and armour while at or below 35% health.
        int adrenaline = skills.perkRank(Perk.ADRENALINE);
        // With 20 max health this means 7 health or less.
        boolean hurt = player.getHealth() <= player.getMaxHealth() * 0.35F;
        toggle(player, Attributes.MOVEMENT_SPEED, ADRENALINE_SPEED,
                adrenaline > 0 && hurt ? 0.15 * adrenaline : 0.0,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        toggle(player, Attributes.ARMOR, ADRENALINE_ARMOR,
                adrenaline > 0 && hurt ? 1.0 * adrenaline : 0.0,
                AttributeModifier.Operation.ADD_VALUE);

        // Deep Roots: extra armour below Y 0.
        int roots = skills.perkRank(Perk.DEEP_ROOTS);
        boolean deep = player.getY() < 0.0;
        // Its own id lets this armour stack with Adrenaline's armour.
        toggle(player, Attributes.ARMOR, DEEP_ROOTS_ARMOR,
                roots > 0 && deep ? 2.0 * roots : 0.0,
                AttributeModifier.Operation.ADD_VALUE);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The anvil handler runs every tick; everything here runs once every 40 ticks.
        if (player.tickCount % REFRESH_INTERVAL != 0) {
            return;
        }
        PlayerSkills skills = Skills.of(player);

        // Miner's Blessing: Haste while holding a pickaxe.
        int minersBlessing = skills.perkRank(Perk.MINERS_BLESSING);
        if (minersBlessing > 0 && player.getMainHandItem().is(ItemTags.PICKAXES)) {
            // The duration of twice the refresh interval stops Haste lapsing between refreshes;
            // rank 1 is Haste I, with no particles and no icon.
            player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, REFRESH_INTERVAL * 2, minersBlessing - 1, true, false, false));
        }

        situationalBuffs(player, skills);

        shield(player, skills);

        int repair = skills.perkRank(Perk.SELF_REPAIR);
        ItemStack held = player.getMainHandItem();
        if (repair > 0 && held.isDamageableItem() && held.getDamageValue() > 0) {
            // Restores one durability point per rank each refresh, never going below zero damage.
            held.setDamageValue(Math.max(0, held.getDamageValue() - repair));
        }

        // Slowly repairs worn armour.
        int craftBonus = skills.perkRank(Perk.CRAFT_BONUS);
        if (craftBonus > 0) {
            for (EquipmentSlot slot : ARMOUR_SLOTS) {
                ItemStack piece = player.getItemBySlot(slot);
                if (piece.isDamageableItem() && piece.getDamageValue() > 0) {
                    // Each worn armour piece regains one point per rank each refresh.
                    piece.setDamageValue(Math.max(0, piece.getDamageValue() - craftBonus));
                }
            }
        }
    }

}
