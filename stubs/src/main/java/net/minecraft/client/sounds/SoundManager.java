// Stand-in for Minecraft: plays client sounds by printing them.
package net.minecraft.client.sounds;

import java.util.Locale;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.server.MinecraftServer;

public class SoundManager {
    public void play(SoundInstance sound) {
        MinecraftServer.out.accept(String.format(Locale.ROOT, "[sound] %s %.2f %.2f",
                sound.getLocation(), sound.getVolume(), sound.getPitch()));
    }
}
