// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level;

/** The game's access to structures, handed to pieces as they are placed; this mod calls none of it. */
public class StructureManager {
}
