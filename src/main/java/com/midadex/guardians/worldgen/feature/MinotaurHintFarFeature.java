/*
 * Lays an axis-aligned road running from the origin in the positive X or Z direction, replacing
 * the top terrain block of each column with cobblestone, gravel or coarse dirt. Every third row
 * may also get a hay bale, oak fence or barrel standing just outside each edge. The road follows
 * the terrain because each column reads its own height through place. Nothing is placed in
 * dimensions without skylight.
 */
package com.midadex.guardians.worldgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Long-range Minotaur sign: a straight road with details along its edges.
 * - length 12-20, width 3-5
 * - road surface of cobblestone / gravel / coarse dirt
 * - every third step, a chance of a hay bale, oak fence or barrel on each edge
 */
public class MinotaurHintFarFeature extends GuardianHintFeature {

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel world = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        if (isNether(world)) return false;

        int length = randInt(random, 12, 20);
        int width = randInt(random, 3, 5);
        boolean alongX = random.nextBoolean();
        // Columns run from -halfW to halfW, so the real width is always odd: a width of 3 gives 3
        // columns, while 4 and 5 both give 5.
        int halfW = width / 2;

        for (int step = 0; step < length; step++) {
            for (int w = -halfW; w <= halfW; w++) {
                int bx, bz;
                if (alongX) {
                    bx = origin.getX() + step;
                    bz = origin.getZ() + w;
                } else {
                    bx = origin.getX() + w;
                    bz = origin.getZ() + step;
                }
                place(world, bx, bz, -1, roadBlock(random));
            }

            // Edge details on both sides of the road
            if (step % 3 == 0) {
                // Rows 0, 3, 6 and so on qualify, so a 12-long road gets 4 such rows; side -1 and
                // side 1 each get one spot, and halfW + 1 puts it one block past the outermost
                // road column.
                for (int side = -1; side <= 1; side += 2) {
                    int edgeBx, edgeBz;
                    if (alongX) {
                        edgeBx = origin.getX() + step;
                        edgeBz = origin.getZ() + (halfW + 1) * side;
                    } else {
                        edgeBx = origin.getX() + (halfW + 1) * side;
                        edgeBz = origin.getZ() + step;
                    }
                    // Each side rolls separately, and only 3 of the 6 outcomes give a block, so
                    // about half the edge spots stay empty; null means nothing is placed there.
                    BlockState detail = edgeDetail(random, alongX);
                    if (detail != null) {
                        place(world, edgeBx, edgeBz, 0, detail);
                    }
                }
            }
        }
        return true;
    }

    private BlockState roadBlock(RandomSource r) {
        // Weights out of 9: cobblestone 4, gravel 3, coarse dirt 2.
        int roll = r.nextInt(9);
        if (roll < 4) return Blocks.COBBLESTONE.defaultBlockState();
        else if (roll < 7) return Blocks.GRAVEL.defaultBlockState();
        else return Blocks.COARSE_DIRT.defaultBlockState();
    }

    private BlockState edgeDetail(RandomSource r, boolean alongX) {
        int roll = r.nextInt(6);
        if (roll == 0) {
            // Hay bales lie along the road's own axis.
            Direction.Axis axis = alongX ? Direction.Axis.X : Direction.Axis.Z;
            return Blocks.HAY_BLOCK.defaultBlockState().setValue(BlockStateProperties.AXIS, axis);
        } else if (roll == 1) {
            return Blocks.OAK_FENCE.defaultBlockState();
        } else if (roll == 2) {
            return Blocks.BARREL.defaultBlockState()
                    .setValue(BlockStateProperties.FACING, Direction.UP);
        }
        return null;
    }
}
