// Stand-in for Minecraft: the sounds the mod plays, registered under their vanilla ids.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only the sounds listed here, a small subset of vanilla's SoundEvents.
 */
public final class SoundEvents {
    public static final SoundEvent PLAYER_LEVELUP = reg("entity.player.levelup"),
            UI_TOAST_CHALLENGE_COMPLETE = reg("ui.toast.challenge_complete"), TOTEM_USE = reg("item.totem.use"),
            ANVIL_USE = reg("block.anvil.use"), RAVAGER_ROAR = reg("entity.ravager.roar"),
            BEACON_ACTIVATE = reg("block.beacon.activate"), PLAYER_ATTACK_SWEEP = reg("entity.player.attack.sweep"),
            ENDERMAN_TELEPORT = reg("entity.enderman.teleport");
    public static final Holder<SoundEvent> NOTE_BLOCK_BELL = holder("block.note_block.bell"),
            UI_BUTTON_CLICK = holder("ui.button.click"), GENERIC_EXPLODE = holder("entity.generic.explode");

    private SoundEvents() {}

    private static SoundEvent reg(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return BuiltInRegistries.SOUND_EVENT.register(id, new SoundEvent(id));
    }

    private static Holder<SoundEvent> holder(String name) { return BuiltInRegistries.SOUND_EVENT.wrapAsHolder(reg(name)); }
}
