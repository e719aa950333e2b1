// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

/** The level that world generation writes to. */
public interface WorldGenLevel extends LevelHeightAccessor {

    DimensionType dimensionType();

    /** The first free block above the column's top block. */
    int getHeight(Heightmap.Types type, int x, int z);

    BlockState getBlockState(BlockPos pos);

    boolean setBlock(BlockPos pos, BlockState state, int flags);

    /** The block entity at the position, or null. */
    BlockEntity getBlockEntity(BlockPos pos);

    RegistryAccess registryAccess();
}
