// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.dimension;

/** A dimension's kind; the Nether has no skylight. */
public record DimensionType(boolean hasSkyLight) {
}
