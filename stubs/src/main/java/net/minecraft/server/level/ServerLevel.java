// Stand-in for Minecraft: the server's one world, plus the host's player block breaking.
package net.minecraft.server.level;


import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, long seed) {
        super(seed);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        MinecraftServer.out.accept("[particles] " + type.id() + " " + count);
        return 1;
    }

    /** One game tick of time. */
    public void tickTime() { gameTime++; }

    /**
     * A player breaking a block: unbreakable (hardness < 0) or air → false; posts BlockEvent.BreakEvent;
     * unless canceled, destroys with drops (survival and the right tool) and wears the held tool by 1.
     */
    public static boolean playerBreak(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || state.getDestroySpeed(level, pos) < 0) return false;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        ItemStack tool = player.getMainHandItem();
        level.destroyBlock(pos, !player.isCreative() && player.hasCorrectToolForDrops(state), player);
        if (!player.isCreative()) tool.hurtAndBreak(1, level, player, item -> {});
        return true;
    }
}
