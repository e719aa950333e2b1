// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

/** A biome source that answers one biome everywhere. */
public class BiomeSource {

    private final Holder<Biome> biome;

    public BiomeSource(Holder<Biome> biome) {
        this.biome = biome;
    }

    /**
     * Always the one biome, whatever the position or sampler; Minecraft's BiomeSource is abstract.
     */
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        return biome;
    }
}
