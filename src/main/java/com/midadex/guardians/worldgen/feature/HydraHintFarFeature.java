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
 * Long-range Hydra sign: an eroded path.
 * - 8-18 long pathway: cardinal line with slight wander, random width, dirt path/gravel/cobblestone mix
 * - occasional skull or head along the way
 */
public class HydraHintFarFeature extends GuardianHintFeature {

    // East, west, south, north
    private static final int[] DX = {1, -1, 0, 0};
    /**
     * DX and DZ are indexed together by dir and must keep the same order and length.
     */
    private static final int[] DZ = {0, 0, 1, -1};

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel world = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        if (isNether(world)) return false;

        int length = randInt(random, 8, 18);
        int width = randInt(random, 2, 4);
        int dir = random.nextInt(4);
        // Perpendicular to the path direction, for widening the road
        int pdX = -DZ[dir];
        int pdZ = DX[dir];

        int cx = origin.getX();
        int cz = origin.getZ();

        for (int step = 0; step < length; step++) {
            // w runs from -halfW to halfW, so the strip is always odd. A width of 2 or 3 lays 3
            // blocks, and 4 lays 5.
            int halfW = width / 2;
            for (int w = -halfW; w <= halfW; w++) {
                int bx = cx + pdX * w;
                int bz = cz + pdZ * w;
                place(world, bx, bz, -1, pathBlock(random));
                // rare skull or head on top of the path
                if (random.nextInt(14) == 0) {
                    // Replacing the top block leaves the surface height unchanged, so the skull
                    // sits on the new path block.
                    int baseY = surfaceY(world, bx, bz);
                    BlockState skull = (random.nextBoolean() ? Blocks.SKELETON_SKULL : Blocks.ZOMBIE_HEAD)
                            .defaultBlockState()
                            .setValue(BlockStateProperties.ROTATION_16, random.nextInt(16));
                    world.setBlock(new BlockPos(bx, baseY, bz), skull, Block.UPDATE_ALL);
                }
            }
            // Each wander moves the centreline permanently, so the path drifts rather than jitters
            // in place.
            cx += DX[dir];
            cz += DZ[dir];
            // 1 in 4 chance per step to wander one block sideways
            if (random.nextInt(4) == 0) {
                int sign = random.nextBoolean() ? 1 : -1;
                cx += pdX * sign;
                cz += pdZ * sign;
            }
        }
        return true;
    }

    private BlockState pathBlock(RandomSource r) {
        // Weights out of 11: 5 dirt path, 3 gravel, 3 cobblestone.
        int roll = r.nextInt(11);
        if (roll < 5) return Blocks.DIRT_PATH.defaultBlockState();
        else if (roll < 8) return Blocks.GRAVEL.defaultBlockState();
        else return Blocks.COBBLESTONE.defaultBlockState();
    }
}
