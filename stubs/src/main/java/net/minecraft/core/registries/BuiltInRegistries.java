// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public final class BuiltInRegistries {

    /**
     * Start empty, unlike Minecraft's, which hold the vanilla entries.
     */
    public static final Registry<Feature<?>> FEATURE = new Registry<>();
    public static final Registry<StructureType<?>> STRUCTURE_TYPE = new Registry<>();
    public static final Registry<StructurePieceType> STRUCTURE_PIECE = new Registry<>();

    private BuiltInRegistries() {}
}
