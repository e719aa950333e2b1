// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.serialization.Codec;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

/** A height; this stand-in knows the constant one, written {@code {"absolute": N}}. */
public final class HeightProvider {

    /**
     * Only absolute heights decode here; Minecraft also accepts above_bottom, below_top and typed
     * providers.
     */
    public static final Codec<HeightProvider> CODEC = json -> new HeightProvider(
            Codec.intRange(Integer.MIN_VALUE, Integer.MAX_VALUE).fieldOf("absolute").decode(json.getAsJsonObject()));

    private final int absolute;

    private HeightProvider(int absolute) {
        this.absolute = absolute;
    }

    public int sample(RandomSource random, WorldGenerationContext context) {
        return absolute;
    }
}
