// Stand-in for Minecraft: a chat text component (literal or translated, styled, with appended parts).
package net.minecraft.network.chat;

import java.util.List;
import java.util.Map;

public interface Component extends FormattedText {
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, null); }

    MutableComponent copy();

    Style getStyle();

    /** The text runs in order, each with its effective style (own style over the parents'). */
    List<Map.Entry<Style, String>> pieces();
}
