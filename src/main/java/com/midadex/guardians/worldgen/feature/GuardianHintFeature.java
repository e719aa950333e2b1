package com.midadex.guardians.worldgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public abstract class GuardianHintFeature extends Feature<NoneFeatureConfiguration> {

    protected GuardianHintFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    /**
     * Any dimension without skylight counts as the Nether. Every subclass checks this first and
     * returns false there, placing nothing.
     */
    protected boolean isNether(WorldGenLevel world) {
        return !world.dimensionType().hasSkyLight();
    }

    protected int surfaceY(WorldGenLevel world, int x, int z) {
        return world.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
    }

    /** Places a block {@code offset} blocks relative to the surface (negative = below). */
    protected void place(WorldGenLevel world, int x, int z, int offset, BlockState state) {
        // WORLD_SURFACE_WG gives the first free block above the ground. An offset of -1 replaces
        // the top ground block, and 0 sits on top of it.
        int y = world.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) + offset;
        // Flag 3 updates neighbours and notifies clients.
        world.setBlock(new BlockPos(x, y, z), state, Block.UPDATE_ALL);
    }

    /**
     * Places a block at the given position, but only if that position is currently air.
     */
    protected void placeNether(WorldGenLevel world, int x, int y, int z, BlockState state) {
        BlockPos pos = new BlockPos(x, y, z);
        if (world.getBlockState(pos).isAir()) {
            world.setBlock(pos, state, Block.UPDATE_ALL);
        }
    }

    /** Random int between min and max, both inclusive. */
    protected int randInt(RandomSource r, int min, int max) {
        // Callers must pass max >= min. For example, (2, 5) gives 2 + nextInt(4), which is 2..5.
        return min + r.nextInt(max - min + 1);
    }
}
