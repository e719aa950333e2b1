// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

/** The noise state of a world; here only its climate sampler. */
public class RandomState {

    private final Climate.Sampler sampler = new Climate.Sampler();

    public Climate.Sampler sampler() {
        return sampler;
    }
}
