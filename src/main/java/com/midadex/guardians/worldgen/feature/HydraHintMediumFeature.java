/*
 * Scars the ground around the origin with 2 to 4 straight gouges fanning out from it, each 4 to 10
 * blocks long and 1 or 2 blocks wide. Each gouge replaces the top terrain block of every column it
 * crosses with a block from gougeBlock. Nothing is placed in dimensions without skylight.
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
 * Medium-range Hydra sign: shallow scours in the earth - clawed ground.
 * - 2-4 radial gouges from the origin, with jittered angles
 * - random lengths and randomly chosen width 1-2
 * - mixed coarse dirt / tuff / rooted dirt / gravel / mud
 */
public class HydraHintMediumFeature extends GuardianHintFeature {

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel world = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        if (isNether(world)) return false;

        int numGouges = randInt(random, 2, 4);
        // With 4 gouges the base angles are 0, π/2, π and 3π/2, each shifted by up to π/8 either
        // way by the jitter.
        for (int g = 0; g < numGouges; g++) {
            // Radial spread with jitter so gouges never line up evenly
            double angle = Math.PI * 2.0 * g / numGouges + (random.nextDouble() - 0.5) * (Math.PI / numGouges);
            double cosA = Math.cos(angle);
            double sinA = Math.sin(angle);
            int len = randInt(random, 4, 10);
            int gougeWidth = randInt(random, 1, 2);

            for (int step = 0; step < len; step++) {
                // Step 0 is the origin column, so every gouge starts from the same block; on
                // diagonals rounding can hit one column twice, and the later block wins.
                int mainX = origin.getX() + (int) Math.round(cosA * step);
                int mainZ = origin.getZ() + (int) Math.round(sinA * step);
                place(world, mainX, mainZ, -1, gougeBlock(random));
                if (gougeWidth > 1) {
                    // The second column sits one block to the side given by the rounded
                    // perpendicular (-sin, cos); at 45° both parts round to 1, so it lands
                    // diagonally.
                    int wx = mainX + (int) Math.round(-sinA);
                    int wz = mainZ + (int) Math.round(cosA);
                    place(world, wx, wz, -1, gougeBlock(random));
                }
            }
        }
        return true;
    }

    private BlockState gougeBlock(RandomSource r) {
        // Weights out of 13: coarse dirt 4, tuff 3, rooted dirt 2, gravel 2, mud 2.
        int roll = r.nextInt(13);
        if (roll < 4) return Blocks.COARSE_DIRT.defaultBlockState();
        else if (roll < 7) return Blocks.TUFF.defaultBlockState();
        else if (roll < 9) return Blocks.ROOTED_DIRT.defaultBlockState();
        else if (roll < 11) return Blocks.GRAVEL.defaultBlockState();
        else return Blocks.MUD.defaultBlockState();
    }
}
