/*
 * Lays a straight burn trail from the origin along one of the four axis directions held in DX and
 * DZ. Outside the Nether the strip sits at height offset -1, with campfires set just past its edge
 * every few steps. In the Nether the trail is one block wide at the origin's Y, with random side
 * spurs. scorchBlock and netherScorchBlock supply the weighted block mix for each cell.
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
 * PhoenixHintFar: a burn trail — a straight streak of mixed scorched blocks
 * with campfires placed beside it at intervals.
 */
public class PhoenixHintFarFeature extends GuardianHintFeature {

    /**
     * DX and DZ share an index: 0 is +X, 1 is -X, 2 is +Z, 3 is -Z; each generator picks one index
     * as the trail direction.
     */
    private static final int[] DX = {1, -1, 0, 0};
    private static final int[] DZ = {0, 0, 1, -1};

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        return isNether(level) ? generateNether(level, random, origin) : generateOverworld(level, random, origin);
    }

    private boolean generateOverworld(WorldGenLevel level, RandomSource random, BlockPos origin) {
        int length = randInt(random, 12, 20);
        int width  = randInt(random, 2, 3);
        int dir    = random.nextInt(4);
        // Rotating (DX, DZ) a quarter turn gives the perpendicular used for width and campfire
        // placement; dir 0, heading +X, gives (0, 1).
        int perpDX = -DZ[dir], perpDZ = DX[dir];

        int cx = origin.getX(), cz = origin.getZ();
        int campfireIn = randInt(random, 4, 6);

        for (int step = 0; step < length; step++) {
            // Integer division centres the strip: width 3 gives half 1, covering perpendicular
            // offsets -1 to 1.
            int half = width / 2;
            for (int w = -half; w <= half; w++) {
                int x = cx + perpDX * w, z = cz + perpDZ * w;
                place(level, x, z, -1, scorchBlock(random));
            }

            // campfireIn counts down once per step and is reset after each campfire; starting at
            // 4, the first campfire lands on step index 3.
            if (--campfireIn <= 0) {
                campfireIn = randInt(random, 4, 6);
                int side = random.nextBoolean() ? 1 : -1;
                // half + 1 puts the campfire one cell past the strip's outer column on the chosen
                // side, at offset 0 rather than the strip's -1.
                int jx = cx + perpDX * (half + 1) * side;
                int jz = cz + perpDZ * (half + 1) * side;
                BlockState stand = random.nextBoolean()
                        ? Blocks.CAMPFIRE.defaultBlockState()
                        : Blocks.CAMPFIRE.defaultBlockState();
                place(level, jx, jz, 0, stand);
            }

            cx += DX[dir]; cz += DZ[dir];
        }
        return true;
    }

    private boolean generateNether(WorldGenLevel level, RandomSource random, BlockPos origin) {
        int length = randInt(random, 8, 14);
        int dir    = random.nextInt(4);
        // Adding 2 maps each X index onto a Z index and each Z index onto an X index, so spurs
        // branch sideways; dir 1 (-X) gives 3 (-Z), and every spur goes to that one side.
        int perpDir= (dir + 2) % 4;

        // Straight line of scorched nether blocks; occasional single-block side spurs.
        for (int step = 0; step < length; step++) {
            int bx = origin.getX() + DX[dir] * step;
            int bz = origin.getZ() + DZ[dir] * step;
            placeNether(level, bx, origin.getY(), bz, netherScorchBlock(random));
            if (random.nextBoolean())
                placeNether(level, bx + DX[perpDir], origin.getY(), bz + DZ[perpDir], netherScorchBlock(random));
        }
        return true;
    }

    private BlockState scorchBlock(RandomSource random) {
        // Weights out of 14: 5 dirt path, 3 gray concrete powder, 3 smooth basalt, 3 blackstone.
        int r = random.nextInt(14);
        if (r < 5)  return Blocks.DIRT_PATH.defaultBlockState();
        if (r < 8)  return Blocks.GRAY_CONCRETE_POWDER.defaultBlockState();
        if (r < 11) return Blocks.SMOOTH_BASALT.defaultBlockState();
        return Blocks.BLACKSTONE.defaultBlockState();
    }

    private BlockState netherScorchBlock(RandomSource random) {
        // Weights out of 10: 4 basalt, 3 netherrack, 2 blackstone, 1 smooth basalt.
        int r = random.nextInt(10);
        if (r < 4) return Blocks.BASALT.defaultBlockState();
        if (r < 7) return Blocks.NETHERRACK.defaultBlockState();
        if (r < 9) return Blocks.BLACKSTONE.defaultBlockState();
        return Blocks.SMOOTH_BASALT.defaultBlockState();
    }
}
