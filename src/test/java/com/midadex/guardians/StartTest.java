/*
 * Checks that loading the mod fills the registries. Every hint id must resolve to its feature
 * class, the minotaur structure type must hand out MinotaurStructure.CODEC, and both piece ids
 * must be present. DungeonPieceRegistry must map the same ids to their DungeonPieceType.
 * Main.loadMods runs once before the tests, so both tests read the state that start-up left
 * behind.
 */
package com.midadex.guardians;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.guardians.worldgen.feature.HydraHintCloseFeature;
import com.midadex.guardians.worldgen.feature.HydraHintFarFeature;
import com.midadex.guardians.worldgen.feature.HydraHintMediumFeature;
import com.midadex.guardians.worldgen.feature.MinotaurHintCloseFeature;
import com.midadex.guardians.worldgen.feature.MinotaurHintFarFeature;
import com.midadex.guardians.worldgen.feature.MinotaurHintMediumFeature;
import com.midadex.guardians.worldgen.feature.PhoenixHintCloseFeature;
import com.midadex.guardians.worldgen.feature.PhoenixHintFarFeature;
import com.midadex.guardians.worldgen.feature.PhoenixHintMediumFeature;
import com.midadex.guardians.worldgen.piece.DungeonPieceRegistry;
import com.midadex.guardians.worldgen.piece.DungeonPieceType;
import com.midadex.guardians.worldgen.structure.MinotaurStructure;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {

    /**
     * Runs once for the class, before either test.
     */
    @BeforeAll
    static void start() throws ReflectiveOperationException {
        Main.loadMods();
    }

    /**
     * Uses the same namespace as the registry holders, so these ids match what they registered.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(TrialGuardians.MOD_ID, path);
    }

    @Test
    void startRegistersTheNineFeaturesTheStructureTypeAndBothPieceTypes() {
        // Map.of takes up to ten key-value pairs, enough for the nine hints. It also rejects
        // duplicate keys, so a repeated name fails here.
        Map<String, Class<?>> features = Map.of(
                "hydra_hint_close", HydraHintCloseFeature.class, "hydra_hint_medium", HydraHintMediumFeature.class,
                "hydra_hint_far", HydraHintFarFeature.class, "minotaur_hint_close", MinotaurHintCloseFeature.class,
                "minotaur_hint_medium", MinotaurHintMediumFeature.class, "minotaur_hint_far", MinotaurHintFarFeature.class,
                "phoenix_hint_close", PhoenixHintCloseFeature.class, "phoenix_hint_medium", PhoenixHintMediumFeature.class,
                "phoenix_hint_far", PhoenixHintFarFeature.class);
        // The name is the failure message, pointing at the hint whose registered object is missing
        // or of the wrong class.
        features.forEach((name, type) -> assertInstanceOf(type, BuiltInRegistries.FEATURE.get(id(name)), name));
        // assertSame needs the very codec object that the type's lambda returns, not merely an
        // equal one.
        assertSame(MinotaurStructure.CODEC, BuiltInRegistries.STRUCTURE_TYPE.get(id("minotaur")).codec());
        assertNotNull(BuiltInRegistries.STRUCTURE_PIECE.get(id("minotaur_maze_piece")));
        assertNotNull(BuiltInRegistries.STRUCTURE_PIECE.get(id("entrance_shaft")));
    }

    @Test
    void dungeonPieceRegistryAnswersForRegisteredAndUnknownIds() {
        assertEquals(Optional.of(DungeonPieceType.MINOTAUR_MAZE_PIECE), DungeonPieceRegistry.getType(id("minotaur_maze_piece")));
        assertEquals(Optional.of(DungeonPieceType.ENTRANCE_SHAFT), DungeonPieceRegistry.getType(id("entrance_shaft")));
        assertTrue(DungeonPieceRegistry.isRegistered(id("entrance_shaft")));
        // An unknown id gives an empty Optional and makes isRegistered false, rather than
        // throwing.
        assertEquals(Optional.empty(), DungeonPieceRegistry.getType(id("unknown_piece")));
        assertFalse(DungeonPieceRegistry.isRegistered(id("unknown_piece")));
        // Registering one id twice keeps the later type: the second call replaces the first rather
        // than failing.
        DungeonPieceRegistry.register(id("replaced_piece"), DungeonPieceType.MINOTAUR_MAZE_PIECE);
        DungeonPieceRegistry.register(id("replaced_piece"), DungeonPieceType.ENTRANCE_SHAFT);
        assertEquals(Optional.of(DungeonPieceType.ENTRANCE_SHAFT), DungeonPieceRegistry.getType(id("replaced_piece")));
    }
}
