// Stand-in for the game and the Fabric loader: one short example host, written from this mod's calls; not Minecraft's code.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/**
 * Starts the mods named by {@code fabric.mod.json} on the classpath, then runs one command like the
 * game's {@code /place} on a new flat {@link WorldGenRegion}:
 * {@code place feature|structure <id> <x> <y> <z> [--nether] [--seed N] [--biome ID]}.
 */
public final class Main {

    private static final StructurePieceSerializationContext CONTEXT = new StructurePieceSerializationContext();

    private Main() {}

    /**
     * Runs one placement and exits, unlike Minecraft's server Main, which starts a dedicated
     * server.
     */
    public static void main(String[] args) throws ReflectiveOperationException {
        List<String> words = new ArrayList<>(List.of(args));
        boolean nether = words.remove("--nether");
        long seed = Long.parseLong(option(words, "--seed", "0"));
        ChunkGenerator generator = generator(ResourceLocation.parse(option(words, "--biome", "minecraft:plains")));
        if (words.size() != 6 || !words.get(0).equals("place") || !List.of("feature", "structure").contains(words.get(1))) {
            System.err.println("Usage: place feature|structure <id> <x> <y> <z> [--nether] [--seed N] [--biome ID]");
            System.exit(2);
        }
        loadMods();
        ResourceLocation id = ResourceLocation.parse(words.get(2));
        BlockPos pos = new BlockPos(Integer.parseInt(words.get(3)), Integer.parseInt(words.get(4)),
                Integer.parseInt(words.get(5)));
        WorldGenRegion level = new WorldGenRegion(new DimensionType(!nether));
        String kind = words.get(1);
        List<StructurePiece> pieces = List.of();
        boolean placed;
        if (kind.equals("feature")) {
            placed = placeFeature(level, id, pos, seed);
        } else {
            pieces = generateStructure(level, generator, id, pos, seed);
            placePieces(level, generator, pieces, seed);
            placed = !pieces.isEmpty();
        }
        if (!placed) {
            System.out.println("Failed to place " + kind);
            System.exit(1);
        }
        System.out.println("Placed " + kind + " " + id + " at " + pos);
        if (kind.equals("feature")) {
            level.getChangedBlocks().forEach((p, state) -> System.out.println("  " + p + "  " + state));
        } else {
            pieces.forEach(piece -> System.out.println("  piece " + piece.createTag(CONTEXT)));
            Map<String, Long> counts = level.getChangedBlocks().values().stream().collect(
                    Collectors.groupingBy(state -> state.getBlock().toString(), TreeMap::new, Collectors.counting()));
            counts.forEach((block, count) -> System.out.println("  " + count + " x " + block));
        }
        level.getBlockEntities().forEach((p, entity) -> System.out.println(
                "  block entity " + level.getBlockState(p).getBlock() + " at " + p + "  "
                        + entity.saveWithoutMetadata(RegistryAccess.EMPTY)));
    }

    private static String option(List<String> words, String name, String fallback) {
        int i = words.indexOf(name);
        if (i < 0 || i + 1 >= words.size()) return fallback;
        words.remove(i);
        return words.remove(i);
    }

    /** Creates each {@code main} entrypoint named by {@code fabric.mod.json} and initializes it. */
    public static void loadMods() throws ReflectiveOperationException {
        // Reads only the main list of one fabric.mod.json, as plain class names, unlike Fabric
        // Loader, which gathers entrypoints from every mod and also accepts adapter objects.
        for (JsonElement entrypoint : readJson("fabric.mod.json").getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
    }

    /** A flat generator whose biome source answers the given biome. */
    public static ChunkGenerator generator(ResourceLocation biome) {
        return new ChunkGenerator(new BiomeSource(new Holder<>(ResourceKey.create(Registries.BIOME, biome))));
    }

    /** Places the configured feature {@code data/<ns>/worldgen/configured_feature/<path>.json}. */
    public static boolean placeFeature(WorldGenRegion level, ResourceLocation id, BlockPos pos, long seed) {
        JsonObject json = readJson(dataPath(id, "worldgen/configured_feature"));
        Feature<?> feature = BuiltInRegistries.FEATURE.get(ResourceLocation.parse(json.get("type").getAsString()));
        return place(feature, json.get("config"), level, pos, seed);
    }

    private static <FC> boolean place(Feature<FC> feature, JsonElement config, WorldGenRegion level, BlockPos pos, long seed) {
        return feature.place(feature.configCodec().decode(config), level, RandomSource.create(seed), pos);
    }

    /**
     * Decodes the structure {@code data/<ns>/worldgen/structure/<path>.json} with its type's codec and
     * lays it out for the chunk holding {@code pos}. Each piece comes back saved and loaded through its
     * type, as after a chunk reload; the list is empty when the structure gives nothing there.
     */
    public static List<StructurePiece> generateStructure(WorldGenRegion level, ChunkGenerator generator,
            ResourceLocation id, BlockPos pos, long seed) {
        JsonObject json = readJson(dataPath(id, "worldgen/structure"));
        Structure structure = BuiltInRegistries.STRUCTURE_TYPE.get(ResourceLocation.parse(json.get("type").getAsString()))
                .codec().decode(json);
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        structure.findGenerationPoint(new Structure.GenerationContext(generator, new RandomState(), seed,
                new ChunkPos(pos), level)).ifPresent(stub -> stub.generator().accept(builder));
        return builder.pieces().stream().map(Main::reload).toList();
    }

    /** Saves the piece and loads it back through the type that its saved id names. */
    public static StructurePiece reload(StructurePiece piece) {
        CompoundTag tag = piece.createTag(CONTEXT);
        return BuiltInRegistries.STRUCTURE_PIECE.get(ResourceLocation.parse(tag.getString("id"))).load(CONTEXT, tag);
    }

    /** Builds each piece, in order, once for every chunk that its box touches, as the game does. */
    public static void placePieces(WorldGenRegion level, ChunkGenerator generator, List<StructurePiece> pieces, long seed) {
        for (StructurePiece piece : pieces) {
            BoundingBox box = piece.getBoundingBox();
            for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++) {
                for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                    ChunkPos chunk = new ChunkPos(cx, cz);
                    BoundingBox chunkBox = new BoundingBox(chunk.getMinBlockX(), level.getMinBuildHeight(),
                            chunk.getMinBlockZ(), chunk.getMaxBlockX(), level.getMaxBuildHeight() - 1, chunk.getMaxBlockZ());
                    // Passes each piece its own min corner as pivot and a new random from the seed
                    // alone, unlike Minecraft, which pivots every piece on the centre of the first
                    // piece's box at its min y and seeds per chunk.
                    piece.postProcess(level, new StructureManager(), generator, RandomSource.create(seed), chunkBox, chunk,
                            new BlockPos(box.minX(), box.minY(), box.minZ()));
                }
            }
        }
    }

    private static String dataPath(ResourceLocation id, String folder) {
        return "data/" + id.namespace() + "/" + folder + "/" + id.path() + ".json";
    }

    private static JsonObject readJson(String path) {
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalArgumentException("No such data on the classpath: " + path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
