// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.block.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** A chest or barrel, filled from its loot table when first opened. */
public class RandomizableContainerBlockEntity extends BlockEntity {

    public void setLootTable(ResourceKey<LootTable> lootTable, long seed) {
        data.putString("LootTable", lootTable.location().toString());
        // Always written here; Minecraft saves the seed only when it is not zero.
        data.putLong("LootTableSeed", seed);
    }
}
