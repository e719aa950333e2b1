// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.core;

public interface HolderLookup {

    /** Access to the registries, handed to block entities that load data. */
    interface Provider {
    }
}
