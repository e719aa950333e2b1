/*
 * Keeps one static lookup from piece ids to their DungeonPieceType, filled through register and
 * queried through getType or isRegistered.
 */
package com.midadex.guardians.worldgen.piece;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Maps each piece {@link ResourceLocation} to its {@link DungeonPieceType}.
 */
public final class DungeonPieceRegistry {

    private static final Map<ResourceLocation, DungeonPieceType> REGISTRY = new HashMap<>();

    private DungeonPieceRegistry() {}

    public static void register(ResourceLocation id, DungeonPieceType type) {
        // Map.put replaces any earlier type for the same id, so the last registration wins.
        REGISTRY.put(id, type);
    }

    public static Optional<DungeonPieceType> getType(ResourceLocation id) {
        // Unknown ids give an empty Optional rather than null.
        return Optional.ofNullable(REGISTRY.get(id));
    }

    public static boolean isRegistered(ResourceLocation id) {
        return REGISTRY.containsKey(id);
    }
}
