// Stand-in for Minecraft: an entity with health, absorption, attributes, effects and equipment.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private static final ResourceLocation ABSORPTION_BONUS = ResourceLocation.withDefaultNamespace("effect.absorption");
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorption;

    static { // the constants register themselves into the registries
        Attributes.MAX_HEALTH.value();
        MobEffects.ABSORPTION.value();
    }

    protected LivingEntity(Level level) {
        super(level);
        // Unlike Minecraft, every registered attribute gets an instance on every entity, so
        // getAttribute here never returns null for a registered attribute; Minecraft gives an
        // entity only the attributes from its type's supplier.
        for (Attribute attribute : BuiltInRegistries.ATTRIBUTE) {
            attributes.put(attribute, new AttributeInstance(BuiltInRegistries.ATTRIBUTE.wrapAsHolder(attribute)));
        }
        health = getMaxHealth();
    }

    public @Nullable AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute.value()); }

    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }

    public float getHealth() { return health; }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public void setHealth(float health) { this.health = Math.clamp(health, 0, getMaxHealth()); }

    public void heal(float amount) {
        // Unlike NeoForge, no LivingHealEvent is posted, so listeners cannot change or cancel
        // healing.
        if (health > 0) setHealth(health + amount);
    }

    public int getArmorValue() { return (int) getAttributeValue(Attributes.ARMOR); }

    public float getAbsorptionAmount() { return absorption; }

    public void setAbsorptionAmount(float amount) {
        absorption = Math.clamp(amount, 0, (float) getAttributeValue(Attributes.MAX_ABSORPTION));
    }

    public boolean isDeadOrDying() { return health <= 0; }

    public RandomSource getRandom() { return level.getRandom(); }

    // --- equipment ---

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    // --- effects ---

    /** Posts MobEffectEvent.Added, then stores (or updates) the instance and prints it. */
    public void addEffect(MobEffectInstance instance) {
        MobEffect effect = instance.getEffect().value();
        MobEffectInstance old = activeEffects.get(effect);
        // Unlike Minecraft, nothing here can refuse an effect: there is no applicability check and
        // no MobEffectEvent.Applicable.
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, instance));
        MobEffectInstance stored = instance;
        if (old != null) {
            old.update(instance);
            stored = old;
        } else {
            activeEffects.put(effect, instance);
        }
        if (effect == MobEffects.ABSORPTION.value()) {
            float amount = 4 * (stored.getAmplifier() + 1);
            getAttribute(Attributes.MAX_ABSORPTION).addOrUpdateTransientModifier(
                    new AttributeModifier(ABSORPTION_BONUS, amount, AttributeModifier.Operation.ADD_VALUE));
            absorption = Math.max(absorption, Math.min(amount, (float) getAttributeValue(Attributes.MAX_ABSORPTION)));
        }
        MinecraftServer.out.accept("[effect] " + BuiltInRegistries.MOB_EFFECT.getKey(effect) + " "
                + stored.getAmplifier() + " " + stored.getDuration());
    }

    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    /** Host: one tick of every effect; regeneration heals 1 every 50 >> amplifier ticks. */
    protected void tickEffects() {
        for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance instance = it.next();
            MobEffect effect = instance.getEffect().value();
            if (effect == MobEffects.REGENERATION.value()) {
                int interval = 50 >> instance.getAmplifier();
                if (interval <= 0 || instance.getDuration() % interval == 0) heal(1);
            }
            if (!instance.tick()) {
                // NeoForge posts MobEffectEvent.Expired when an effect runs out; this stub does
                // not.
                it.remove();
                if (effect == MobEffects.ABSORPTION.value()) {
                    getAttribute(Attributes.MAX_ABSORPTION).removeModifier(ABSORPTION_BONUS);
                    absorption = Math.min(absorption, (float) getAttributeValue(Attributes.MAX_ABSORPTION));
                }
            }
        }
    }

    // --- damage and death ---

    /** LivingIncomingDamageEvent, then armour, absorption and health, then LivingDamageEvent.Post; death at 0. */
    public void hurt(DamageSource source, float amount) {
        if (isDeadOrDying()) return;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return;
        float damage = Math.max(0, incoming.getAmount());
        // Only armour reduces damage here; unlike Minecraft there are no invulnerability ticks,
        // shield blocking, Resistance or protection enchantments, and NeoForge's
        // LivingDamageEvent.Pre is never posted.
        if (!source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            damage = CombatRules.getDamageAfterAbsorb(this, damage, source, getArmorValue(), (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS));
        }
        float absorbed = Math.min(absorption, damage);
        absorption -= absorbed;
        health = Math.max(0, health - (damage - absorbed));
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, damage - absorbed));
        if (health <= 0) die(source);
    }

    /** LivingDeathEvent, then LivingExperienceDropEvent; what is dropped goes to the killing player. */
    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        Player killer = source.getEntity() instanceof Player p ? p : null;
        LivingExperienceDropEvent drop = NeoForge.EVENT_BUS.post(
                new LivingExperienceDropEvent(this, killer, getExperienceReward(killer)));
        // No loot and no LivingDropsEvent follow a death here, unlike NeoForge.
        if (!drop.isCanceled()) dropExperience(drop.getDroppedExperience(), killer);
    }

    /** Host: the XP dropped at death. */
    protected int getExperienceReward(@Nullable Player killer) { return 0; }

    /** Host: where the dropped XP goes. */
    protected void dropExperience(int amount, @Nullable Player killer) {}
}
