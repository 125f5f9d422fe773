/*
 * Casts the ability equipped in a slot on the server. use looks up the slot's node and refuses
 * while that ability's stored end tick still lies ahead. Otherwise it runs the matching effect
 * through execute, and only when the effect reports success does it record a new end tick and tell
 * the client. Cooldowns are kept per ability id in the player's skill data as absolute game-time
 * ticks, so syncCooldowns can recompute what remains at any moment. equip changes which node sits
 * in a slot, keeping a node in at most one slot, then resyncs skills and cooldowns.
 */
package com.evdetec.musclememory.skill;

import com.evdetec.musclememory.data.Milestones;
import com.evdetec.musclememory.data.PlayerSkills;
import com.evdetec.musclememory.data.Skills;
import com.evdetec.musclememory.net.AbilityCooldownPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The active abilities, cast from the two equip slots. Each one has a cooldown
 * in game ticks and is granted by a skill-tree node.
 */
public final class Abilities {
    private Abilities() {
    }

    /**
     * Handles a cast request for one slot. An empty slot, or a node that grants no ability, only
     * shows a gray action-bar message and starts nothing.
     */
    public static void use(ServerPlayer player, int slot) {
        PlayerSkills skills = Skills.of(player);
        SkillNode node = skills.equippedNode(slot);
        if (node == null || node.ability() == null) {
            player.sendSystemMessage(Component.translatable("musclememory.msg.no_ability").withStyle(ChatFormatting.GRAY), true);
            return;
        }

        Ability ability = node.ability();
        // Cooldowns compare absolute game-time ticks. For example, now 1000 against readyAt 1600
        // is still cooling, so the client is told 600 ticks remain out of the full length.
        long now = player.level().getGameTime();
        long readyAt = skills.cooldownUntil(ability.id());
        if (now < readyAt) {
            PacketDistributor.sendToPlayer(player, new AbilityCooldownPayload(slot, (int) (readyAt - now), ability.cooldownTicks()));
            return;
        }

        // The cooldown starts only after an effect returns true. A Forge on an undamaged item, or
        // a Crusher aimed at air, can therefore be retried at once.
        boolean cast = execute(player, ability);
        if (!cast) {
            return;
        }
        // Stores the absolute end tick. Dash cast at tick 1000 becomes ready at 1000 + 240 = 1240.
        skills.setCooldownUntil(ability.id(), now + ability.cooldownTicks());
        PacketDistributor.sendToPlayer(player, new AbilityCooldownPayload(slot, ability.cooldownTicks(), ability.cooldownTicks()));
        // The true argument shows the ability's title on the action bar rather than in chat.
        player.sendSystemMessage(ability.title().copy().withStyle(ChatFormatting.AQUA), true);
        // Only successful casts reach the milestone hook.
        Milestones.onAbilityUsed(player);
    }

    /**
     * Pushes the client's cooldown readout for both equipped slots.
     */
    public static void syncCooldowns(ServerPlayer player) {
        PlayerSkills skills = Skills.of(player);
        long now = player.level().getGameTime();
        for (int slot = 0; slot < PlayerSkills.SLOTS; slot++) {
            SkillNode node = skills.equippedNode(slot);
            if (node == null || node.ability() == null) {
                continue;
            }
            Ability ability = node.ability();
            // Remaining ticks are clamped to 0..cooldownTicks. An end tick of 1600 read at tick
            // 2000 gives -400 and is sent as 0. An end tick more than one full cooldown ahead is
            // sent as the full length.
            long remaining = skills.cooldownUntil(ability.id()) - now;
            PacketDistributor.sendToPlayer(player,
                    new AbilityCooldownPayload(slot, (int) Math.max(0, Math.min(remaining, ability.cooldownTicks())), ability.cooldownTicks()));
        }
    }

    private static boolean execute(ServerPlayer player, Ability ability) {
        // The switch expression covers each Ability constant, so a new constant needs a matching
        // case here before this compiles.
        return switch (ability) {
            case WAR_CRY -> warCry(player);
            case CRUSHER -> crusher(player);
            case BASTION -> bastion(player);
            case DASH -> dash(player);
            case BLINK -> blink(player);
            case FORGE -> forge(player);
        };
    }

