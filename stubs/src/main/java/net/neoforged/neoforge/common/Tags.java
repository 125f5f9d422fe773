// Stand-in for NeoForge: common (c:) tags.
package net.neoforged.neoforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class Tags {
    private Tags() {}

    public static final class Blocks {
        public static final TagKey<net.minecraft.world.level.block.Block> ORES =
                TagKey.create(ResourceLocation.fromNamespaceAndPath("c", "ores"));

        private Blocks() {}
    }
}
