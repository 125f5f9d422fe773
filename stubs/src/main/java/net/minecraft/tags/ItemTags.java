// Stand-in for Minecraft: item tags the mod reads.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> PICKAXES = TagKey.create(ResourceLocation.withDefaultNamespace("pickaxes"));

    private ItemTags() {}
}
