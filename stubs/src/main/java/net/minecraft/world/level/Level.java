// Stand-in for Minecraft: a world — a map of block positions (all else air), game time, a seeded random.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Level {
    private final RandomSource random;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final RecipeManager recipes = new RecipeManager();
    protected long gameTime;

    protected Level(long seed) {
        this.random = RandomSource.create(seed);
    }

    public long getGameTime() { return gameTime; }
    public RandomSource getRandom() { return random; }
    public RecipeManager getRecipeManager() { return recipes; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    /**
     * Removes a non-air block. With drop, the block's loot as for no tool (no harvest check; a player's own break
     * checks the tool first) passes through BlockDropsEvent and, unless it is canceled, lands in the world.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker, int limit) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) {
            List<ItemEntity> drops = new ArrayList<>();
            for (ItemStack stack : Block.getDrops(state)) {
                drops.add(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
            }
            BlockDropsEvent event = NeoForge.EVENT_BUS.post(new BlockDropsEvent((ServerLevel) this, pos, state, drops, breaker));
            if (!event.isCanceled()) event.getDrops().forEach(this::addFreshEntity);
        }
        setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        return true;
    }

    /** Prints [sound] unless a player is excepted (the one player would not hear it). */
    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (except == null) MinecraftServer.sound(sound.location(), volume, pitch);
    }

    /** True when no non-air block's cube overlaps the box. */
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++)
                    if (!getBlockState(new BlockPos(x, y, z)).isAir()) return false;
        return true;
    }

    /** An item entity prints [drop]; no entity is kept. */
    public void addFreshEntity(Entity entity) {
        if (entity instanceof ItemEntity item && !item.getItem().isEmpty()) {
            MinecraftServer.out.accept("[drop] " + item.getItem().getItem() + " × " + item.getItem().getCount());
        }
    }
}
