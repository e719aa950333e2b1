// Stand-in for DataFixerUpper's Codec (not served here), written from this mod's calls: decodes Gson JSON only.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/** Decodes a value from JSON; a value it refuses throws {@link IllegalArgumentException}. */
@FunctionalInterface
public interface Codec<A> {

    Codec<Float> FLOAT = JsonElement::getAsFloat;

    /**
     * Returns the value or throws, unlike DataFixerUpper's decode, which takes DynamicOps and
     * returns a DataResult.
     */
    A decode(JsonElement json);

    static Codec<Integer> intRange(int min, int max) {
        return json -> {
            int value = json.getAsInt();
            if (value < min || value > max) {
                throw new IllegalArgumentException("Value " + value + " outside of range [" + min + ":" + max + "]");
            }
            return value;
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return object -> {
            if (!object.has(name)) throw new IllegalArgumentException("No key " + name + " in " + object);
            return decode(object.get(name));
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return object -> object.has(name) ? decode(object.get(name)) : defaultValue;
    }
}
