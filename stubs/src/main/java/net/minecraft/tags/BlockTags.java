// Stand-in for Minecraft: block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Only two of vanilla's block tags exist here.
 */
public final class BlockTags {
    public static final TagKey<Block> LOGS = TagKey.create(ResourceLocation.withDefaultNamespace("logs"));
    public static final TagKey<Block> LEAVES = TagKey.create(ResourceLocation.withDefaultNamespace("leaves"));

    private BlockTags() {}
}
