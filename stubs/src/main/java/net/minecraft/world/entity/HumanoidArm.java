// Stand-in for Minecraft: the main arm option.
package net.minecraft.world.entity;

public enum HumanoidArm { RIGHT }
