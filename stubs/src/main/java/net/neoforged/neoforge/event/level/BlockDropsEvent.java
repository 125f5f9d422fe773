// Stand-in for NeoForge: a destroyed block's drops, before they land (list mutable; canceling drops nothing).
package net.neoforged.neoforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.ICancellableEvent;
import org.jetbrains.annotations.Nullable;

public class BlockDropsEvent extends BlockEvent implements ICancellableEvent {
    private final ServerLevel level;
    private final List<ItemEntity> drops;
    /**
     * NeoForge's event also gives the block entity and the tool used; this stub omits both.
     */
    @Nullable private final Entity breaker;

    public BlockDropsEvent(ServerLevel level, BlockPos pos, BlockState state, List<ItemEntity> drops, @Nullable Entity breaker) {
        super(pos, state);
        this.level = level;
        this.drops = drops;
        this.breaker = breaker;
    }

    public ServerLevel getLevel() { return level; }
    public List<ItemEntity> getDrops() { return drops; }
    @Nullable public Entity getBreaker() { return breaker; }
}
