// Stand-in for Minecraft: a seeded random source.
package net.minecraft.util;

import java.util.Random;

/**
 * Offers only two of vanilla's methods.
 */
public interface RandomSource {
    long nextLong();
    float nextFloat();

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public long nextLong() { return r.nextLong(); }
            public float nextFloat() { return r.nextFloat(); }
        };
    }
}
