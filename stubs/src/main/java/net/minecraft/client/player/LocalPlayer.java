// Stand-in for Minecraft: the client's own player.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(String name) { super(null, name); }

    @Override
    public boolean isCreative() { return false; }
}
