// Stand-in for the Fabric loader's ModInitializer (not served here).
package net.fabricmc.api;

/** A mod's {@code main} entrypoint, created and initialized by the host when the game starts. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
