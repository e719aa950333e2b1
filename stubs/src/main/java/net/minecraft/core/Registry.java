// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Values by id, in the order they were registered; an id can be registered once. */
public final class Registry<T> {

    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();

    /**
     * Never freezes, unlike Minecraft, whose built-in registries refuse registration once frozen
     * at startup.
     */
    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        if (registry.byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Adding duplicate key '" + id + "' to registry");
        }
        return value;
    }

    /** The value registered under the id, or null. */
    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    /** The id of the value, or null when it is not registered. */
    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> entry : byId.entrySet()) {
            if (entry.getValue() == value) return entry.getKey();
        }
        return null;
    }
}
