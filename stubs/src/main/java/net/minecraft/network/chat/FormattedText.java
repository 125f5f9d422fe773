// Stand-in for Minecraft: text that can be shown (its plain string and styled runs).
package net.minecraft.network.chat;

import java.util.List;
import java.util.Map;

public interface FormattedText {
    String getString();

    /** The text runs in order, each with its effective style (own style over the parents'). */
    List<Map.Entry<Style, String>> pieces();
}
