package com.evdetec.musclememory.skill;

import com.evdetec.musclememory.data.PlayerSkills;
import com.evdetec.musclememory.data.Skills;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;

import org.jetbrains.annotations.Nullable;

/**
 * Vein Miner and Tree Feller: breaking one block of a vein or a tree breaks
 * the connected blocks of the same kind, up to a per-rank limit. The feller
 * only acts on log columns that reach natural canopy — see
 * {@link #growsLikeATree}.
 *
 * Each extra block costs the tool one point of durability unless the player
 * has Toolwright.
 */
public final class ChainBreak {
    /** Ore blocks chained per Vein Miner rank. */
    private static final int ORE_PER_RANK = 8;

    /** Logs chained per Tree Feller rank. */
    private static final int LOG_PER_RANK = 24;

    /**
     * How many trunk steps {@link #growsLikeATree} climbs looking for canopy
     * before giving up.
     */
    private static final int TRUNK_SCAN = 40;

    /** Guards re-entry: our own destroyBlock calls fire nested break events. */
    private static final ThreadLocal<Boolean> running = ThreadLocal.withInitial(() -> false);

    private ChainBreak() {
    }

    /**
     * Called for a broken block. Ores use Vein Miner and logs use Tree Feller. Anything else does
     * nothing, as do creative mode, rank 0 or a tool that wouldn't drop the block.
     */
    public static void tryChain(ServerPlayer player, ServerLevel level, BlockPos origin, BlockState state) {
        if (running.get() || player.isCreative()) {
            return;
        }

        PlayerSkills skills = Skills.of(player);
        boolean tree = false;
        int limit;
        // Ores are checked first, so a block tagged as both ore and log chains as ore.
        if (state.is(Tags.Blocks.ORES)) {
            // Vein Miner rank 3 allows 24 extra blocks, and Tree Feller rank 2 allows 48.
            limit = ORE_PER_RANK * skills.perkRank(Perk.VEIN_MINER);
        } else if (state.is(BlockTags.LOGS)) {
            limit = LOG_PER_RANK * skills.perkRank(Perk.TREE_FELLER);
            tree = true;
        } else {
            return;
        }
        if (limit <= 0 || !player.hasCorrectToolForDrops(state)) {
            return;
        }

        if (tree && !growsLikeATree(level, origin, state.getBlock())) {
            return;
        }

        // The reset sits in finally so an exception can't leave the flag on for this thread, which
        // would turn chaining off there for good.
        running.set(true);
        try {
            chain(player, level, origin, state.getBlock(), limit, tree);
        } finally {
            running.set(false);
        }
    }

    /**
     * Whether the log column starting at origin climbs into natural canopy
     * (non-persistent leaves, wart blocks or shroomlight), so that structures
     * built from logs are not felled.
     */
    private static boolean growsLikeATree(ServerLevel level, BlockPos origin, Block log) {
        // Climbs at most 40 trunk steps, and a column that ends before any canopy is found doesn't
        // count as a tree.
        BlockPos cursor = origin;
        for (int step = 0; step < TRUNK_SCAN; step++) {
            if (hasCanopyAround(level, cursor)) {
                return true;
            }
            BlockPos above = trunkAbove(level, cursor, log);
            if (above == null) {
                return false;
            }
            cursor = above;
        }
        return false;
    }

    @Nullable
    private static BlockPos trunkAbove(ServerLevel level, BlockPos from, Block log) {
        // Diagonal steps are allowed so trunks that shift sideways as they rise are still
        // followed. The first matching block in scan order is taken.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos next = from.offset(dx, 1, dz);
                if (level.getBlockState(next).is(log)) {
                    return next;
                }
            }
        }
        return null;
    }

    private static boolean hasCanopyAround(ServerLevel level, BlockPos pos) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (isCanopy(level.getBlockState(pos.offset(dx, dy, dz)))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean isCanopy(BlockState state) {
        if (state.is(BlockTags.LEAVES)) {
            // Leaves without the persistent property, or with it false, count as natural canopy.
            return !state.hasProperty(LeavesBlock.PERSISTENT) || !state.getValue(LeavesBlock.PERSISTENT);
        }
        return state.is(Blocks.NETHER_WART_BLOCK) || state.is(Blocks.WARPED_WART_BLOCK) || state.is(Blocks.SHROOMLIGHT);
    }

    /**
     * Breadth-first over all 26 neighbours, diagonals included. The origin is never broken here
     * and doesn't count, so the limit covers only extra blocks.
     */
    private static void chain(ServerPlayer player, ServerLevel level, BlockPos origin, Block block, int limit, boolean upwardOnly) {
        ItemStack tool = player.getMainHandItem();
        Set<BlockPos> seen = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        seen.add(origin);
        queue.add(origin);

        int broken = 0;
        while (!queue.isEmpty() && broken < limit) {
            BlockPos current = queue.poll();

            // Flood the neighborhood before breaking: breaking first would cut the path behind us.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) {
                            continue;
                        }
                        BlockPos next = current.offset(dx, dy, dz);
                        // For trees, nothing below the origin's height is queued, so the part
                        // beneath the cut stays.
                        if (upwardOnly && next.getY() < origin.getY()) {
                            continue;
                        }
                        // Marking a position seen before reading it means each position is read at
                        // most once, whether or not it matched.
                        if (seen.add(next) && level.getBlockState(next).is(block)) {
                            queue.add(next);
                        }
                    }
                }
            }

            if (current.equals(origin)) {
                continue;
            }
            // Stop before the tool's last point of durability so the chain never breaks it.
            if (tool.isDamageableItem() && tool.getMaxDamage() - tool.getDamageValue() <= 1) {
                break;
            }
            // The same 512 recursion limit as the vanilla overload.
            if (level.destroyBlock(current, true, player, 512)) {
                broken++;

                // Toolwright spares the tool the extra wear.
                if (tool.isDamageableItem() && Skills.of(player).perkRank(Perk.TOOLWRIGHT) <= 0) {
                    tool.hurtAndBreak(1, level, player, item -> {
                    });
                }
            }
        }
    }
}
