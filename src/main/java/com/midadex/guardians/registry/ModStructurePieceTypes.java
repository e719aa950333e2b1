/*
 * Registers the two structure piece types. Each goes under one id that is shared by the game's
 * piece registry and DungeonPieceRegistry, which maps that id to a DungeonPieceType. The game's
 * type is the piece class's fromNbt, which rebuilds saved pieces. As with the other holders,
 * registration runs in the static initialisers and init only loads the class.
 */
package com.midadex.guardians.registry;

import com.midadex.guardians.TrialGuardians;
import com.midadex.guardians.worldgen.piece.DungeonPieceRegistry;
import com.midadex.guardians.worldgen.piece.DungeonPieceType;
import com.midadex.guardians.worldgen.piece.EntranceShaftPiece;
import com.midadex.guardians.worldgen.piece.MinotaurMazePiece;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * The mod's piece types, registered when this class is first used, both in the game's registry, which
 * loads saved pieces, and in {@link DungeonPieceRegistry} under the same id.
 */
public final class ModStructurePieceTypes {

    public static final StructurePieceType MINOTAUR_MAZE_PIECE = register("minotaur_maze_piece",
            MinotaurMazePiece::fromNbt, DungeonPieceType.MINOTAUR_MAZE_PIECE);
    public static final StructurePieceType ENTRANCE_SHAFT = register("entrance_shaft",
            EntranceShaftPiece::fromNbt, DungeonPieceType.ENTRANCE_SHAFT);

    private ModStructurePieceTypes() {}

    /**
     * One id serves both registrations, so a piece's saved id also finds its DungeonPieceType.
     */
    private static StructurePieceType register(String name, StructurePieceType type, DungeonPieceType dungeonType) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(TrialGuardians.MOD_ID, name);
        DungeonPieceRegistry.register(id, dungeonType);
        return Registry.register(BuiltInRegistries.STRUCTURE_PIECE, id, type);
    }

    /** Makes sure that the piece types are registered. */
    public static void init() {}
}
