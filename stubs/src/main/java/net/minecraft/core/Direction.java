// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    public enum Axis { X, Y, Z }
}
