// Stand-in for Minecraft: a kind of damage, by registry id, with the damage type tags it is in.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public record DamageType(ResourceLocation id, Set<TagKey<DamageType>> tags) {}
