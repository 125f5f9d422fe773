// Stand-in for Minecraft: a stack of items with damage and a component map.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count, damage;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        if (this.item != null && this.item.food != null) components.put(DataComponents.FOOD, this.item.food);
    }

    public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { setCount(count - n); }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        c.damage = damage;
        c.components.putAll(components);
        return c;
    }

    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return getItem().tags.contains(tag); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.damage == b.damage && a.components.equals(b.components);
    }

    public int getMaxStackSize() { return getItem().maxStackSize; }
    public int getMaxDamage() { return getItem().maxDamage; }
    public boolean isDamageableItem() { return !isEmpty() && item.maxDamage > 0; }
    public int getDamageValue() { return damage; }
    public void setDamageValue(int value) { if (this != EMPTY) damage = Math.clamp(value, 0, getMaxDamage()); }

    /** Adds damage (not in creative); at max damage the stack loses one item and onBroken gets the item. */
    public void hurtAndBreak(int amount, ServerLevel level, @Nullable LivingEntity entity, Consumer<Item> onBroken) {
        if (!isDamageableItem() || entity instanceof Player p && p.isCreative()) return;
        // Unlike Minecraft, Unbreaking never reduces the amount, and a break resets damage to 0
        // instead of leaving it at the maximum.
        int next = damage + amount;
        if (next >= getMaxDamage()) {
            Item broken = item;
            shrink(1);
            damage = 0;
            onBroken.accept(broken);
        } else {
            damage = next;
        }
    }

    /** Ores need a pickaxe; every other block accepts any tool. */
    public boolean isCorrectToolForDrops(BlockState state) {
        // Unlike Minecraft, which checks the item's tool rules and mining tier, any pickaxe counts
        // here, so an iron pickaxe passes for every block that needs a tool.
        return !state.requiresCorrectToolForDrops() || is(ItemTags.PICKAXES);
    }

    @SuppressWarnings("unchecked")
    @Nullable public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public <T> void set(DataComponentType<? super T> type, T value) {
        if (this != EMPTY) components.put(type, value);
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
