// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** The id of a value in the registry named {@code registry}. */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {

    private static final ResourceLocation ROOT = ResourceLocation.parse("root");

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location(), location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(ROOT, location);
    }
}
