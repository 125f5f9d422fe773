// Stand-in for Minecraft: a loaded advancement: id, display title (null when hidden) and criterion names.
package net.minecraft.advancements;

import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public record AdvancementHolder(ResourceLocation id, @Nullable Component title, Set<String> criteria) {}
