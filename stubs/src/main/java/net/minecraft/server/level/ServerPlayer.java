// Stand-in for Minecraft: the server's player, with the example's movement and dimension actions.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    private boolean creative;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public ServerLevel level() { return (ServerLevel) level; }

    @Override
    public boolean isCreative() { return creative; }

    /** Host: survival (false) or creative (true). */
    public void setGameMode(boolean creative) { this.creative = creative; }

    public PlayerAdvancements getAdvancements() { return server.getPlayerAdvancements(this); }

    /** Host: 4 when opped on the server, else 0. */
    public int permissionLevel() { return server.isOp(getScoreboardName()) ? 4 : 0; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, permissionLevel()); }

    /** Host: one game tick of this player: tick count, effects, then PlayerTickEvent.Post; the old position follows after. */
    public void tick() {
        tickCount++;
        tickEffects();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
        xo = getX();
        zo = getZ();
    }

    /** Host: walks {@code blocks} blocks along the look, one block per server tick, sprinting or swimming. */
    public void walk(int blocks, boolean sprint, boolean swim) {
        Vec3 look = getLookAngle();
        double length = Math.sqrt(look.x * look.x + look.z * look.z);
        double dx = length < 1e-6 ? 0 : look.x / length, dz = length < 1e-6 ? 1 : look.z / length;
        setSprinting(sprint);
        swimming = swim;
        inWater = swim;
        for (int i = 0; i < blocks; i++) {
            setPos(getX() + dx, getY(), getZ() + dz);
            server.tick();
        }
        setSprinting(false);
        swimming = false;
        inWater = false;
    }

    /** Host: changes dimension and back to the same spot (PlayerChangedDimensionEvent). */
    public void changeDimension() { NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this)); }
}
