// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.storage.loot;

/** A loot table; the mod names them by key only. */
public class LootTable {
}
