/*
 * Structure piece that clears a 3x3 shaft from the dungeon's entry room up to the surface and
 * hangs a ladder in it. The public constructor fixes the box around a centre column. The game
 * calls postProcess once for each chunk the box reaches; it recovers the centre from the box and
 * writes only the blocks inside the given chunk box, so the chunks together build the whole shaft.
 * The kind is saved by name and read back through fromNbt.
 */
package com.midadex.guardians.worldgen.piece;

import com.midadex.guardians.registry.ModStructurePieceTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * The way in from the surface: a 3x3 shaft of air down to the dungeon's entry room, with a ladder up
 * its north side. The box is the 3x3 column from the room's floor to the first free block above the
 * ground.
 */
public class EntranceShaftPiece extends StructurePiece {

    /**
     * A saved name that matches no constant fails in valueOf on load, so renaming a constant
     * leaves saved shafts unreadable.
     */
    public enum DungeonKind {
        /** Saved by name(), like the maze's palette. */
        MINOTAUR,
    }

    private final DungeonKind kind;

    /**
     * bottomY is the room's floor and surfaceY the box top. The box spans x - 1 to x + 1 and z - 1
     * to z + 1, so x 10, z 4 gives columns 9 to 11 by rows 3 to 5.
     */
    public EntranceShaftPiece(DungeonKind kind, int x, int z, int bottomY, int surfaceY) {
        super(ModStructurePieceTypes.ENTRANCE_SHAFT, 0, new BoundingBox(x - 1, bottomY, z - 1, x + 1, surfaceY, z + 1));
        this.kind = kind;
    }

    private EntranceShaftPiece(CompoundTag nbt) {
        super(ModStructurePieceTypes.ENTRANCE_SHAFT, nbt);
        // valueOf throws IllegalArgumentException for a name that is no constant, so such a tag
        // fails to load.
        this.kind = DungeonKind.valueOf(nbt.getString("kind"));
    }

    public static EntranceShaftPiece fromNbt(StructurePieceSerializationContext ctx, CompoundTag nbt) {
        return new EntranceShaftPiece(nbt);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag nbt) {
        nbt.putString("kind", this.kind.name());
    }

    @Override
    public void postProcess(WorldGenLevel world, StructureManager structureAccessor,
            ChunkGenerator chunkGenerator, RandomSource random,
            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        // Only the box is saved, so the centre is recovered from it: minX + 1 undoes the x - 1 of
        // the constructor.
        int x = this.boundingBox.minX() + 1;
        int z = this.boundingBox.minZ() + 1;
        // The ladder faces south, so it hangs on the block north of the shaft.
        BlockState ladder = Blocks.LADDER.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH);
        // From just above the room's floor up to and including the top ground block.
        for (int y = this.boundingBox.minY() + 1; y < this.boundingBox.maxY(); y++)
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) {
                    // With minY 20 and maxY 64, y runs 21 to 63, giving 43 layers of nine blocks;
                    // in each layer the north middle block is a ladder and the rest are air.
                    BlockPos pos = new BlockPos(x + dx, y, z + dz);
                    // Positions outside the chunk box being built are skipped, because another
                    // call covers them.
                    if (chunkBox.isInside(pos))
                        world.setBlock(pos, dx == 0 && dz == -1 ? ladder : Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
    }
}
