// Stand-in for Minecraft: a ray pick that hit (or missed) a block face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos pos;

    /** A null pos is a miss. */
    public BlockHitResult(Direction direction, BlockPos pos) {
        this.direction = direction;
        this.pos = pos;
    }

    public static BlockHitResult miss() { return new BlockHitResult(null, null); }

    public BlockPos getBlockPos() { return pos; }
    public Direction getDirection() { return direction; }
    @Override public Type getType() { return pos == null ? Type.MISS : Type.BLOCK; }
}
