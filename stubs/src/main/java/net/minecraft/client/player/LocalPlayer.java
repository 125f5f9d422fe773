// Stand-in for Minecraft: the client's own player.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(String name) { super(null, name); }

    @Override
    public boolean isCreative() { return false; }

    @Override
    public void sendSystemMessage(Component message) { MinecraftServer.out.accept("[chat] " + message.getString()); }
}
