// Stand-in for Minecraft: a chat text component (literal or translated, styled).
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, null); }

    MutableComponent copy();
}
