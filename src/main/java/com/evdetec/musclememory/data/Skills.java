package com.evdetec.musclememory.data;

import com.evdetec.musclememory.Config;
import com.evdetec.musclememory.net.PointGainedPayload;
import com.evdetec.musclememory.net.SyncSkillsPayload;
import com.evdetec.musclememory.skill.Perk;
import com.evdetec.musclememory.skill.SkillCategory;
import com.evdetec.musclememory.skill.SkillEffects;
import com.evdetec.musclememory.skill.SkillNode;
import com.evdetec.musclememory.skill.SkillTrees;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The server-authoritative core of the skill system. All state changes affecting a
 * player ({@link #addProgress}, {@link #buy}, etc.) flow through here.
 *
 * <p>Natural progression uses a <b>self-scaling threshold</b>: each skill point on a
 * branch costs more than the last (base × (1 + curveGrowth × pointsAlreadyEarned)).
 */
public final class Skills {
    /** Upper bound on a single progress event so no one absurd value banks a free level. */
    private static final double MAX_EFFORT_PER_EVENT = 5000.0D;
    /** Hard cap on points earned from one event (anti-explosion safety net). */
    private static final int MAX_POINTS_PER_EVENT = 16;

    private Skills() {}

    public static PlayerSkills of(Player player) {
        return player.getData(ModAttachments.SKILLS);
    }

    /** Pushes a snapshot to the client with the current thresholds filled in. */
    public static void sync(ServerPlayer player) {
        PlayerSkills skills = of(player);
        // The dirty flag is cleared on every sync, so a pending lazy flush is covered by any full
        // sync.
        skills.setDirty(false);
        PlayerSkills snapshot = skills.copy();
        for (SkillCategory category : SkillTrees.branches()) {
            BranchState state = snapshot.branch(category);
            // The target is written into the copy, never the live data, so the client sees the
            // cost of its next point without the server's stored state changing. With base 100 and
            // curve growth 0.1, a branch with 5 earned points shows 100 × 1.5 = 150.
            state.target = threshold(category, state.earned);
        }
        PacketDistributor.sendToPlayer(player, new SyncSkillsPayload(snapshot));
    }

    /** Cost of the next point when {@code earned} points are already banked on a branch. */
    public static double threshold(SkillCategory category, int earned) {
        double base = switch (category) {
            case COMBAT -> Config.COMBAT_BASE.get();
            case MINING -> Config.MINING_BASE.get();
            case SURVIVAL -> Config.SURVIVAL_BASE.get();
            case AGILITY -> Config.AGILITY_BASE.get();
            case ARCANE -> Config.ARCANE_BASE.get();
            case CRAFT -> Config.CRAFT_BASE.get();
        };
        double scaled = base * (1.0D + earned * Config.CURVE_GROWTH.get());
        // Never below 1.
        return Math.max(1.0D, scaled);
    }

    /**
     * Adds progress to a branch, banking any completed points and re-syncing. Safe to
     * call frequently — a non-positive or filtered amount is a cheap no-op.
     */
    public static void addProgress(ServerPlayer player, SkillCategory category, double effort) {
        // The isFinite check rejects NaN and infinity, which would otherwise poison the stored
        // progress for good.
        if (!Double.isFinite(effort) || effort <= 0.0D || !SkillTrees.enabled(category)) return;
        PlayerSkills skills = of(player);

        // Enlightenment perk: boost all progress by +25% per rank.
        int enlRank = skills.perkRank(Perk.ENLIGHTENMENT);
        if (enlRank > 0) {
            // Rank 2 gives 1.5× the effort. The per-event clamp below applies after this boost.
            effort *= 1.0D + 0.25D * enlRank;
        }

        BranchState state = skills.branch(category);
        state.progress += Math.min(effort, MAX_EFFORT_PER_EVENT);

        int gained = 0;
        double target = threshold(category, state.earned);
        // The threshold is recomputed after each point because earned has grown. With base 100,
        // growth 0.1 and 250 progress from zero, points cost 100 and then 110, leaving 40 progress
        // toward a target of 120.
        while (state.progress >= target && gained < MAX_POINTS_PER_EVENT) {
            state.progress -= target;
            state.points++;
            state.earned++;
            gained++;
            target = threshold(category, state.earned);
        }
        // If we hit the per-event cap with leftover progress still spanning points,
        // discard the overflow so it can never bank a runaway stash.
        if (state.progress >= target) state.progress = 0.0D;

        if (gained > 0) {
            if (Config.ANNOUNCE_POINTS.get()) {
                PacketDistributor.sendToPlayer(player, new PointGainedPayload(category.ordinal(), gained));
            }
            // This sound is played in the world for nearby players, while purchase sounds go only
            // to the buyer.
            player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP,
                    SoundSource.PLAYERS, 0.4F, 1.7F);
            Milestones.onPointEarned(player);
            sync(player);
        } else {
            // Just sync progress bar occasionally, not every tick of activity.
            skills.setDirty(true); // flushed lazily by flush() or the next sync
        }
    }

    /** Resyncs the skill data to the client if it is dirty. */
    public static void flush(ServerPlayer player) {
        PlayerSkills skills = of(player);
        if (skills.isDirty()) sync(player);
    }

    public static void grantPoints(ServerPlayer player, SkillCategory category, int amount) {
        BranchState state = of(player).branch(category);
        // A negative amount removes points without going below 0, and earned is never lowered, so
        // the cost curve never rewinds.
        state.points = Math.max(0, state.points + amount);
        if (amount > 0) state.earned += amount;
        sync(player);
    }

    /** Attempts to purchase the next rank of {@code nodeId}. */
    public static boolean buy(ServerPlayer player, String nodeId) {
        SkillNode node = SkillTrees.byId(nodeId);
        if (node == null) return false;
        PlayerSkills skills = of(player);
        if (!skills.canBuy(node)) return false;

        int rank = skills.rank(node);
        // The cost is read at the current rank, before setRank raises it.
        int cost = node.costAt(rank);

        BranchState main = skills.branch(node.category());
        main.points -= cost;
        main.spent += cost;
        if (node.isFusion()) {
            // A fusion node charges the same cost to both its branches.
            BranchState partner = skills.branch(node.partner());
            partner.points -= cost;
            partner.spent += cost;
        }
        skills.setRank(node.id(), rank + 1);

        // Effects are reapplied before sync so the client snapshot follows the new ranks.
        SkillEffects.apply(player);
        sync(player);
        purchaseSound(player, node, skills.rank(node));
        Milestones.onNodeBought(player, node);
        return true;
    }

    /**
     * Purchase feedback, tiered by rank: a bell pitched higher for deeper ranks, a
     * chime for ability unlocks, and a fanfare on a finished node.
     */
    private static void purchaseSound(ServerPlayer player, SkillNode node, int newRank) {
        // The pitch rises 0.06 per rank up to rank 8: rank 1 gives 0.96 and ranks 8 and above give
        // 1.38.
        float pitch = 0.9F + Math.min(newRank, 8) * 0.06F;
        playTo(player, SoundEvents.NOTE_BLOCK_BELL, 1.0F, pitch);
        if (node.ability() != null) {
            // This node just gave the player a new power.
            playTo(player, BuiltInRegistries.SOUND_EVENT.wrapAsHolder(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE), 0.6F, 1.0F);
        } else if (!node.unlimited() && newRank >= node.maxRank()) {
            // Fully leveled — a little reward fanfare.
            playTo(player, BuiltInRegistries.SOUND_EVENT.wrapAsHolder(SoundEvents.PLAYER_LEVELUP), 0.5F, 1.6F);
        }
    }

    private static void playTo(ServerPlayer player, Holder<SoundEvent> sound, float volume, float pitch) {
        player.connection.send(new ClientboundSoundPacket(
                sound, SoundSource.PLAYERS, player.getX(), player.getY(), player.getZ(),
                volume, pitch, player.getRandom().nextLong()));
    }

    /** Refunds an entire branch for the respec level cost. */
    public static boolean resetBranch(ServerPlayer player, SkillCategory category) {
        PlayerSkills skills = of(player);
        // A branch with nothing spent is refused before any levels are taken.
        if (skills.branch(category).spent <= 0) return false;

        int cost = Config.RESPEC_LEVEL_COST.get();
        if (!player.isCreative() && player.experienceLevel < cost) {
            player.sendSystemMessage(Component.translatable("musclememory.msg.respec_too_poor", cost)
                    .withStyle(ChatFormatting.RED), true);
            return false;
        }
        // Creative players and a zero cost skip the charge.
        if (!player.isCreative() && cost > 0) player.giveExperienceLevels(-cost);

        skills.resetBranch(category);
        SkillEffects.apply(player);
        sync(player);
        player.sendSystemMessage(Component.translatable("musclememory.msg.respec_done", category.title())
                .withStyle(ChatFormatting.YELLOW), true);
        return true;
    }

    /** Refunds the dedicated fusion tree. */
    public static boolean resetFusion(ServerPlayer player) {
        PlayerSkills skills = of(player);
        int cost = Config.RESPEC_LEVEL_COST.get();
        if (!player.isCreative() && player.experienceLevel < cost) {
            player.sendSystemMessage(Component.translatable("musclememory.msg.respec_too_poor", cost)
                    .withStyle(ChatFormatting.RED), true);
            return false;
        }
        // The fusion reset runs before the charge, so a reset that does nothing costs no levels.
        // Affordability is still checked first.
        if (!skills.resetFusion()) return false;
        if (!player.isCreative() && cost > 0) player.giveExperienceLevels(-cost);
        SkillEffects.apply(player);
        sync(player);
        player.sendSystemMessage(Component.translatable("musclememory.msg.respec_done",
                Component.translatable("musclememory.gui.fusion")).withStyle(ChatFormatting.YELLOW), true);
        return true;
    }

    /** Wipes all skill data. */
    public static void resetAll(ServerPlayer player) {
        PlayerSkills skills = of(player);
        // This copies a fresh instance into the existing attachment rather than replacing it.
        skills.copyFrom(new PlayerSkills());
        SkillEffects.apply(player);
        sync(player);
    }
}
