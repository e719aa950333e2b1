// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level;

public interface LevelHeightAccessor {

    int getMinBuildHeight();

    /** One above the highest block. */
    int getMaxBuildHeight();
}
