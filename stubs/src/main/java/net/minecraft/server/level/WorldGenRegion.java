// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.server.level;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A flat level in memory, from y -64 to 319: grass at y 63 over stone, or netherrack up to y 63 in a
 * dimension without skylight, air above. It keeps every block set and the block entities they carry.
 */
public class WorldGenRegion implements WorldGenLevel {

    public static final int GROUND_TOP = 63;

    private final DimensionType dimensionType;
    private final Map<BlockPos, BlockState> changed = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public WorldGenRegion(DimensionType dimensionType) {
        this.dimensionType = dimensionType;
    }

    @Override
    public DimensionType dimensionType() {
        return dimensionType;
    }

    @Override
    public int getMinBuildHeight() {
        return -64;
    }

    @Override
    public int getMaxBuildHeight() {
        return 320;
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        // Ignores the heightmap type and counts any non-air block, unlike Minecraft, where types
        // such as OCEAN_FLOOR skip blocks like water.
        int y = getMaxBuildHeight() - 1;
        while (y >= getMinBuildHeight() && getBlockState(new BlockPos(x, y, z)).isAir()) y--;
        return y + 1;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = changed.get(pos);
        if (state != null) return state;
        int y = pos.getY();
        if (y < getMinBuildHeight() || y > GROUND_TOP) return Blocks.AIR.defaultBlockState();
        if (!dimensionType.hasSkyLight()) return Blocks.NETHERRACK.defaultBlockState();
        return (y == GROUND_TOP ? Blocks.GRASS_BLOCK : Blocks.STONE).defaultBlockState();
    }

    /** Sets the block and replaces the block entity there with the new block's, if it has one. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Ignores flags and accepts any position, unlike Minecraft's WorldGenRegion, which refuses
        // blocks outside the chunks it was made for.
        changed.put(pos, state);
        BlockEntity blockEntity = state.getBlock().newBlockEntity();
        if (blockEntity == null) blockEntities.remove(pos);
        else blockEntities.put(pos, blockEntity);
        return true;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    @Override
    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    /** Every block set, by position, in the order first set. */
    public Map<BlockPos, BlockState> getChangedBlocks() {
        return Collections.unmodifiableMap(changed);
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return Collections.unmodifiableMap(blockEntities);
    }
}
