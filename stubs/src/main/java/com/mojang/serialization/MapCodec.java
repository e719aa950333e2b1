// Stand-in for DataFixerUpper's MapCodec (not served here), written from this mod's calls: decodes Gson JSON objects only.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** Decodes a value from the fields of a JSON object. */
@FunctionalInterface
public interface MapCodec<A> {

    /**
     * Takes a JSON object and throws, unlike DataFixerUpper's DynamicOps, MapLike and DataResult.
     */
    A decode(JsonObject json);

    /** The getter serves encoding, which this stand-in does not do. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this);
    }
}
