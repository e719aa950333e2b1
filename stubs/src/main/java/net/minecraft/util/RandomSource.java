// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.util;

import java.util.Random;

/** A seeded source of random numbers. */
public final class RandomSource extends Random {

    private RandomSource(long seed) {
        super(seed);
    }

    /**
     * Minecraft's RandomSource is an interface; this class extends java.util.Random instead.
     */
    public static RandomSource create(long seed) {
        return new RandomSource(seed);
    }
}
