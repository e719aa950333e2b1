// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.levelgen;

public final class Heightmap {

    private Heightmap() {}

    /**
     * Only one type here; Minecraft defines several others.
     */
    public enum Types {
        /** The first free block above the top non-air block, during world generation. */
        WORLD_SURFACE_WG
    }
}
