/*
 * Runs once on the mod event bus when payload handlers are registered, declaring each custom
 * packet with its type, codec and handler. Four payloads go to the client and hand their data to
 * client-side HUD, skill and greeting code; four go to the server and use each payload's static
 * handle method. A payload must be registered here before it can be sent.
 */
package com.evdetec.musclememory.net;

import com.evdetec.musclememory.client.ClientEvents;
import com.evdetec.musclememory.client.ClientHud;
import com.evdetec.musclememory.client.ClientSkills;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers payloads and binds client/server handlers.
 */
@EventBusSubscriber(modid = "musclememory", bus = EventBusSubscriber.Bus.MOD)
public final class ModNetwork {

    private ModNetwork() {
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Every payload below shares version "1", the string NeoForge compares between client and
        // server.
        PayloadRegistrar registrar = event.registrar("1");

        // Client handlers ignore the context and pass only the packet on.
        registrar.playToClient(SyncSkillsPayload.TYPE, SyncSkillsPayload.STREAM_CODEC,
                (packet, context) -> ClientSkills.accept(packet));
        registrar.playToClient(AbilityCooldownPayload.TYPE, AbilityCooldownPayload.STREAM_CODEC,
                (packet, context) -> ClientHud.acceptCooldown(packet));
        registrar.playToClient(PointGainedPayload.TYPE, PointGainedPayload.STREAM_CODEC,
                (packet, context) -> ClientHud.acceptPointGained(packet));

        registrar.playToServer(BuySkillPayload.TYPE, BuySkillPayload.STREAM_CODEC, BuySkillPayload::handle);
        registrar.playToServer(ResetBranchPayload.TYPE, ResetBranchPayload.STREAM_CODEC, ResetBranchPayload::handle);
        registrar.playToServer(EquipAbilityPayload.TYPE, EquipAbilityPayload.STREAM_CODEC, EquipAbilityPayload::handle);
        registrar.playToServer(UseAbilityPayload.TYPE, UseAbilityPayload.STREAM_CODEC, UseAbilityPayload::handle);
        registrar.playToClient(GreetingPayload.TYPE, GreetingPayload.STREAM_CODEC,
                (packet, context) -> ClientEvents.showGreeting());
    }
}
