// Stand-in for Minecraft: GUI drawing into a BufferedImage (GUI pixels × scale).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D g;
    private final int scale;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image, int scale) {
        this.image = image;
        this.scale = scale;
        this.g = Font.hints(image.createGraphics());
    }

    public void close() { g.dispose(); }

    public int guiWidth() { return image.getWidth() / scale; }

    public int guiHeight() { return image.getHeight() / scale; }

    public PoseStack pose() { return pose; }

    private int dx(float x) { return Math.round((x + pose.x) * scale); }

    private int dy(float y) { return Math.round((y + pose.y) * scale); }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        int ax = dx(Math.min(x1, x2)), ay = dy(Math.min(y1, y2));
        g.setColor(new Color(argb, true));
        g.fillRect(ax, ay, dx(Math.max(x1, x2)) - ax, dy(Math.max(y1, y2)) - ay);
    }

    public void renderOutline(int x, int y, int width, int height, int argb) {
        fill(x, y, x + width, y + 1, argb);
        fill(x, y + height - 1, x + width, y + height, argb);
        fill(x, y + 1, x + 1, y + height - 1, argb);
        fill(x + width - 1, y + 1, x + width, y + height - 1, argb);
    }

    /** Each piece in its style colour (alpha from argb); the shadow is 1 px down-right, a quarter as bright. */
    public int drawString(Font font, Component text, int x, int y, int argb, boolean shadow) {
        List<Map.Entry<Style, String>> pieces = text.pieces();
        for (int pass = shadow ? 0 : 1; pass < 2; pass++) {
            int px = dx(x) + (pass == 0 ? scale : 0);
            int py = dy(y) + (pass == 0 ? scale : 0) + font.ascent();
            for (Map.Entry<Style, String> piece : pieces) {
                Integer rgb = piece.getKey().color();
                int c = (argb & 0xFF000000) | (rgb != null ? rgb : argb & 0xFFFFFF);
                if (pass == 0) c = (c & 0xFF000000) | ((c & 0xFCFCFC) >> 2);
                java.awt.Font awt = font.awt(piece.getKey());
                g.setColor(new Color(c, true));
                g.setFont(awt);
                g.drawString(piece.getValue(), px, py);
                px += font.deviceWidth(awt, piece.getValue());
            }
        }
        return x + font.width(text);
    }

    /** A 16 × 16 placeholder box coloured from the item id. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        int rgb = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().hashCode() & 0xFFFFFF | 0x404040;
        fill(x, y, x + 16, y + 16, 0xFF000000 | rgb);
        renderOutline(x, y, 16, 16, 0xFF000000 | (rgb >> 1 & 0x7F7F7F));
    }

    /** A dark box with the lines, beside the mouse and kept on screen. */
    public void renderTooltip(Font font, List<Component> lines, Optional<?> image, int mouseX, int mouseY) {
        // The image argument is ignored in this stub, while Minecraft's renderTooltip also draws
        // the given tooltip image component inside the box.
        if (lines.isEmpty()) return;
        int w = 0;
        for (Component line : lines) w = Math.max(w, font.width(line));
        int h = lines.size() * 10 - 2 + (lines.size() > 1 ? 2 : 0);
        int x = mouseX + 12, y = mouseY - 12;
        if (x + w + 4 > guiWidth()) x = Math.max(4, mouseX - 16 - w);
        y = Math.max(4, Math.min(y, guiHeight() - h - 4));
        fill(x - 3, y - 4, x + w + 3, y + h + 4, 0xF0100010);
        renderOutline(x - 3, y - 4, w + 6, h + 8, 0xFF2A0A5E);
        renderOutline(x - 2, y - 3, w + 4, h + 6, 0x805000FF);
        for (int i = 0; i < lines.size(); i++) {
            drawString(font, lines.get(i), x, y, 0xFFFFFFFF, true);
            y += i == 0 ? 12 : 10;
        }
    }

    /** Only the x/y translation matters here; z is ignored. */
    public static class PoseStack {
        private float x, y;
        private final ArrayDeque<float[]> saved = new ArrayDeque<>();

        public void pushPose() { saved.push(new float[] {x, y}); }

        public void popPose() {
            float[] s = saved.pop();
            x = s[0];
            y = s[1];
        }

        public void translate(float x, float y, float z) {
            this.x += x;
            this.y += y;
        }
    }
}
