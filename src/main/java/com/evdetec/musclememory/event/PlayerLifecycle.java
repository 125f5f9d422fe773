/*
 * Keeps each server player's skill effects and client-side skill data current on login, respawn
 * and dimension change, and clears the per-player perk state held in PerkEvents on logout. Every
 * refresh applies skill effects and then syncs skills, and only for server players. Login also
 * reconciles the stored skills before that refresh, then runs milestones, cooldown sync and a
 * one-time greeting.
 */
package com.evdetec.musclememory.event;

import com.evdetec.musclememory.data.Milestones;
import com.evdetec.musclememory.data.PlayerSkills;
import com.evdetec.musclememory.data.Skills;
import com.evdetec.musclememory.net.GreetingPayload;
import com.evdetec.musclememory.skill.Abilities;
import com.evdetec.musclememory.skill.SkillEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Keeps skill effects and client state in step with login, respawn, dimension change and logout. */
@EventBusSubscriber(modid = "musclememory")
public final class PlayerLifecycle {
    private PlayerLifecycle() {}

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Reconcile the stored skills before their effects are applied.
        if (event.getEntity() instanceof ServerPlayer joining) {
            Skills.of(joining).reconcile();
        }
        // refresh checks for a server player itself, so this call needs no guard of its own.
        refresh(event.getEntity());

        if (event.getEntity() instanceof ServerPlayer player) {
            Milestones.onJoin(player);
            // Send the current ability cooldowns to the client.
            Abilities.syncCooldowns(player);
            // Greet the player once, sent from the server.
            PlayerSkills skills = Skills.of(player);
            // The flag is set before the payload goes out, so any later login that still sees it
            // set skips the greeting.
            if (!skills.greeted()) {
                skills.setGreeted(true);
                PacketDistributor.sendToPlayer(player, new GreetingPayload());
            }
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        refresh(event.getEntity());
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        refresh(event.getEntity());
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears the Second Wind cooldown, kept XP, held-back orbs, last-hurt time, shield delay
        // and anvil cost for this player, so a relog starts them fresh.
        PerkEvents.forget(event.getEntity().getUUID());
    }

    private static void refresh(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            SkillEffects.apply(serverPlayer);
            Skills.sync(serverPlayer);
        }
    }
}
