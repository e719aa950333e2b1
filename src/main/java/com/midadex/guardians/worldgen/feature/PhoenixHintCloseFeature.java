/*
 * Builds a pyre hint at the feature origin, with separate layouts inside and outside the Nether.
 * Outside it, generateOverworld picks either one large pyre at the origin or several small ones
 * spaced around a circle. placePyre builds each pyre from the column helper and direct setBlock
 * calls. The Nether path raises one campfire at the origin's Y, with random netherrack and skull
 * posts around it.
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
 * PhoenixHintClose: either one large pyre or a ring of two to three small pyres,
 * each a campfire on coarse dirt surrounded by skull-topped fence pikes.
 */
public class PhoenixHintCloseFeature extends GuardianHintFeature {

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        return isNether(level) ? generateNether(level, random, origin) : generateOverworld(level, random, origin);
    }

    private boolean generateOverworld(WorldGenLevel level, RandomSource random, BlockPos origin) {
        boolean singleLarge = random.nextBoolean();
        if (singleLarge) {
            placePyre(level, random, origin.getX(), origin.getZ(), true);
        } else {
            int pyres  = randInt(random, 2, 3);
            int radius = randInt(random, 4, 6);
            // A random start angle rotates the whole ring, and 2π/pyres spaces the pyres evenly;
            // pyres 3, radius 5, offset 0 gives angles 0, 120 and 240 degrees, which round to
            // offsets (5,0), (-2,4) and (-2,-4).
            double offset = random.nextDouble() * Math.PI * 2;
            for (int i = 0; i < pyres; i++) {
                double angle = offset + (Math.PI * 2 * i / pyres);
                int px = origin.getX() + (int) Math.round(Math.cos(angle) * radius);
                int pz = origin.getZ() + (int) Math.round(Math.sin(angle) * radius);
                placePyre(level, random, px, pz, false);
            }
        }
        return true;
    }

    /** A campfire on a square of coarse dirt, ringed with fence pikes on blackstone, each topped with a skull. */
    private void placePyre(WorldGenLevel level, RandomSource random, int cx, int cz, boolean large) {
        // The centre cell is skipped, so coarse dirt at offset -1 rings the campfire in a 3x3
        // square without going under it.
        place(level, cx, cz, 0, Blocks.CAMPFIRE.defaultBlockState());
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                if (dx != 0 || dz != 0)
                    place(level, cx + dx, cz + dz, -1, Blocks.COARSE_DIRT.defaultBlockState());

        // At radius 2 a pike at 45 degrees rounds to (1,1), a cell inside the dirt square.
        int radius = large ? 3 : 2;
        int pikes  = large ? randInt(random, 4, 6) : randInt(random, 2, 4);
        double pikeOffset = random.nextDouble() * Math.PI * 2;
        for (int i = 0; i < pikes; i++) {
            double angle = pikeOffset + (Math.PI * 2 * i / pikes);
            int px = cx + (int) Math.round(Math.cos(angle) * radius);
            int pz = cz + (int) Math.round(Math.sin(angle) * radius);
            // Each pike reads surfaceY for its own column, so its base, fence and skull follow the
            // local ground rather than the campfire's height.
            int baseY = surfaceY(level, px, pz);
            level.setBlock(new BlockPos(px, baseY - 1, pz), Blocks.BLACKSTONE.defaultBlockState(), Block.UPDATE_ALL);
            level.setBlock(new BlockPos(px, baseY, pz), Blocks.DARK_OAK_FENCE.defaultBlockState(), Block.UPDATE_ALL);
            // ROTATION_16 takes 0 to 15, the same range nextInt(16) covers, giving each skull a
            // random facing.
            BlockState skull = Blocks.SKELETON_SKULL.defaultBlockState()
                    .setValue(BlockStateProperties.ROTATION_16, random.nextInt(16));
            level.setBlock(new BlockPos(px, baseY + 1, pz), skull, Block.UPDATE_ALL);
        }
    }

    private boolean generateNether(WorldGenLevel level, RandomSource random, BlockPos origin) {
        // Heights come straight from the origin's Y, with no surface lookup.
        int ox = origin.getX(), oy = origin.getY(), oz = origin.getZ();

        placeNether(level, ox, oy, oz, Blocks.CAMPFIRE.defaultBlockState());

        // Scattered netherrack debris in the 8 neighboring cells.
        int[][] neighbors = { {1,0},{-1,0},{0,1},{0,-1},{1,1},{1,-1},{-1,1},{-1,-1} };
        for (int[] n : neighbors) {
            // nextInt(3) is nonzero two times in three, so each neighbour gets netherrack with
            // probability 2/3.
            if (random.nextInt(3) != 0)
                placeNether(level, ox + n[0], oy, oz + n[1], Blocks.NETHERRACK.defaultBlockState());
        }

        // Up to four skull-topped fence posts, two blocks out in the cardinal directions.
        int[][] dirs = { {2,0},{-2,0},{0,2},{0,-2} };
        for (int[] d : dirs) {
            // Each cardinal post is an independent coin flip, giving zero to four posts, each
            // capped by a skull one block up.
            if (random.nextBoolean()) {
                placeNether(level, ox + d[0], oy,     oz + d[1], Blocks.DARK_OAK_FENCE.defaultBlockState());
                BlockState skull = Blocks.SKELETON_SKULL.defaultBlockState()
                        .setValue(BlockStateProperties.ROTATION_16, random.nextInt(16));
                placeNether(level, ox + d[0], oy + 1, oz + d[1], skull);
            }
        }
        return true;
    }
}
