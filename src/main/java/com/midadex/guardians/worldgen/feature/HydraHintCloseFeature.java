/*
 * Marks a spot with 2 to 5 short pikes, each a single fence block with a skeleton skull or zombie
 * head on top, set in a half ring or a straight row within a few blocks of the origin. place picks
 * the count and layout, turns each pike position into block coordinates and hands each to
 * placePike, which reads the surface height for that column itself, so pikes follow uneven ground.
 * Nothing is placed in dimensions without skylight.
 */
package com.midadex.guardians.worldgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Close-range Hydra sign: pikes right around the origin.
 * - 2-5 fence pikes, each topped with a zombie head or skeleton skull
 * - pikes laid out in a semicircle or a line
 */
public class HydraHintCloseFeature extends GuardianHintFeature {

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel world = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        if (isNether(world)) return false;

        int numPikes = randInt(random, 2, 5);
        boolean semicircle = random.nextBoolean();

        if (semicircle) {
            double startAngle = random.nextDouble() * Math.PI * 2.0;
            double arcSpan = Math.PI;
            for (int i = 0; i < numPikes; i++) {
                // Spreads the pikes evenly over half a turn so the first and last sit opposite
                // each other; with 3 pikes the angles are start, start + π/2 and start + π. The
                // check avoids dividing by zero for a single pike.
                double angle = startAngle + (numPikes > 1 ? arcSpan * i / (numPikes - 1) : 0.0);
                // Each pike draws its own radius of 2 or 3, so the arc comes out ragged rather
                // than a clean half circle.
                int radius = randInt(random, 2, 3);
                int bx = origin.getX() + (int) Math.round(Math.cos(angle) * radius);
                int bz = origin.getZ() + (int) Math.round(Math.sin(angle) * radius);
                placePike(world, bx, bz, random);
            }
        } else {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double cosA = Math.cos(angle);
            double sinA = Math.sin(angle);
            for (int i = 0; i < numPikes; i++) {
                // Centres the row on the origin with pikes two blocks apart: 5 pikes give offsets
                // -4, -2, 0, 2, 4, while 4 pikes give -4, -2, 0, 2, one step off centre.
                int offset = (i - numPikes / 2) * 2;
                int bx = origin.getX() + (int) Math.round(cosA * offset);
                int bz = origin.getZ() + (int) Math.round(sinA * offset);
                placePike(world, bx, bz, random);
            }
        }
        return true;
    }

    private void placePike(WorldGenLevel world, int x, int z, RandomSource random) {
        int baseY = surfaceY(world, x, z);
        // 1 in 5 pikes uses jungle fence instead of dark oak
        BlockState fence = random.nextInt(5) == 0
                ? Blocks.JUNGLE_FENCE.defaultBlockState()
                : Blocks.DARK_OAK_FENCE.defaultBlockState();
        world.setBlock(new BlockPos(x, baseY, z), fence, Block.UPDATE_ALL);
        // ROTATION_16 takes 0 to 15, one value per sixteenth of a turn, so each head faces a
        // random way.
        BlockState skull = (random.nextBoolean() ? Blocks.SKELETON_SKULL : Blocks.ZOMBIE_HEAD)
                .defaultBlockState()
                .setValue(BlockStateProperties.ROTATION_16, random.nextInt(16));
        world.setBlock(new BlockPos(x, baseY + 1, z), skull, Block.UPDATE_ALL);
    }
}
