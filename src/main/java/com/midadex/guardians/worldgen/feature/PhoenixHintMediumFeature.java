/*
 * Burns circular scars into the ground around the origin. Each scar is a disc whose cells within
 * radius minus 2 of its centre get the hotter innerBlock mix, and the rest a basalt or blackstone
 * rim. Outside the Nether one or more scars go through the column helper at offset -1, and later
 * scars overwrite earlier ones where they overlap. The Nether path draws a single disc at the
 * origin's Y, using netherOuterBlock for the rim.
 */
package com.midadex.guardians.worldgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * PhoenixHintMedium: a small scorch zone — one or more possibly overlapping
 * circles of charred ground with a hotter inner core.
 */
public class PhoenixHintMediumFeature extends GuardianHintFeature {

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        return isNether(level) ? generateNether(level, random, origin) : generateOverworld(level, random, origin);
    }

    private boolean generateOverworld(WorldGenLevel level, RandomSource random, BlockPos origin) {
        int scars = randInt(random, 1, 3);
        for (int s = 0; s < scars; s++) {
            // nextInt(7) - 3 shifts each scar centre by -3 to 3 on each axis, so several scars
            // cluster and can overlap.
            int scarX = origin.getX() + random.nextInt(7) - 3;
            int scarZ = origin.getZ() + random.nextInt(7) - 3;
            int radius = randInt(random, 3, 6);
            int inner  = radius - 2;
            // Comparing squared distances avoids square roots; with radius 3, inner is 1, so the
            // centre and its four orthogonal neighbours (d2 at most 1) are core and the other
            // cells up to d2 9 are rim.
            long r2    = (long) radius * radius;
            long i2    = (long) inner * inner;

            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    long d2 = (long) dx * dx + (long) dz * dz;
                    if (d2 > r2) continue;
                    // A fresh random draw per cell speckles the core and rim instead of filling
                    // them uniformly.
                    BlockState state = d2 <= i2 ? innerBlock(random) : outerBlock(random);
                    place(level, scarX + dx, scarZ + dz, -1, state);
                }
            }
        }
        return true;
    }

    private boolean generateNether(WorldGenLevel level, RandomSource random, BlockPos origin) {
        int radius = randInt(random, 3, 5);
        int inner  = radius - 2;
        long r2    = (long) radius * radius;
        long i2    = (long) inner * inner;

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                long d2 = (long) dx * dx + (long) dz * dz;
                if (d2 > r2) continue;
                BlockState state = d2 <= i2 ? innerBlock(random) : netherOuterBlock(random);
                placeNether(level, origin.getX() + dx, origin.getY(), origin.getZ() + dz, state);
            }
        }
        return true;
    }

    private BlockState outerBlock(RandomSource random) {
        return random.nextBoolean()
                ? Blocks.SMOOTH_BASALT.defaultBlockState()
                : Blocks.BLACKSTONE.defaultBlockState();
    }

    private BlockState innerBlock(RandomSource random) {
        // Weights out of 8: 4 magma, 2 coarse dirt, 2 cracked stone bricks.
        int r = random.nextInt(8);
        if (r < 4) return Blocks.MAGMA_BLOCK.defaultBlockState();
        if (r < 6) return Blocks.COARSE_DIRT.defaultBlockState();
        return Blocks.CRACKED_STONE_BRICKS.defaultBlockState();
    }

    private BlockState netherOuterBlock(RandomSource random) {
        return random.nextBoolean()
                ? Blocks.BASALT.defaultBlockState()
                : Blocks.BLACKSTONE.defaultBlockState();
    }
}
