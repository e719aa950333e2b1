/*
 * Tests the Minotaur maze through every stage the game puts it through: finding it, decoding its
 * data file, laying out pieces, saving and loading them, and building them into blocks. find runs
 * the full structure search via Main.generateStructure. layout decodes a JSON copy and calls
 * findGenerationPoint directly, so tests can change single fields. build places pieces via
 * Main.placePieces. Pieces are told apart by the kind string in their saved tag, and boxes
 * collects the boxes of one kind in piece order. Loops over seeds check ranges where counts vary.
 */
package com.midadex.guardians.worldgen.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midadex.guardians.worldgen.piece.EntranceShaftPiece;
import com.midadex.guardians.worldgen.piece.MinotaurMazePiece;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The maze as the game finds, saves, loads and builds it, from its data file, under (0, 64, 0). */
class MinotaurMazeTest {

    /**
     * Id of the structure whose data file data() reads below.
     */
    private static final ResourceLocation MAZE = ResourceLocation.fromNamespaceAndPath("trial_guardians", "minotaur_maze");
    private static final StructurePieceSerializationContext CONTEXT = new StructurePieceSerializationContext();
    /**
     * A generator for plains; the ocean generator at the end of the first test yields no maze.
     */
    private static final ChunkGenerator PLAINS = Main.generator(ResourceLocation.parse("minecraft:plains"));
    private static final BlockPos ORIGIN = new BlockPos(0, 64, 0);
    /**
     * Reaches far enough in x, z and y that one postProcess call clips nothing, so a single call
     * builds a whole piece.
     */
    private static final BoundingBox EVERYWHERE = new BoundingBox(-1000, -64, -1000, 1000, 319, 1000);

    @BeforeAll
    static void start() throws ReflectiveOperationException {
        Main.loadMods();
    }

    private static WorldGenRegion overworld() {
        return new WorldGenRegion(new DimensionType(true));
    }

    private static List<StructurePiece> find(ChunkGenerator generator, long seed) {
        return Main.generateStructure(overworld(), generator, MAZE, ORIGIN, seed);
    }

    /** The pieces that findGenerationPoint lays out, before any save. */
    private static List<StructurePiece> layout(JsonObject data, long seed) {
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        // findGenerationPoint yields an Optional, and orElseThrow fails the test when no point is
        // found. The point's generator then fills the builder with pieces.
        MinotaurStructure.CODEC.decode(data).findGenerationPoint(new MinotaurStructure.GenerationContext(
                PLAINS, new RandomState(), seed, new ChunkPos(ORIGIN), overworld())).orElseThrow().generator().accept(builder);
        return builder.pieces();
    }

