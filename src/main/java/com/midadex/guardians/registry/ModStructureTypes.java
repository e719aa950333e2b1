/*
 * Registers the Minotaur structure type under trial_guardians:minotaur as a lambda that returns
 * MinotaurStructure.CODEC, the codec the structure's data is decoded with. Registration runs in
 * the static initialiser, which init only triggers.
 */
package com.midadex.guardians.registry;

import com.midadex.guardians.TrialGuardians;
import com.midadex.guardians.worldgen.structure.MinotaurStructure;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** The mod's structure types, registered when this class is first used. */
public final class ModStructureTypes {

    public static final StructureType<MinotaurStructure> MINOTAUR = Registry.register(BuiltInRegistries.STRUCTURE_TYPE,
            ResourceLocation.fromNamespaceAndPath(TrialGuardians.MOD_ID, "minotaur"), () -> MinotaurStructure.CODEC);

    private ModStructureTypes() {}

    /** Makes sure that the structure types are registered. */
    public static void init() {}
}
