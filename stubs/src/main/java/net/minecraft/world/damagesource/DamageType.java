// Stand-in for Minecraft: a kind of damage (only named as the type of damage type tags).
package net.minecraft.world.damagesource;

public final class DamageType {}