    /**
     * Returns a fresh object on every call, so a test may add or remove fields without touching
     * another test's copy.
     */
    private static JsonObject data() {
        return JsonParser.parseReader(new InputStreamReader(MinotaurMazeTest.class.getClassLoader().getResourceAsStream(
                "data/trial_guardians/worldgen/structure/minotaur_maze.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String kind(StructurePiece piece) {
        // For maze pieces this is the room kind, such as ENTRY or DEAD_END; for the shaft it is
        // the dungeon kind.
        return piece.createTag(CONTEXT).getString("kind");
    }

    private static List<BoundingBox> boxes(List<StructurePiece> pieces, String kind) {
        return pieces.stream().filter(p -> kind(p).equals(kind)).map(StructurePiece::getBoundingBox).toList();
    }

    private static WorldGenRegion build(List<StructurePiece> pieces, long seed) {
        WorldGenRegion level = overworld();
        Main.placePieces(level, PLAINS, pieces, seed);
        return level;
    }

    private static Map<BlockPos, CompoundTag> blockEntities(WorldGenRegion level) {
        // Saves each block entity as a tag keyed by position, so two levels' block entities
        // compare by content.
        return level.getBlockEntities().entrySet().stream().collect(Collectors.toMap(
                Map.Entry::getKey, e -> e.getValue().saveWithoutMetadata(RegistryAccess.EMPTY)));
    }

    private static BlockState at(WorldGenRegion level, int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z));
    }

    @Test
    void mazeIsFoundUnderTaggedBiomesWithItsRoomsAndShaftAndNowhereElse() {
        for (long seed = 0; seed < 6; seed++) {
            List<StructurePiece> pieces = find(PLAINS, seed);
            // The first piece must be the entry room.
            BoundingBox entry = pieces.get(0).getBoundingBox();
            assertEquals("ENTRY", kind(pieces.get(0)));
            // A burrow wholly north of the entry ends before the entry's minZ. One or two burrows
            // must lie there and four to six elsewhere.
            long north = boxes(pieces, "BURROW").stream().filter(b -> b.maxZ() < entry.minZ()).count();
            assertTrue(north >= 1 && north <= 2, "north burrows " + north);
            assertTrue(boxes(pieces, "BURROW").size() - north >= 4 && boxes(pieces, "BURROW").size() - north <= 6);
            assertEquals(1, boxes(pieces, "EW_CONNECTOR").size());
            BoundingBox torus = boxes(pieces, "TORUS").get(0);
            // Boxes are inclusive, so the width is maxX - minX + 1, which must be 35 columns.
            assertEquals(35, torus.maxX() - torus.minX() + 1);
            assertFalse(boxes(pieces, "DEAD_END").isEmpty());
            // The shaft comes last and reaches from the entry's floor to y 64, the first free
            // block above plains ground at y 63.
            BoundingBox shaft = assertInstanceOf(EntranceShaftPiece.class, pieces.get(pieces.size() - 1)).getBoundingBox();
            assertEquals(List.of(entry.minY(), 64), List.of(shaft.minY(), shaft.maxY()));
        }
        assertTrue(find(Main.generator(ResourceLocation.parse("minecraft:ocean")), 0).isEmpty());
    }

    @Test
    void structureDataDecodesWithItsDefaultsAndRefusesBadValues() {
        JsonObject explicit = data();
        // These four values must be the codec's defaults, since spelling them out has to save to
        // the same tags as leaving them out.
        explicit.addProperty("burrow_count_min", 4);
        explicit.addProperty("burrow_count_max", 7);
        explicit.addProperty("dead_end_chance", 0.7);
        explicit.addProperty("branch_depth", 3);
        for (long seed = 0; seed < 4; seed++) {
            List<CompoundTag> defaults = layout(data(), seed).stream().map(p -> p.createTag(CONTEXT)).toList();
            assertEquals(defaults, layout(explicit, seed).stream().map(p -> p.createTag(CONTEXT)).toList());
        }
        JsonObject noDeadEnds = data();
        noDeadEnds.addProperty("dead_end_chance", 0);
        // A zero chance leaves no dead ends at all.
        assertTrue(boxes(layout(noDeadEnds, 0), "DEAD_END").isEmpty());
        JsonObject shallow = data();
        shallow.addProperty("branch_depth", 1);
        // Depth 1 must change the dead ends for at least one of eight seeds, which shows the field
        // reaches the layout.
        assertTrue(LongStream.range(0, 8).anyMatch(seed ->
                !boxes(layout(data(), seed), "DEAD_END").equals(boxes(layout(shallow, seed), "DEAD_END"))));

        // Each pair lies outside the range the codec accepts and must throw on decode.
        for (String[] bad : new String[][] {{"burrow_count_min", "1"}, {"burrow_count_max", "11"},
                {"branch_depth", "0"}, {"branch_depth", "5"}}) {
            JsonObject json = data();
            json.addProperty(bad[0], Integer.parseInt(bad[1]));
            assertThrows(IllegalArgumentException.class, () -> MinotaurStructure.CODEC.decode(json), bad[0]);
        }
        JsonObject noHeight = data();
        noHeight.remove("start_height");
        // start_height has no default, so a file without it is refused.
        assertThrows(IllegalArgumentException.class, () -> MinotaurStructure.CODEC.decode(noHeight));
    }

    @Test
    void piecesCarveAndDecorateTheirRooms() {
        List<StructurePiece> pieces = find(PLAINS, 0);
        WorldGenRegion level = build(pieces, 0);
        BoundingBox entry = boxes(pieces, "ENTRY").get(0);
        // Inside the entry, the block three above the floor is open while the floor itself stays
        // solid.
        assertTrue(at(level, entry.minX() + 2, entry.minY() + 3, entry.minZ() + 2).isAir());
        assertFalse(at(level, entry.minX() + 2, entry.minY(), entry.minZ() + 2).isAir());
        for (int[] lantern : new int[][] {{3, 3}, {3, 9}, {9, 3}, {9, 9}}) {
            // Lanterns hang two below the ceiling at offsets 3 and 9 in x and z, one near each
            // corner.
            assertTrue(at(level, entry.minX() + lantern[0], entry.maxY() - 2, entry.minZ() + lantern[1]).is(Blocks.SOUL_LANTERN));
        }
        for (BoundingBox burrow : boxes(pieces, "BURROW")) {
            int z = burrow.minZ() + 2;
            assertTrue(at(level, burrow.minX() + 6, burrow.minY() + 1, z).is(Blocks.IRON_BARS));
            assertTrue(at(level, burrow.minX() + 3, burrow.maxY() - 2, burrow.minZ() + 3).is(Blocks.SOUL_LANTERN), "lantern");
            // At x offset 8, the pit under a burrow is open for 20 blocks below the floor and
            // solid at 21 below.
            assertTrue(at(level, burrow.minX() + 8, burrow.minY() - 20, z).isAir(), "abyss");
            assertFalse(at(level, burrow.minX() + 8, burrow.minY() - 21, z).isAir(), "abyss floor");
        }
        BoundingBox connector = boxes(pieces, "EW_CONNECTOR").get(0);
        // The connector has two openings two blocks up: one at the north edge near the west end
        // and one at the south edge near the east end.
        assertTrue(at(level, connector.minX() + 2, connector.minY() + 2, connector.minZ()).isAir(), "north opening");
        assertTrue(at(level, connector.maxX() - 2, connector.minY() + 2, connector.maxZ()).isAir(), "south opening");

        BoundingBox torus = boxes(pieces, "TORUS").get(0);
        // Integer halves of the bounds give the centre column; for the 35-wide torus that is its
        // exact middle.
        int cx = (torus.minX() + torus.maxX()) / 2, cz = (torus.minZ() + torus.maxZ()) / 2;
        assertTrue(at(level, cx, torus.maxY(), cz).isAir(), "open centre");
        for (int[] pylon : new int[][] {{0, -11}, {0, 11}, {-11, 0}, {11, 0}}) {
            assertTrue(at(level, cx + pylon[0], torus.minY() + 4, cz + pylon[1]).is(Blocks.STONE_BRICKS));
            // There are four pylons, 11 blocks from the centre, each a stone brick at floor + 4
            // under a block facing up.
            assertEquals(Direction.UP, at(level, cx + pylon[0], torus.minY() + 5, cz + pylon[1]).getValue(BlockStateProperties.FACING));
        }
        Map<BlockPos, CompoundTag> entities = blockEntities(level);
        // The spawner nine blocks south of the centre, one above the floor, spawns one mob
        // normally and two when ominous, and names decilib:minotaur.
        CompoundTag boss = entities.get(new BlockPos(cx, torus.minY() + 1, cz + 9)).getCompound("normal_config");
        assertEquals(1f, boss.getFloat("total_mobs"));
        assertEquals(2f, entities.get(new BlockPos(cx, torus.minY() + 1, cz + 9)).getCompound("ominous_config").getFloat("total_mobs"));
        assertTrue(boss.toString().contains("decilib:minotaur"));

        // Ordinary spawners are picked out by their 40-tick spawn delay, and containers by the
        // mod's chest loot prefix. Each dead end must add at least one container.
        long spawners = entities.values().stream().filter(e -> e.getCompound("normal_config").getInt("ticks_between_spawn") == 40).count();
        long containers = entities.values().stream().filter(e -> e.getString("LootTable").startsWith("trial_guardians:chests/")).count();
        assertTrue(spawners >= 1 && containers >= boxes(pieces, "DEAD_END").size(), spawners + " spawners, " + containers + " containers");
    }

    @Test
    void aTerminalDeadEndGetsTheRareChestAndOneWithTwoExitsTwoCommonBarrels() {
        // A 13 by 7 by 9 room at the level origin, built directly rather than found.
        BoundingBox box = new BoundingBox(0, 0, 0, 12, 6, 8);
        // Of these exit masks, only east plus WEST_BIT gets the two common barrels; the other two
        // get the rare chest.
        for (int mask : new int[] {MinotaurMazePiece.EAST_BIT, MinotaurMazePiece.EAST_BIT | MinotaurMazePiece.WEST_2_BIT,
                MinotaurMazePiece.EAST_BIT | MinotaurMazePiece.WEST_BIT}) {
            WorldGenRegion level = overworld();
            // seed 11 throws a bone block onto the chest's cell
            new MinotaurMazePiece(MinotaurMazePiece.RoomKind.DEAD_END, box, Direction.WEST, 11L, mask,
                    MinotaurMazePiece.PaletteKind.STANDARD).postProcess(level, new StructureManager(), PLAINS,
                    RandomSource.create(0), EVERYWHERE, new ChunkPos(0, 0), ORIGIN);
            Map<BlockPos, CompoundTag> entities = blockEntities(level);
            if (mask != (MinotaurMazePiece.EAST_BIT | MinotaurMazePiece.WEST_BIT)) {
                assertTrue(at(level, 2, 1, 4).is(Blocks.CHEST));
                assertEquals("trial_guardians:chests/minotaur_maze_rare", entities.get(new BlockPos(2, 1, 4)).getString("LootTable"));
                // Multiplication binds before XOR, so this is decor seed 11 XOR 2 times one
                // multiplier XOR 4 times the other: the chest's x and z, with no y term.
                assertEquals(11L ^ 2 * 1234567891L ^ 4 * 4567891237L, entities.get(new BlockPos(2, 1, 4)).getLong("LootTableSeed"));
            } else {
                assertFalse(at(level, 2, 1, 4).is(Blocks.CHEST));
                // The two barrels flank the chest's cell at z 3 and z 5.
                for (int z : new int[] {3, 5}) {
                    assertTrue(at(level, 2, 1, z).is(Blocks.BARREL));
                    assertEquals("trial_guardians:chests/minotaur_maze_common", entities.get(new BlockPos(2, 1, z)).getString("LootTable"));
                }
            }
        }
    }

    @Test
    void buildingChunkByChunkGivesTheSameBlocksAsOneBox() {
        List<StructurePiece> pieces = find(PLAINS, 3);
        // Chunk-by-chunk placement must match one unclipped call per piece, in both blocks and
        // block entities. This shows that clipping to chunk boxes loses and duplicates nothing,
        // and that the result does not depend on which chunk a block falls in.
        WorldGenRegion byChunk = build(pieces, 3);
        WorldGenRegion whole = overworld();
        for (StructurePiece piece : pieces) {
            piece.postProcess(whole, new StructureManager(), PLAINS, RandomSource.create(3), EVERYWHERE, new ChunkPos(0, 0), ORIGIN);
        }
        assertEquals(whole.getChangedBlocks(), byChunk.getChangedBlocks());
        assertEquals(blockEntities(whole), blockEntities(byChunk));
    }

    @Test
    void shaftOpensFromTheSurfaceDownIntoTheEntryRoom() {
        List<StructurePiece> pieces = find(PLAINS, 1);
        WorldGenRegion level = build(pieces, 1);
        BoundingBox entry = boxes(pieces, "ENTRY").get(0);
        // Centre column of the entry, which the shaft must be built around.
        int x = (entry.minX() + entry.maxX()) / 2, z = (entry.minZ() + entry.maxZ()) / 2;
        for (int y = entry.minY() + 1; y <= 63; y++) {
            // The columns at z and z + 1, across x - 1 to x + 1, are open from just above the
            // floor up to the ground top at y 63.
            for (int dx = -1; dx <= 1; dx++) assertTrue(at(level, x + dx, y, z).isAir() && at(level, x + dx, y, z + 1).isAir(), "y " + y);
            // The north column holds the ladder, facing south, at every height.
            BlockState ladder = at(level, x, y, z - 1);
            assertTrue(ladder.is(Blocks.LADDER) && ladder.getValue(BlockStateProperties.HORIZONTAL_FACING) == Direction.SOUTH, "y " + y);
        }
        assertFalse(at(level, x, entry.minY(), z).isAir(), "the room's floor");
        // Two columns out, beyond the 3x3 shaft, the grass is untouched.
        assertTrue(at(level, x + 2, 63, z).is(Blocks.GRASS_BLOCK), "the ground beside the hole");
    }

    @Test
    void piecesSaveAndLoadBackIntoPiecesThatBuildTheSame() {
        List<StructurePiece> pieces = layout(data(), 0);
        // Each piece goes through Main.reload. The same classes in the same order, building the
        // same blocks, show that nothing was lost.
        List<StructurePiece> loaded = pieces.stream().map(Main::reload).toList();
        for (int i = 0; i < pieces.size(); i++) assertSame(pieces.get(i).getClass(), loaded.get(i).getClass());
        assertEquals(build(pieces, 0).getChangedBlocks(), build(loaded, 0).getChangedBlocks());

        // a tag without a palette loads as STANDARD; an unknown room kind is refused
        CompoundTag tag = pieces.get(0).createTag(CONTEXT);
        CompoundTag withoutPalette = new CompoundTag();
        // Only id, kind, box and decor_seed are copied, leaving the palette key out.
        for (String key : List.of("id", "kind")) withoutPalette.putString(key, tag.getString(key));
        withoutPalette.putIntArray("BB", tag.getIntArray("BB"));
        withoutPalette.putLong("decor_seed", tag.getLong("decor_seed"));
        var type = BuiltInRegistries.STRUCTURE_PIECE.get(ResourceLocation.parse(tag.getString("id")));
        assertEquals("STANDARD", type.load(CONTEXT, withoutPalette).createTag(CONTEXT).getString("palette"));
        // LIBRARY is no room kind, so loading must throw.
        withoutPalette.putString("kind", "LIBRARY");
        assertThrows(IllegalArgumentException.class, () -> type.load(CONTEXT, withoutPalette));
    }

    @Test
    void deadEndChainsStopBeforeARoomThatOverlapsAReservedBox() {
        for (long seed = 0; seed < 12; seed++) {
            List<StructurePiece> pieces = find(PLAINS, seed);
            List<BoundingBox> rooms = pieces.stream().filter(p -> p instanceof MinotaurMazePiece).map(StructurePiece::getBoundingBox).toList();
            for (BoundingBox deadEnd : boxes(pieces, "DEAD_END")) {
                // no shared thickness of two blocks with another room, and joined to one
                assertTrue(rooms.stream().noneMatch(r -> r != deadEnd && r.minX() < deadEnd.maxX() && r.maxX() > deadEnd.minX()
                        && r.minZ() < deadEnd.maxZ() && r.maxZ() > deadEnd.minZ()), "seed " + seed);
                // Widening by one block finds a room that touches or sits one gap away, so every
                // dead end must sit against some room.
                assertTrue(rooms.stream().anyMatch(r -> r != deadEnd && r.minX() <= deadEnd.maxX() + 1 && r.maxX() >= deadEnd.minX() - 1
                        && r.minZ() <= deadEnd.maxZ() + 1 && r.maxZ() >= deadEnd.minZ() - 1), "seed " + seed);
            }
        }
    }
}
