// Stand-in for Minecraft: a key binding that counts its clicks.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    final int key;
    int clicks;

    public KeyMapping(String name, int glfwKey, String category) {
        this.key = glfwKey;
    }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** GLFW codes of letter keys are their upper-case ASCII letters. */
    public Component getTranslatedKeyMessage() { return Component.literal(String.valueOf((char) key)); }
}
