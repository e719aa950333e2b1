// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/** A structure, decoded from its data by its type's codec. */
public abstract class Structure {

    private final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    /** The settings that every structure's data holds beside its own fields. */
    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(
            RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(s -> ((Structure) s).settings);
    }

    /** Lays out the structure for the context's chunk, or gives nothing there. */
    public abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    /** The game's required fields, kept as written: the biomes, spawn overrides and generation step. */
    public record StructureSettings(JsonElement biomes, JsonElement spawnOverrides, JsonElement step) {

        private static final Codec<JsonElement> AS_WRITTEN = json -> json;
        /**
         * Takes these fields unchecked and ignores terrain_adaptation; Minecraft decodes biomes,
         * step and overrides and fails on bad values.
         */
        static final MapCodec<StructureSettings> CODEC = json -> new StructureSettings(
                AS_WRITTEN.fieldOf("biomes").decode(json), AS_WRITTEN.fieldOf("spawn_overrides").decode(json),
                AS_WRITTEN.fieldOf("step").decode(json));
    }

    public record GenerationContext(ChunkGenerator chunkGenerator, RandomState randomState, ChunkPos chunkPos,
            LevelHeightAccessor heightAccessor, RandomSource random) {

        /** The random is seeded from the world seed and the chunk, so a chunk always gets the same layout. */
        public GenerationContext(ChunkGenerator chunkGenerator, RandomState randomState, long seed, ChunkPos chunkPos,
                LevelHeightAccessor heightAccessor) {
            // Seeds with fixed multipliers; Minecraft mixes in the chunk with two numbers drawn
            // from the world seed, so the same seed lays out chunks differently in the game.
            this(chunkGenerator, randomState, chunkPos, heightAccessor,
                    RandomSource.create(seed ^ chunkPos.x() * 341873128712L ^ chunkPos.z() * 132897987541L));
        }
    }

    /** Where a structure starts and how its pieces are added. */
    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
    }
}
