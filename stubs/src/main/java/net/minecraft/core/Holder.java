// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A registered value, known by its key. */
public record Holder<T>(ResourceKey<T> key) {

    /**
     * Whether the tag lists this holder. The tag is read from the data on the classpath, as
     * {@code data/<namespace>/tags/<registry path>/<tag path>.json} with plain ids in {@code values}.
     */
    public boolean is(TagKey<T> tag) {
        // Reads the file on each call and matches plain ids only, unlike Minecraft, which checks
        // tags bound at data load, nested tags included.
        String path = "data/" + tag.location().namespace() + "/tags/" + tag.registry().location().path()
                + "/" + tag.location().path() + ".json";
        try (InputStream in = Holder.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return false;
            for (JsonElement value : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("values")) {
                if (value.getAsString().equals(key.location().toString())) return true;
            }
            return false;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
