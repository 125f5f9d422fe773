// Stand-in for Minecraft: the GUI font, a Java2D logical font drawn at GUI scale 2.
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Map;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/**
 * Only width(FormattedText) is offered; Minecraft's Font also measures Strings and
 * FormattedCharSequence and exposes lineHeight.
 */
public class Font {
    static final int SCALE = 2;
    private final java.awt.Font base = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8 * SCALE);
    private final Graphics2D measure = hints(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics());

    static Graphics2D hints(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        return g;
    }

    java.awt.Font awt(Style style) {
        int s = (style.bold() ? java.awt.Font.BOLD : 0) | (style.italic() ? java.awt.Font.ITALIC : 0);
        return s == 0 ? base : base.deriveFont(s);
    }

    /** Width in device pixels (GUI pixels × SCALE). */
    int deviceWidth(java.awt.Font font, String text) { return measure.getFontMetrics(font).stringWidth(text); }

    int ascent() { return measure.getFontMetrics(base).getAscent(); }

    /** In GUI pixels, rounded up. */
    public int width(FormattedText text) {
        int w = 0;
        for (Map.Entry<Style, String> piece : text.pieces()) w += deviceWidth(awt(piece.getKey()), piece.getValue());
        return (w + SCALE - 1) / SCALE;
    }
}
