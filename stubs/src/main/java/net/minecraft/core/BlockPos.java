// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.core;

/** A block position. */
public record BlockPos(int x, int y, int z) {

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    @Override
    public String toString() {
        // Prints 1, 2, 3, unlike Minecraft's BlockPos{x=1, y=2, z=3}.
        return x + ", " + y + ", " + z;
    }
}
