// Stand-in for Minecraft: plays client sounds by printing them.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.server.MinecraftServer;

public class SoundManager {
    public void play(SimpleSoundInstance sound) { MinecraftServer.sound(sound.location(), sound.volume(), sound.pitch()); }
}
