// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.nbt;

/** A value of saved data. */
public interface Tag {
}
