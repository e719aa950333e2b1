/*
 * Mod entrypoint: the loader calls onInitialize, whose three init calls load the registry holders,
 * so their static fields register the nine hint features, the Minotaur structure type and both
 * piece types.
 */
package com.midadex.guardians;

import com.midadex.guardians.registry.ModFeatures;
import com.midadex.guardians.registry.ModStructurePieceTypes;
import com.midadex.guardians.registry.ModStructureTypes;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's entrypoint: registers the hint features, the Minotaur structure type and its piece types. */
public class TrialGuardians implements ModInitializer {

    public static final String MOD_ID = "trial_guardians";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        ModFeatures.init();
        ModStructureTypes.init();
        ModStructurePieceTypes.init();
    }
}
