/*
 * Registers the nine hint features in the game's feature registry, each under
 * trial_guardians:<name>. All registration happens in the static field initialisers, which run
 * once when the class is first loaded. init has an empty body and only forces that loading, so
 * calling it from onInitialize fixes when the features enter the registry. Each field keeps the
 * instance that register returns, which is the one the registry holds under that id.
 */
package com.midadex.guardians.registry;

import com.midadex.guardians.TrialGuardians;
import com.midadex.guardians.worldgen.feature.HydraHintCloseFeature;
import com.midadex.guardians.worldgen.feature.HydraHintFarFeature;
import com.midadex.guardians.worldgen.feature.HydraHintMediumFeature;
import com.midadex.guardians.worldgen.feature.MinotaurHintCloseFeature;
import com.midadex.guardians.worldgen.feature.MinotaurHintFarFeature;
import com.midadex.guardians.worldgen.feature.MinotaurHintMediumFeature;
import com.midadex.guardians.worldgen.feature.PhoenixHintCloseFeature;
import com.midadex.guardians.worldgen.feature.PhoenixHintFarFeature;
import com.midadex.guardians.worldgen.feature.PhoenixHintMediumFeature;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** The nine hint features, registered when this class is first used. */
public final class ModFeatures {

    public static final Feature<NoneFeatureConfiguration> HYDRA_HINT_CLOSE = register("hydra_hint_close", new HydraHintCloseFeature());
    public static final Feature<NoneFeatureConfiguration> HYDRA_HINT_MEDIUM = register("hydra_hint_medium", new HydraHintMediumFeature());
    public static final Feature<NoneFeatureConfiguration> HYDRA_HINT_FAR = register("hydra_hint_far", new HydraHintFarFeature());
    public static final Feature<NoneFeatureConfiguration> MINOTAUR_HINT_CLOSE = register("minotaur_hint_close", new MinotaurHintCloseFeature());
    public static final Feature<NoneFeatureConfiguration> MINOTAUR_HINT_MEDIUM = register("minotaur_hint_medium", new MinotaurHintMediumFeature());
    public static final Feature<NoneFeatureConfiguration> MINOTAUR_HINT_FAR = register("minotaur_hint_far", new MinotaurHintFarFeature());
    public static final Feature<NoneFeatureConfiguration> PHOENIX_HINT_CLOSE = register("phoenix_hint_close", new PhoenixHintCloseFeature());
    public static final Feature<NoneFeatureConfiguration> PHOENIX_HINT_MEDIUM = register("phoenix_hint_medium", new PhoenixHintMediumFeature());
    public static final Feature<NoneFeatureConfiguration> PHOENIX_HINT_FAR = register("phoenix_hint_far", new PhoenixHintFarFeature());

    /**
     * No instances: the class is used only for its static fields.
     */
    private ModFeatures() {}

    /**
     * Builds the id from the mod's namespace and the given path, so hydra_hint_close becomes
     * trial_guardians:hydra_hint_close. It then registers the feature and hands back what
     * Registry.register returns, so each field is assigned in one expression.
     */
    private static Feature<NoneFeatureConfiguration> register(String name, Feature<NoneFeatureConfiguration> feature) {
        return Registry.register(BuiltInRegistries.FEATURE, ResourceLocation.fromNamespaceAndPath(TrialGuardians.MOD_ID, name), feature);
    }

    /** Makes sure that the features are registered. */
    public static void init() {}
}
