// Stand-in for NeoForge: mod-bus event registering key mappings (only these receive clicks).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) { Minecraft.getInstance().keyMappings.add(mapping); }
}
