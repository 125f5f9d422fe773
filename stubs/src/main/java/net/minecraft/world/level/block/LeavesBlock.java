// Stand-in for Minecraft: leaves, with the persistent (player-placed) property.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Set;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class LeavesBlock extends Block {
    public static final Property<Boolean> PERSISTENT = new Property<>("persistent");

    LeavesBlock(float hardness) {
        // These leaves drop nothing, unlike Minecraft's, which may drop saplings and sticks.
        super(hardness, false, null, Set.of(BlockTags.LEAVES));
        defaultState = new BlockState(this, Map.of(PERSISTENT, false));
    }
}
