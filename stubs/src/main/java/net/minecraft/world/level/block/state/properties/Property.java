// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A property of a block state, with its allowed values; the first is the default. */
public final class Property<T> {

    private final String name;
    private final List<T> values;

    public Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    /**
     * Minecraft's properties have no default; each block registers its own default state.
     */
    public T defaultValue() {
        return values.get(0);
    }

    public boolean allows(T value) {
        return values.contains(value);
    }

    @Override
    public String toString() {
        return name;
    }
}
