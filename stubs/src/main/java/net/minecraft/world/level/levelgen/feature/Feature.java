// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;

/** A kind of feature; configured features in the data name it as their {@code type}. */
public abstract class Feature<FC> {

    private final Codec<FC> configCodec;

    public Feature(Codec<FC> configCodec) {
        this.configCodec = configCodec;
    }

    public Codec<FC> configCodec() {
        return configCodec;
    }

    /** Places the feature at the origin; false when nothing was placed. */
    public abstract boolean place(FeaturePlaceContext<FC> context);

    /**
     * No chunk generator and no ensureCanWrite check here; Minecraft's place returns false when
     * the level cannot write at the origin.
     */
    public boolean place(FC config, WorldGenLevel level, RandomSource random, BlockPos origin) {
        return place(new FeaturePlaceContext<>(level, random, origin, config));
    }
}
