/*
 * Runs each client tick: while no player exists it clears the client skill replica and HUD state,
 * otherwise it advances the HUD timers and turns key presses into opening the tree screen or
 * sending ability packets to the server. showGreeting separately prints a chat hint that names the
 * key bound to the tree.
 */
package com.evdetec.musclememory.client;

import com.evdetec.musclememory.net.UseAbilityPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Client-only event wiring. */
@EventBusSubscriber(modid = "musclememory", value = Dist.CLIENT)
public final class ClientEvents {

    private ClientEvents() {}

    /** Tells the player which key opens the skill tree. */
    public static void showGreeting() {
        Minecraft mc = Minecraft.getInstance();
        // Does nothing before a player exists, since the message is sent to that player.
        if (mc.player == null) {
            return;
        }
        mc.player.sendSystemMessage(Component.translatable(
                        "musclememory.msg.greeting",
                        ModKeys.OPEN_TREE.getTranslatedKeyMessage().copy().withStyle(ChatFormatting.AQUA))
                .withStyle(ChatFormatting.GRAY));
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            // Clearing on every tick without a player means leaving a world drops the old replica,
            // so the next join starts from an empty state.
            ClientSkills.reset();
            ClientHud.reset();
            return;
        }
        ClientHud.tick();

        // Presses are drained in a loop, so queued clicks are used up even while a screen is open
        // and are discarded rather than replayed later.
        while (ModKeys.OPEN_TREE.consumeClick()) {
            if (mc.screen == null) {
                mc.setScreen(new SkillTreeScreen());
            }
        }

        while (ModKeys.USE_ABILITY.consumeClick()) {
            if (mc.screen == null) {
                // Slot 0 belongs to USE_ABILITY and slot 1 below to USE_ABILITY_2.
                PacketDistributor.sendToServer(new UseAbilityPayload(0));
            }
        }
        while (ModKeys.USE_ABILITY_2.consumeClick()) {
            if (mc.screen == null) {
                PacketDistributor.sendToServer(new UseAbilityPayload(1));
            }
        }
    }
}
