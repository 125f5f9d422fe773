// Stand-in for Minecraft: particle types the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions FLAME = of("flame"), CRIT = of("crit"), END_ROD = of("end_rod"),
            CLOUD = of("cloud"), PORTAL = of("portal");

    private ParticleTypes() {}

    private static ParticleOptions of(String name) { return new ParticleOptions("minecraft:" + name); }
}
