// Stand-in for Minecraft: text that can be shown (its plain string).
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
