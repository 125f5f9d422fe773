/*
 * Defines three key mappings in the vanilla gameplay category, K for the skill tree and G and H
 * for the two ability slots, and registers them on the mod bus when key mappings are registered.
 */
package com.evdetec.musclememory.client;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "musclememory", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ModKeys {

    private static final String CATEGORY = "key.categories.gameplay";

    public static final KeyMapping OPEN_TREE = new KeyMapping(
            "key.musclememory.open", GLFW.GLFW_KEY_K, CATEGORY);

    public static final KeyMapping USE_ABILITY = new KeyMapping(
            "key.musclememory.ability", GLFW.GLFW_KEY_G, CATEGORY);
    public static final KeyMapping USE_ABILITY_2 = new KeyMapping(
            "key.musclememory.ability2", GLFW.GLFW_KEY_H, CATEGORY);

    /**
     * Ordered by slot, index 0 being G and index 1 being H, matching the slot numbers sent in
     * ability packets.
     */
    public static final KeyMapping[] ABILITY_KEYS = {USE_ABILITY, USE_ABILITY_2};

    private ModKeys() {}

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(OPEN_TREE);
        event.register(USE_ABILITY);
        event.register(USE_ABILITY_2);
    }
}
