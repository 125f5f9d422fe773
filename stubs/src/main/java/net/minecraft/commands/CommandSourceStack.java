// Stand-in for Minecraft: who runs a command (server, optional player, permission level) and where replies go.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final @Nullable ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() { return server; }

    public @Nullable ServerPlayer getPlayer() { return player; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        Component text = message.get();
        if (player != null) player.sendSystemMessage(text);
        else MinecraftServer.out.accept("[chat] " + text.getString());
    }

    public void sendFailure(Component message) { MinecraftServer.out.accept("[error] " + message.getString()); }
}
