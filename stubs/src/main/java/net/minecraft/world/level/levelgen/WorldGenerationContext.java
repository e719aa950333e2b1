// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** What a height provider may read; an absolute height reads none of it. */
public record WorldGenerationContext(ChunkGenerator generator, LevelHeightAccessor level) {
}
