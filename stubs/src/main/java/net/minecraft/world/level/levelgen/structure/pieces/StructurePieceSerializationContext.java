// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.levelgen.structure.pieces;

/** What saving and loading a piece may read; this mod's pieces read none of it. */
public record StructurePieceSerializationContext() {
}
