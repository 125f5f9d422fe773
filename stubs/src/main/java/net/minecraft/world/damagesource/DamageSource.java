// Stand-in for Minecraft: a hit's damage type tags and attacker.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final Set<TagKey<DamageType>> tags;
    private final @Nullable Entity entity;

    private DamageSource(Set<TagKey<DamageType>> tags, @Nullable Entity entity) {
        this.tags = tags;
        this.entity = entity;
    }

    /** The attacker, or null for environmental damage. */
    public @Nullable Entity getEntity() { return entity; }

    public boolean is(TagKey<DamageType> tag) { return tags.contains(tag); }

    // --- host factories ---

    public static DamageSource mob(LivingEntity attacker) { return new DamageSource(Set.of(), attacker); }

    public static DamageSource playerAttack(Player attacker) { return new DamageSource(Set.of(), attacker); }

    /**
     * Vanilla's lava damage type belongs to the is_fire tag. Here lava carries no tags, so is
     * answers false for every tag.
     */
    public static DamageSource lava() { return new DamageSource(Set.of(), null); }

    public static DamageSource outOfWorld() { return new DamageSource(Set.of(DamageTypeTags.BYPASSES_ARMOR, DamageTypeTags.BYPASSES_INVULNERABILITY), null); }
}
