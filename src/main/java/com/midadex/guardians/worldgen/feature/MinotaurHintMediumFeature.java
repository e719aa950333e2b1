package com.midadex.guardians.worldgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Medium-range Minotaur sign: a short "charge trench" plus a churned crater at its end
 * - as if something charged down the trench and plowed into the ground.
 * - trench: 6-12 long, 1 wide, surface replaced with coarse dirt / gravel / cracked bricks,
 *   with the odd coarse dirt block one layer deeper
 * - crater: a disc of radius 3-5 of mud / coarse dirt / cobblestone at the trench's end
 * - debris blocks strewn just past the crater
 */
public class MinotaurHintMediumFeature extends GuardianHintFeature {

    /**
     * DX and DZ are paired by dir and must keep the same order.
     */
    private static final int[] DX = {1, -1, 0, 0};
    private static final int[] DZ = {0, 0, 1, -1};

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel world = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        if (isNether(world)) return false;

        int dir = random.nextInt(4);
        int trenchLen = randInt(random, 6, 12);

        // Trench floor
        for (int step = 0; step < trenchLen; step++) {
            // The trench starts at the origin and ends at trenchLen - 1 along dir.
            int bx = origin.getX() + DX[dir] * step;
            int bz = origin.getZ() + DZ[dir] * step;
            place(world, bx, bz, -1, trenchBlock(random));
            // Occasional coarse dirt one layer deeper
            if (random.nextInt(3) == 0) {
                // The floor replacement leaves the surface height unchanged, so -2 is the block
                // directly under the trench floor.
                int y = surfaceY(world, bx, bz) - 2;
                world.setBlock(new BlockPos(bx, y, bz), Blocks.COARSE_DIRT.defaultBlockState(), Block.UPDATE_ALL);
            }
        }

        // Crater at the trench's end
        int craterX = origin.getX() + DX[dir] * trenchLen;
        int craterZ = origin.getZ() + DZ[dir] * trenchLen;
        int craterR = randInt(random, 3, 5);
        // The test includes the rim; for example, radius 3 covers 29 columns.
        long craterSq = (long) craterR * craterR;
        for (int dx = -craterR; dx <= craterR; dx++) {
            for (int dz = -craterR; dz <= craterR; dz++) {
                if ((long) dx * dx + (long) dz * dz <= craterSq) {
                    place(world, craterX + dx, craterZ + dz, -1, craterBlock(random));
                }
            }
        }

        // Debris strewn just past the crater
        int debrisX = craterX + DX[dir] * (craterR + 1);
        int debrisZ = craterZ + DZ[dir] * (craterR + 1);
        int debrisCount = randInt(random, 5, 10);
        for (int i = 0; i < debrisCount; i++) {
            int bx = debrisX + random.nextInt(7) - 3;
            int bz = debrisZ + random.nextInt(7) - 3;
            place(world, bx, bz, 0, debrisBlock(random));
        }
        return true;
    }

    private BlockState trenchBlock(RandomSource r) {
        int roll = r.nextInt(9);
        if (roll < 4) return Blocks.COARSE_DIRT.defaultBlockState();
        else if (roll < 7) return Blocks.GRAVEL.defaultBlockState();
        else return Blocks.CRACKED_STONE_BRICKS.defaultBlockState();
    }

    private BlockState craterBlock(RandomSource r) {
        // Weights out of 8: 3 mud, 3 coarse dirt, 2 cobblestone.
        int roll = r.nextInt(8);
        if (roll < 3) return Blocks.MUD.defaultBlockState();
        else if (roll < 6) return Blocks.COARSE_DIRT.defaultBlockState();
        else return Blocks.COBBLESTONE.defaultBlockState();
    }

    private BlockState debrisBlock(RandomSource r) {
        // Weights out of 6: 2 cracked stone bricks, 2 oak planks, 2 gravel.
        int roll = r.nextInt(6);
        if (roll < 2) return Blocks.CRACKED_STONE_BRICKS.defaultBlockState();
        else if (roll < 4) return Blocks.OAK_PLANKS.defaultBlockState();
        else return Blocks.GRAVEL.defaultBlockState();
    }
}
