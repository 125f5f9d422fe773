// Stand-in for Minecraft: the client singleton, with host methods to drive it.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    static { System.setProperty("java.awt.headless", "true"); }
    public static final int GUI_WIDTH = 480, GUI_HEIGHT = 270, GUI_SCALE = 2;
    private static final Minecraft INSTANCE = new Minecraft();

    public @Nullable LocalPlayer player;
    public @Nullable Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    /** Host: whether shift is held (Screen.hasShiftDown). */
    public boolean shiftDown;
    /** Filled by RegisterKeyMappingsEvent / RegisterGuiLayersEvent. */
    public final LinkedHashSet<KeyMapping> keyMappings = new LinkedHashSet<>();
    public final LinkedHashMap<ResourceLocation, LayeredDraw.Layer> guiLayers = new LinkedHashMap<>();
    private final SoundManager soundManager = new SoundManager();

    private Minecraft() {}

    public static Minecraft getInstance() { return INSTANCE; }

    public SoundManager getSoundManager() { return soundManager; }

    public void setScreen(@Nullable Screen screen) {
        // The old screen gets no removed() call, and null simply closes the screen; in Minecraft,
        // null with no level loaded opens the title screen instead.
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    // --- host ---
    public void login(String name) { screen = null; player = new LocalPlayer(name); }

    public void logout() { player = null; screen = null; }

    /**
     * Only the Post tick event is posted; the real client posts Pre before its tick logic and Post
     * after it.
     */
    public void tick() { NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()); }

    /** Clicks every registered mapping bound to this letter. */
    public void pressKey(char letter) {
        for (KeyMapping k : keyMappings) if (k.key == Character.toUpperCase(letter)) k.clicks++;
    }

    public void mouseClick(double x, double y, int button) {
        if (screen != null) screen.mouseClicked(x, y, button);
    }

    /** The GUI layers, then the open screen, at twice the GUI size. */
    public BufferedImage screenshot(int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(GUI_WIDTH * GUI_SCALE, GUI_HEIGHT * GUI_SCALE, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image, GUI_SCALE);
        graphics.fill(0, 0, GUI_WIDTH, GUI_HEIGHT, 0xFF556B7D); // stands for the world behind the GUI
        for (LayeredDraw.Layer layer : guiLayers.values()) layer.render(graphics, DeltaTracker.ONE);
        if (screen != null) screen.render(graphics, mouseX, mouseY, 0);
        graphics.close();
        return image;
    }
}
