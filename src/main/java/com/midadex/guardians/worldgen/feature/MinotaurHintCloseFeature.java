/*
 * Builds a cluster of 2 to 5 skull-topped pikes near the origin and scatters 3 to 6 single
 * decoration blocks around them. place first fills the pikeX and pikeZ arrays with either a
 * straight row or a ring layout, then builds every pike with placePike, then drops the decorations
 * on the surface. Each pike reads its own surface height, so pikes follow uneven ground. Nothing
 * is placed in dimensions without skylight.
 */
package com.midadex.guardians.worldgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Close-range Minotaur sign: pikes with skulls placed right around the origin.
 * - 2-5 two-high dark oak fence pikes with a skeleton skull on top, on a cobblestone base
 * - pikes either in a loose line or staggered around the origin
 * - a scattering of chains / bone blocks / barrels / fences
 */
public class MinotaurHintCloseFeature extends GuardianHintFeature {

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel world = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        if (isNether(world)) return false;

        int numPikes = randInt(random, 2, 5);
        boolean inLine = random.nextBoolean();

        int[] pikeX = new int[numPikes];
        int[] pikeZ = new int[numPikes];

        if (inLine) {
            // Loose line along a random angle through the origin
            double angle = random.nextDouble() * Math.PI * 2.0;
            double cosA = Math.cos(angle);
            double sinA = Math.sin(angle);
            for (int i = 0; i < numPikes; i++) {
                // Pikes sit three blocks apart centred on the origin: 5 pikes give offsets -6, -3,
                // 0, 3, 6, and 2 pikes give -3 and 0.
                int offset = (i - numPikes / 2) * 3;
                pikeX[i] = origin.getX() + (int) Math.round(cosA * offset);
                pikeZ[i] = origin.getZ() + (int) Math.round(sinA * offset);
            }
        } else {
            // Staggered ring close to the origin
            double baseAngle = random.nextDouble() * Math.PI * 2.0;
            for (int i = 0; i < numPikes; i++) {
                // Ring angles divide a full turn evenly, e.g. 4 pikes 90° apart, each at its own
                // radius of 1 to 3; with radius 1, rounding can put two pikes in one column, and
                // the later one overwrites the earlier.
                double angle = baseAngle + Math.PI * 2.0 * i / numPikes;
                int radius = randInt(random, 1, 3);
                pikeX[i] = origin.getX() + (int) Math.round(Math.cos(angle) * radius);
                pikeZ[i] = origin.getZ() + (int) Math.round(Math.sin(angle) * radius);
            }
        }

        for (int i = 0; i < numPikes; i++) {
            placePike(world, random, pikeX[i], pikeZ[i]);
        }

        // A few scattered decoration blocks (chains / bone blocks / barrels / fences)
        int decorCount = randInt(random, 3, 6);
        for (int d = 0; d < decorCount; d++) {
            // nextInt(7) - 3 gives -3 to 3, so decorations fall within a 7 by 7 square centred on
            // the origin and may land on or next to a pike.
            int bx = origin.getX() + random.nextInt(7) - 3;
            int bz = origin.getZ() + random.nextInt(7) - 3;
            place(world, bx, bz, 0, decorBlock(random));
        }
        return true;
    }

    private void placePike(WorldGenLevel world, RandomSource random, int x, int z) {
        // The stack is cobblestone replacing the top terrain block, two fences above it and the
        // skull at baseY + 2.
        int baseY = surfaceY(world, x, z);
        // Cobblestone base just below the pike
        world.setBlock(new BlockPos(x, baseY - 1, z), Blocks.COBBLESTONE.defaultBlockState(), Block.UPDATE_ALL);
        world.setBlock(new BlockPos(x, baseY, z), Blocks.DARK_OAK_FENCE.defaultBlockState(), Block.UPDATE_ALL);
        world.setBlock(new BlockPos(x, baseY + 1, z), Blocks.DARK_OAK_FENCE.defaultBlockState(), Block.UPDATE_ALL);
        BlockState skull = Blocks.SKELETON_SKULL.defaultBlockState()
                .setValue(BlockStateProperties.ROTATION_16, random.nextInt(16));
        world.setBlock(new BlockPos(x, baseY + 2, z), skull, Block.UPDATE_ALL);
    }

    private BlockState decorBlock(RandomSource r) {
        // Weights out of 8: chain 3, bone block 2, barrel 2, fence 1; chains and bone blocks stand
        // upright and barrels open upward.
        int roll = r.nextInt(8);
        if (roll < 3) return Blocks.CHAIN.defaultBlockState().setValue(BlockStateProperties.AXIS, Direction.Axis.Y);
        else if (roll < 5) return Blocks.BONE_BLOCK.defaultBlockState().setValue(BlockStateProperties.AXIS, Direction.Axis.Y);
        else if (roll < 7) return Blocks.BARREL.defaultBlockState()
                .setValue(BlockStateProperties.FACING, Direction.UP);
        else return Blocks.DARK_OAK_FENCE.defaultBlockState();
    }
}
