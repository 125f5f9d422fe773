// Stand-in for Minecraft: client options.
package net.minecraft.client;

import net.minecraft.world.entity.HumanoidArm;

public class Options {
    public boolean hideGui;
    /**
     * Fixed at RIGHT; the real option can be changed.
     */
    private final OptionInstance<HumanoidArm> mainHand = new OptionInstance<>(HumanoidArm.RIGHT);

    public OptionInstance<HumanoidArm> mainHand() { return mainHand; }
}
