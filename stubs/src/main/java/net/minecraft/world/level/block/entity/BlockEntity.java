// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

/** The data that a block keeps beside its state, such as a trial spawner's configuration. */
public class BlockEntity {

    protected final CompoundTag data = new CompoundTag();

    /** Public, as the mod's access widener makes it. */
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Keeps every key it is given; Minecraft's base class reads none, and subclasses read only
        // their own.
        data.merge(tag);
    }

    public CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        return new CompoundTag().merge(data);
    }
}
