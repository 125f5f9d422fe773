// Stand-in for Minecraft: a player, with inventory, armour, food, XP and the example's actions.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    public @Nullable AbstractContainerMenu containerMenu;

    protected Player(Level level, String name) {
        super(level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public abstract boolean isCreative();

    public String getScoreboardName() { return name; }

    public Inventory getInventory() { return inventory; }

    public FoodData getFoodData() { return foodData; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.selected, stack);
        else super.setItemSlot(slot, stack);
    }

    public boolean hasCorrectToolForDrops(BlockState state) {
        return getMainHandItem().isCorrectToolForDrops(state);
    }

    /** Drops the stack at the player's feet into the level. */
    public void drop(ItemStack stack, boolean includeThrowerName) {
        if (!stack.isEmpty()) level.addFreshEntity(new ItemEntity(level, getX(), getEyeY() - 0.3, getZ(), stack));
    }

    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    public void sendSystemMessage(Component message, boolean overlay) {
        MinecraftServer.out.accept((overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }

    // --- experience ---

    /** Points needed to go from this level to the next. */
    public int getXpNeededForNextLevel() {
        int l = experienceLevel;
        return l >= 30 ? 112 + (l - 30) * 9 : l >= 15 ? 37 + (l - 15) * 5 : 7 + l * 2;
    }

    /** Posts PlayerXpEvent.XpChange, then adds the (possibly changed) points. */
    public void giveExperiencePoints(int amount) {
        PlayerXpEvent.XpChange event = NeoForge.EVENT_BUS.post(new PlayerXpEvent.XpChange(this, amount));
        if (event.isCanceled()) return;
        amount = event.getAmount();
        totalExperience = Math.max(0, totalExperience + amount);
        double points = experienceProgress * getXpNeededForNextLevel() + amount;
        while (points >= getXpNeededForNextLevel()) {
            points -= getXpNeededForNextLevel();
            experienceLevel++;
        }
        while (points < 0 && experienceLevel > 0) {
            experienceLevel--;
            points += getXpNeededForNextLevel();
        }
        experienceProgress = (float) Math.max(0, points / getXpNeededForNextLevel());
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) {
            experienceLevel = 0;
            experienceProgress = 0;
            totalExperience = 0;
        }
    }

    /** A player drops min(level × 7, 100) XP; the orbs are left at the death spot. */
    @Override
    protected int getExperienceReward(@Nullable Player killer) { return isCreative() ? 0 : Math.min(experienceLevel * 7, 100); }

    // --- host actions ---

    /** Host: an orb worth {@code value} touches the player: PlayerXpEvent.PickupXp, then the points. */
    public void pickupXp(int value) {
        ExperienceOrb orb = new ExperienceOrb(level, getX(), getY(), getZ(), value);
        if (!NeoForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(this, orb)).isCanceled()) giveExperiencePoints(orb.getValue());
    }

    /** Host: a jump (LivingJumpEvent). */
    public void jump() {
        setDeltaMovement(getDeltaMovement().x, getAttributeValue(Attributes.JUMP_STRENGTH), getDeltaMovement().z);
        NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    /** Host: finishes eating the food (applied to the food data), then LivingEntityUseItemEvent.Finish. */
    public void eat(ItemStack food) {
        FoodProperties properties = food.get(DataComponents.FOOD);
        if (properties == null) return;
        foodData.eat(properties);
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, food.copy()));
    }

    /** Host: takes a crafted result (ItemCraftedEvent), which goes into the inventory. */
    public void craft(ItemStack result) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(this, result));
        give(result);
    }

    /** Host: takes smelted items out of a furnace (ItemSmeltedEvent), which go into the inventory. */
    public void takeSmelted(ItemStack result) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(this, result));
        give(result);
    }

    /** Host: enchants an item at a table (PlayerEnchantItemEvent). */
    public void enchant() { NeoForge.EVENT_BUS.post(new PlayerEnchantItemEvent(this)); }

    /** Host: one trade with a villager (TradeWithVillagerEvent). */
    public void trade() { NeoForge.EVENT_BUS.post(new TradeWithVillagerEvent(this)); }

    private void give(ItemStack stack) {
        ItemStack copy = stack.copy();
        if (!copy.isEmpty() && !inventory.add(copy)) drop(copy, false);
    }
}
