// Stand-in for Minecraft: who runs a command (optional player, permission level) and where replies go.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    private final @Nullable ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(@Nullable ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public @Nullable ServerPlayer getPlayer() { return player; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /**
     * broadcastToOps is ignored here; in Minecraft a true value also relays the message to other
     * operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) { MinecraftServer.out.accept("[chat] " + message.get().getString()); }

    public void sendFailure(Component message) { MinecraftServer.out.accept("[error] " + message.getString()); }
}
