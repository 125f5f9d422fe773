/*
 * Draws a HUD layer showing the equipped ability slots with their cooldowns beside the hotbar,
 * plus a fading progress bar and a point-gained notice above it. Network handlers push state into
 * static fields through acceptCooldown and acceptPointGained, ClientSkills calls showBar when
 * effort grows, the client tick calls tick to count every timer down by one, and render reads
 * those fields each frame. reset clears everything while no player is present. All state is static
 * and shared; the registered instance only serves as the layer.
 */
package com.evdetec.musclememory.client;

import com.evdetec.musclememory.MuscleMemoryMod;
import com.evdetec.musclememory.data.BranchState;
import com.evdetec.musclememory.data.PlayerSkills;
import com.evdetec.musclememory.net.AbilityCooldownPayload;
import com.evdetec.musclememory.net.PointGainedPayload;
import com.evdetec.musclememory.skill.SkillCategory;
import com.evdetec.musclememory.skill.SkillNode;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.HumanoidArm;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

import org.jetbrains.annotations.Nullable;

/** Client-side ability and progress HUD state. */
@EventBusSubscriber(modid = "musclememory", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ClientHud implements LayeredDraw.Layer {

    @SubscribeEvent
    public static void register(RegisterGuiLayersEvent event) {
        // registerAboveAll puts this layer on top of the other GUI layers.
        event.registerAboveAll(MuscleMemoryMod.id("hud"), new ClientHud());
    }

    /**
     * Lifetimes in client ticks: 80 ticks is four seconds at 20 ticks per second, and the last
     * FADE_TICKS of each lifetime are spent fading out.
     */
    private static final int PLAQUE_TICKS = 80;
    private static final int BAR_TICKS = 60;
    private static final int FADE_TICKS = 15;

    /**
     * Slot size in GUI pixels; the two slots are stacked with a 2-pixel gap.
     */
    private static final int SLOT = 22;
    private static final int COLOR_TEXT = 0xFFE8E4F0;
    private static final int COLOR_SLOT_BG = 0xA0100C18;
    private static final int COLOR_COOLDOWN = 0xB0000000;
    private static final int COLOR_BAR_BG = 0xA0241F33;

    /**
     * Indexed by ability slot; accepted totals are raised to at least 1, and render guards the
     * total again, so the cooldown fraction never divides by zero.
     */
    private static final int[] abilityRemaining = new int[PlayerSkills.SLOTS];
    private static final int[] abilityTotal = new int[PlayerSkills.SLOTS];

    public static void acceptCooldown(AbilityCooldownPayload payload) {
        int slot = payload.slot();
        // A slot index outside the arrays is ignored rather than throwing.
        if (slot >= 0 && slot < PlayerSkills.SLOTS) {
            abilityRemaining[slot] = payload.remainingTicks();
            abilityTotal[slot] = Math.max(1, payload.totalTicks());
        }
    }

    private static @Nullable SkillCategory plaqueCategory;
    private static int plaqueAmount;
    private static int plaqueTicks;

    private static @Nullable SkillCategory barCategory;
    private static int barTicks;

    /** A point was just earned. */
    public static void acceptPointGained(PointGainedPayload payload) {
        plaqueCategory = payload.category();
        plaqueAmount = payload.amount();
        plaqueTicks = PLAQUE_TICKS;
        // A new point also restarts the branch's progress bar.
        showBar(payload.category());
    }

    public static void showBar(SkillCategory category) {
        barCategory = category;
        barTicks = BAR_TICKS;
    }

    public static void tick() {
        for (int i = 0; i < PlayerSkills.SLOTS; i++) {
            // Counters stop at 0 and never go negative, so a zero remaining count is what ends the
            // cooldown overlay and hides the notices.
            if (abilityRemaining[i] > 0) {
                abilityRemaining[i]--;
            }
        }

        if (plaqueTicks > 0) {
            plaqueTicks--;
        }
        if (barTicks > 0) {
            barTicks--;
        }
    }

    public static void reset() {
        for (int i = 0; i < PlayerSkills.SLOTS; i++) {
            abilityRemaining[i] = 0;
            abilityTotal[i] = 1;
        }
        plaqueCategory = null;
        plaqueTicks = 0;
        barCategory = null;
        barTicks = 0;
    }

    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn without a player or while the GUI is hidden.
        if (mc.player == null || mc.options.hideGui) {
            return;
        }

        ability(graphics, mc);
        notices(graphics, mc);
    }

    private void ability(GuiGraphics graphics, Minecraft mc) {
        // Beside the hotbar on the main-hand side, the second slot stacked above the first.
        boolean righthanded = mc.options.mainHand().get() == HumanoidArm.RIGHT;
        // Offset 91 plus a 5-pixel gap from the screen centre; on the left side the slot's own
        // width is also subtracted, so its right edge sits the same distance from the hotbar.
        int x = righthanded
                ? graphics.guiWidth() / 2 + 91 + 5
                : graphics.guiWidth() / 2 - 91 - 5 - SLOT;
        int y = graphics.guiHeight() - SLOT - 1;

        for (int i = 0; i < PlayerSkills.SLOTS; i++) {
            SkillNode node = ClientSkills.get().equippedNode(i);
            if (node == null) {
                continue;
            }
            // Slot 1 sits SLOT + 2 = 24 pixels above slot 0.
            int top = y - i * (SLOT + 2);
            int remaining = abilityRemaining[i];

            graphics.fill(x, top, x + SLOT, top + SLOT, COLOR_SLOT_BG);
            // The outline is grey while cooling down and takes the branch colour when the ability
            // is ready.
            graphics.renderOutline(x, top, SLOT, SLOT, remaining > 0 ? 0xFF4A4560 : node.category().color());
            graphics.renderItem(node.iconStack(), x + 3, top + 3);

            if (remaining > 0) {
                // Raised above the item so the overlay and the number draw on top of it.
                graphics.pose().pushPose();
                graphics.pose().translate(0.0F, 0.0F, 200.0F);
                int total = abilityTotal[i];
                // The dark overlay shrinks with the remaining share: with 30 of 60 ticks left it
                // is 22 * 0.5 = 11 pixels tall, and it never drops below 1 pixel while time
                // remains.
                int fillHeight = Math.max(1, Math.round(SLOT * ((float) remaining / Math.max(1, total))));
                graphics.fill(x + 1, top + SLOT - fillHeight, x + SLOT - 1, top + SLOT - 1, COLOR_COOLDOWN);
                // Seconds rounded up, so the last second reads 1 rather than 0.
                Component count = Component.literal(String.valueOf((remaining + 19) / 20));
                graphics.drawString(mc.font, count,
                        x + SLOT / 2 - mc.font.width(count) / 2,
                        top + SLOT / 2 - 4, COLOR_TEXT, true);
                graphics.pose().popPose();
            }
        }
    }

    private void notices(GuiGraphics graphics, Minecraft mc) {
        int centerX = graphics.guiWidth() / 2;
        // Notices sit 74 pixels above the bottom edge, with the plaque 16 pixels above the bar.
        int baseY = graphics.guiHeight() - 74;

        // Progress bar of the branch that last gained effort, fading out.
        if (barCategory != null && barTicks > 0) {
            BranchState state = ClientSkills.get().branch(barCategory);
            // A target of zero or less is replaced by 1 so the division is defined, and the
            // fraction is clamped to 0..1 before it sets the fill width.
            double target = state.target > 0 ? state.target : 1.0;
            double fraction = Math.max(0.0, Math.min(1.0, state.progress / target));

            int width = 70;
            int left = centerX - width / 2;
            int alpha = fade(barTicks);
            graphics.renderItem(barCategory.iconStack(), left - 20, baseY - 4);
            graphics.fill(left, baseY, left + width, baseY + 4, withAlpha(COLOR_BAR_BG, alpha));
            if (fraction > 0) {
                // Progress 35 of a target of 70 fills 35 of the 70 pixels.
                graphics.fill(left, baseY, left + (int) Math.round(width * fraction), baseY + 4,
                        withAlpha(barCategory.color(), alpha));
            }
            Component text = Component.literal(
                    Math.round(state.progress) + " / " + Math.round(target));
            graphics.drawString(mc.font, text, centerX - mc.font.width(text) / 2, baseY + 6,
                    withAlpha(COLOR_TEXT, alpha), true);
        }

        if (plaqueCategory != null && plaqueTicks > 0) {
            int alpha = fade(plaqueTicks);
            Component text = Component.translatable(
                            "musclememory.hud.point_gained",
                            plaqueCategory.title(),
                            plaqueAmount)
                    .withStyle(ChatFormatting.BOLD);
            int y = baseY - 16;
            graphics.drawString(mc.font, text, centerX - mc.font.width(text) / 2, y,
                    withAlpha(plaqueCategory.color(), alpha), true);
        }
    }

    private static int fade(int ticksLeft) {
        // Full opacity until the last 15 ticks, then linear: 5 ticks left gives 255 * 5 / 15 = 85.
        return ticksLeft >= FADE_TICKS ? 255 : Math.max(0, 255 * ticksLeft / FADE_TICKS);
    }

    private static int withAlpha(int argb, int alpha) {
        // Keeps the RGB bytes of the colour and replaces the top byte with the alpha, capped at
        // 255.
        return (argb & 0x00FFFFFF) | (Math.min(255, alpha) << 24);
    }

}
