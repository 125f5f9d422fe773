// Stand-in for Minecraft: a block type (hardness, tags, drop).
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final float hardness;
    private final boolean requiresTool;
    private final Supplier<Item> drop;
    private final Set<TagKey<Block>> tags;
    protected BlockState defaultState = new BlockState(this, Map.of());

    /** drop null = drops nothing; requiresTool = a player's own break drops only with a correct tool (a pickaxe). */
    Block(float hardness, boolean requiresTool, Supplier<Item> drop, Set<TagKey<Block>> tags) {
        this.hardness = hardness;
        this.requiresTool = requiresTool;
        this.drop = drop;
        this.tags = tags;
    }

    public BlockState defaultBlockState() { return defaultState; }
    public float hardness() { return hardness; }
    public boolean requiresTool() { return requiresTool; }
    public Set<TagKey<Block>> tags() { return tags; }

    /** The state's loot, as for no tool (no harvest check): its item or ore drop. */
    public static List<ItemStack> getDrops(BlockState state) {
        Block block = state.getBlock();
        return block.drop == null ? List.of() : List.of(new ItemStack(block.drop.get()));
    }

    /** Host: the block registered as minecraft:<name>; unknown names throw. */
    public static Block byName(String name) {
        Objects.requireNonNull(Blocks.AIR); // loads Blocks, which registers every block
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.withDefaultNamespace(name));
        if (block == null) throw new IllegalArgumentException("unknown block " + name);
        return block;
    }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.BLOCK.getKey(this)); }
}
