// Stand-in for Minecraft: a particle type to send.
package net.minecraft.core.particles;

/** id is namespaced, e.g. minecraft:flame. */
public record ParticleOptions(String id) {}