    /**
     * Reach in blocks for the Crusher's block pick.
     */
    private static final int CRUSHER_RANGE = 6;
    /**
     * Blink tries distances from 12 down to 1 in 0.5-block steps, which is 23 candidates.
     */
    private static final double BLINK_DISTANCE = 12.0;
    private static final double BLINK_STEP = 0.5;

    /**
     * Fully repairs the main-hand item. It fails, costing no cooldown, when the item can't take
     * damage or already has zero damage.
     */
    private static boolean forge(ServerPlayer player) {
        ItemStack held = player.getMainHandItem();
        if (!held.isDamageableItem() || held.getDamageValue() <= 0) {
            return false;
        }

        held.setDamageValue(0);
        player.level().playSound(null, player.blockPosition(), SoundEvents.ANVIL_USE, SoundSource.PLAYERS, 0.8f, 1.2f);
        burst(player, ParticleTypes.FLAME, 20, 0.4);
        return true;
    }

    private static boolean warCry(ServerPlayer player) {
        // Each effect lasts 20 * 8 = 160 ticks, which is 8 seconds. Amplifier 1 makes the first
        // effect Strength II, and the other two are level I.
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 20 * 8, 1));
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 20 * 8, 0));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 20 * 8, 0));
        player.level().playSound(null, player.blockPosition(), SoundEvents.RAVAGER_ROAR, SoundSource.PLAYERS, 0.9f, 1.3f);
        burst(player, ParticleTypes.CRIT, 40, 0.9);
        return true;
    }

    private static boolean bastion(ServerPlayer player) {
        // Absorption at amplifier 2 (level III) for 60 seconds, plus regeneration for 10 seconds
        // and fire resistance for 20.
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 20 * 60, 2));
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 20 * 10, 0));
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 20 * 20, 0));
        player.level().playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.7f, 1.4f);
        burst(player, ParticleTypes.END_ROD, 30, 0.7);
        return true;
    }

    private static boolean dash(ServerPlayer player) {
        Vec3 look = player.getLookAngle();
        // Launches along the look vector at 1.5 times horizontally, with a vertical push of at
        // least 0.42. Looking straight down, look (0,-1,0) gives -1.2 upward, which is raised to
        // give (0, 0.42, 0), so the dash still lifts the player.
        player.setDeltaMovement(look.x * 1.5, Math.max(0.42, look.y * 1.2), look.z * 1.5);
        // A velocity set on the server doesn't move the client on its own. The hurt flag and the
        // explicit motion packet carry the new velocity to the player's client.
        player.hurtMarked = true;
        player.connection.send(new ClientboundSetEntityMotionPacket(player));
        // Slow falling for 4 seconds cushions the landing. The flags make it ambient, hide its
        // particles and keep its icon.
        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 20 * 4, 0, true, false, true));
        player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 0.8f, 1.6f);
        burst(player, ParticleTypes.CLOUD, 25, 0.4);
        return true;
    }

    /**
     * Breaks a 3x3 square of blocks around the targeted block, in the plane of
     * the face that was hit.
     */
    private static boolean crusher(ServerPlayer player) {
        // Passing false ignores fluids, so water in front doesn't stop the ray.
        HitResult hit = player.pick(CRUSHER_RANGE, 1.0f, false);
        // A miss returns a non-block result, which counts as a failed cast.
        if (!(hit instanceof BlockHitResult blockHit) || hit.getType() != HitResult.Type.BLOCK) {
            return false;
        }

        Level level = player.level();
        Direction face = blockHit.getDirection();
        BlockPos center = blockHit.getBlockPos();
        // The hit face's axis picks the plane. A top or bottom hit breaks a horizontal square in X
        // and Z, and an east or west hit breaks a square in Y and Z.
        Direction.Axis axis = face.getAxis();

        int broken = 0;
        for (int offsetA = -1; offsetA <= 1; offsetA++) {
            for (int offsetB = -1; offsetB <= 1; offsetB++) {
                BlockPos pos = switch (axis) {
                    case X -> center.offset(0, offsetA, offsetB);
                    case Y -> center.offset(offsetA, 0, offsetB);
                    case Z -> center.offset(offsetA, offsetB, 0);
                };
                BlockState state = level.getBlockState(pos);
                // Air is skipped. A negative destroy speed marks an unbreakable block, which is
                // left in place.
                if (state.isAir() || state.getDestroySpeed(level, pos) < 0) {
                    continue;
                }

                // Counts only blocks the level actually removed, with drops, credited to the
                // player.
                if (level.destroyBlock(pos, true, player, 512)) {
                    broken++;
                }
            }
        }

        // If nothing broke, for example when every block was unbreakable, the cast fails and no
        // cooldown starts.
        if (broken == 0) {
            return false;
        }
        level.playSound(null, center, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 0.5f, 1.6f);
        return true;
    }

    private static boolean blink(ServerPlayer player) {
        Vec3 from = player.position();
        Vec3 look = player.getLookAngle();
        Vec3 best = null;
        // Scans from the farthest point to the nearest and takes the first landing where the
        // player's bounding box, shifted by the offset, collides with nothing. Only the landing
        // box is tested, not the blocks in between.
        for (double distance = BLINK_DISTANCE; distance >= 1.0; distance -= BLINK_STEP) {
            Vec3 candidate = from.add(look.x * distance, look.y * distance, look.z * distance);
            if (player.level().noCollision(player, player.getBoundingBox().move(candidate.subtract(from)))) {
                best = candidate;
                break;
            }
        }
        if (best == null) {
            return false;
        }

        // Sound and particles play at both the departure and the arrival point, because the
        // position is read again after the teleport.
        player.level().playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.8f, 1.0f);
        burst(player, ParticleTypes.PORTAL, 40, 0.5);
        player.teleportTo(best.x, best.y, best.z);
        // Resetting fall distance keeps a fall in progress before the blink from turning into
        // damage on landing.
        player.resetFallDistance();
        player.level().playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.8f, 1.0f);
        burst(player, ParticleTypes.PORTAL, 40, 0.5);
        return true;
    }

    /**
     * Adds or removes an ability node from an ability slot.
     */
    public static boolean equip(ServerPlayer player, String nodeId, int slot) {
        PlayerSkills skills = Skills.of(player);
        SkillNode node = SkillTrees.byId(nodeId);
        // Unknown ids, nodes without an ability, unlearned nodes (rank 0) and slots outside
        // 0..SLOTS-1 each return false with nothing changed.
        if (node == null || node.ability() == null) {
            return false;
        }
        if (skills.rank(node) <= 0) {
            return false;
        }
        if (slot < 0 || slot >= PlayerSkills.SLOTS) {
            return false;
        }

        // Equipping the node already in this slot toggles it off by writing an empty id.
        if (node.id().equals(skills.equipped(slot))) {
            skills.setEquipped(slot, "");
        } else {
            // A node held in another slot is moved rather than duplicated. Dash in slot 0 equipped
            // to slot 1 leaves slot 0 empty.
            int other = skills.slotOf(node.id());
            if (other >= 0) {
                skills.setEquipped(other, "");
            }
            skills.setEquipped(slot, node.id());
        }
        // Skill data syncs first, then each slot's cooldown is re-sent so the client readout
        // follows the new layout.
        Skills.sync(player);
        syncCooldowns(player);
        player.level().playSound(null, player.blockPosition(), SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 0.5f, 1.1f);
        return true;
    }

    private static void burst(ServerPlayer player, ParticleOptions particle, int count, double spread) {
        // Particles are sent only when the level is a ServerLevel; otherwise nothing is shown.
        if (player.level() instanceof ServerLevel level) {
            // Particles are centred one block above the feet, with the spread on both horizontal
            // axes, 0.6 vertically, and speed 0.05.
            level.sendParticles(particle, player.getX(), player.getY() + 1.0, player.getZ(), count, spread, 0.6, spread, 0.05);
        }
    }
}
