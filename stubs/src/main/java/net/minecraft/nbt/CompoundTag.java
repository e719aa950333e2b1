// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Named values of saved data. A getter gives "", 0, an empty array or an empty tag for an absent key. */
public class CompoundTag implements Tag {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Tag put(String key, Tag value) {
        values.put(key, value);
        return value;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putIntArray(String key, int[] value) {
        values.put(key, Arrays.stream(value).boxed().toList());
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number value ? value.intValue() : 0;
    }

    public long getLong(String key) {
        return values.get(key) instanceof Number value ? value.longValue() : 0L;
    }

    public float getFloat(String key) {
        return values.get(key) instanceof Number value ? value.floatValue() : 0f;
    }

    public int[] getIntArray(String key) {
        return values.get(key) instanceof List<?> value
                ? value.stream().mapToInt(i -> (Integer) i).toArray() : new int[0];
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    /** Copies every value of the other tag into this one. */
    public CompoundTag merge(CompoundTag other) {
        // Replaces a nested tag whole, unlike Minecraft, which merges compounds under the same key
        // recursively and copies the values.
        values.putAll(other.values);
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && values.equals(tag.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        // Shows int arrays as [1, 2, 3] and strings unescaped, unlike Minecraft's SNBT, which
        // writes [I;1,2,3] and escapes quotes.
        return values.entrySet().stream().map(e -> e.getKey() + ":" + switch (e.getValue()) {
            case String s -> '"' + s + '"';
            case Long l -> l + "L";
            case Float f -> f + "f";
            default -> String.valueOf(e.getValue());
        }).collect(Collectors.joining(",", "{", "}"));
    }
}
