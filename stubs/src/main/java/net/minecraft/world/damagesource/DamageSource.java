// Stand-in for Minecraft: a hit's kind and attacker.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final DamageType type;
    private final @Nullable Entity entity;

    public DamageSource(DamageType type, @Nullable Entity entity) {
        this.type = type;
        this.entity = entity;
    }

    /** The attacker, or null for environmental damage. */
    public @Nullable Entity getEntity() { return entity; }

    public boolean is(TagKey<DamageType> tag) { return type.tags().contains(tag); }

    // --- host factories ---

    private static DamageType type(String name) {
        return new DamageType(ResourceLocation.withDefaultNamespace(name),
                name.equals("out_of_world") ? Set.of(DamageTypeTags.BYPASSES_INVULNERABILITY) : Set.of());
    }

    public static DamageSource mob(LivingEntity attacker) { return new DamageSource(type("mob_attack"), attacker); }

    public static DamageSource playerAttack(Player attacker) { return new DamageSource(type("player_attack"), attacker); }

    public static DamageSource lava() { return new DamageSource(type("lava"), null); }

    public static DamageSource outOfWorld() { return new DamageSource(type("out_of_world"), null); }
}
