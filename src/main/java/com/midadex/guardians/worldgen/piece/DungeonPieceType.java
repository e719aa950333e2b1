/*
 * Piece kinds that DungeonPieceRegistry pairs with registered piece ids.
 */
package com.midadex.guardians.worldgen.piece;

/** The dungeon piece types, one for each piece type that the mod registers. */
public enum DungeonPieceType {
    MINOTAUR_MAZE_PIECE,
    ENTRANCE_SHAFT,
}
