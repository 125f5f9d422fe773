// Stand-in for Minecraft: a GUI screen holding widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public int width, height;
    public Font font;
    protected final List<Renderable> renderables = new ArrayList<>();

    /**
     * The title is dropped in this stub, while Minecraft's Screen keeps it for getTitle and
     * narration.
     */
    protected Screen(Component title) {}

    /** Called by Minecraft.setScreen: size, fresh widgets, then the subclass's init(). */
    public final void init(Minecraft minecraft, int width, int height) {
        this.width = width;
        this.height = height;
        this.font = minecraft.font;
        renderables.clear();
        init();
    }

    protected void init() {}

    protected <T extends Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (Renderable r : renderables) r.render(graphics, mouseX, mouseY, partialTick);
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0x90101010);
    }

    /** A left click presses the button under it. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        for (Renderable r : renderables) {
            if (r instanceof Button b && b.isMouseOver(mouseX, mouseY)) {
                // No click sound is played here, unlike Minecraft, where a clicked button plays
                // the UI button-click sound.
                b.onPress();
                return true;
            }
        }
        return false;
    }

    public boolean isPauseScreen() { return true; }

    public static boolean hasShiftDown() { return Minecraft.getInstance().shiftDown; }
}
