// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.biome;

public final class Climate {

    private Climate() {}

    /** Samples the climate noise that picks biomes; the one-biome source needs none. */
    public static final class Sampler {
    }
}
