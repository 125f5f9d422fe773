// Stand-in for Minecraft: colour and emphasis of a piece of text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

/** color is RGB, or null to inherit. */
public record Style(@Nullable Integer color, boolean bold, boolean italic) {
    public static final Style EMPTY = new Style(null, false, false);

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> new Style(color, true, italic);
            case ITALIC -> new Style(color, bold, true);
            default -> new Style(format.getColor(), bold, italic);
        };
    }

    /** This style over a parent's: unset values come from the parent. */
    public Style applyTo(Style parent) { return new Style(color != null ? color : parent.color, bold || parent.bold, italic || parent.italic); }
}
