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

    public MinecraftServer getServer() { return server; }

    public void sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        MinecraftServer.out.accept("[particles] " + type.id() + " " + count);
    }

    /** One game tick of time. */
    public void tickTime() { gameTime++; }

    /** Host: the game time saved with the world. */
    public void setGameTime(long time) { gameTime = time; }

    /**
     * A player breaking a block (neither air nor unbreakable, hardness < 0): posts BlockEvent.BreakEvent; unless
     * canceled, destroys it with drops (survival and the right tool) and wears the held tool by 1.
     */
    public static void playerBreak(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || state.getDestroySpeed(level, pos) < 0) return;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(pos, state, player)).isCanceled()) return;
        ItemStack tool = player.getMainHandItem();
        level.destroyBlock(pos, !player.isCreative() && player.hasCorrectToolForDrops(state), player, 512);
        tool.hurtAndBreak(1, level, player, item -> {});
    }
}
