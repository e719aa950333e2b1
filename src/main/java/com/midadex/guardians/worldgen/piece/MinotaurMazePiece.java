package com.midadex.guardians.worldgen.piece;

import com.midadex.guardians.registry.ModStructurePieceTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Procedural piece for the Minotaur Maze structure.
 *
 * <p>Each piece type fills its bounding box with terrain, cave air, lanterns,
 * loot containers, and trial spawners. All decoration is generated deterministically
 * from a per-instance {@code decorSeed} so every loaded chunk produces identical
 * results.
 */
public class MinotaurMazePiece extends StructurePiece {

    // ── Room types ────────────────────────────────────────────────────────────

    public enum RoomKind {
        /** Entrance room with optional north/south openings. */
        ENTRY,
        /** Tunnel beside an open abyss shaft, with optional west openings. */
        BURROW,
        /** Room with loot containers and an optional trial spawner. */
        DEAD_END,
        /**
         * Circular ring corridor around an open centre, defined by
         * {@link #R_OUTER} / {@link #R_INNER}.
         */
        TORUS,
        /** Corridor with offset north/south openings. */
        EW_CONNECTOR,
    }

    /** Palette variant — selects which blocks make up the cave walls. */
    public enum PaletteKind {
        /**
         * Saved by name(), so renaming a constant breaks loading of pieces already saved.
         * Reordering the constants is harmless.
         */
        STANDARD,  // grey stone / cobble / andesite (default)
        FLOODED,   // mossy cobble, clay, dripstone, packed mud
        ANCIENT,   // deepslate bricks, tuff, cracked tiles
    }

    // ── Loot tables ───────────────────────────────────────────────────────────

    private static final ResourceKey<LootTable> LOOT_RARE = ResourceKey.create(
            Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("trial_guardians", "chests/minotaur_maze_rare"));
    private static final ResourceKey<LootTable> LOOT_COMMON = ResourceKey.create(
            Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("trial_guardians", "chests/minotaur_maze_common"));

    // ── Connection-bitmask bit values ─────────────────────────────────────────

    /** Opening in the north (min Z) wall. */
    public static final int NORTH_BIT  = 1;
    /** Opening in the south (max Z) wall. */
    public static final int SOUTH_BIT  = 2;
    /** Opening in the east (max X) wall. */
    public static final int EAST_BIT   = 4;
    /** Opening in the west (min X) wall, centred. */
    public static final int WEST_BIT   = 8;
    /** Burrow west opening a quarter of the way in from the north end. */
    public static final int WEST_2_BIT = 16;
    /** Burrow west opening a quarter of the way in from the south end. */
    public static final int WEST_3_BIT = 32;

    // ── Geometry constants ────────────────────────────────────────────────────

    /** Wall thickness. */
    public static final int WALL_W     = 3;
    /** Tunnel width. */
    public static final int PATH_W     = 4;
    /** Width of the burrow tunnel strip before the abyss begins. */
    public static final int ABYSS_W    = PATH_W;
    /** How many blocks deep the abyss shaft extends below the tunnel floor. */
    public static final int ABYSS_DEPTH = 20;
    /**
     * With a box BURROW_W wide, the columns split into 3 wall, 4 tunnel (PATH_W) and 4 abyss
     * columns.
     */
    public static final int BURROW_W   = 11;
    public static final int BURROW_H   = 8;

    private static final int ENTRY_W      = 11;
    private static final int ENTRY_H      = 7;
    private static final int ENTRY_D      = 11;
    private static final int DEAD_END_H   = 7;
    private static final int DEAD_END_W   = 9;

    /** Torus room dimensions. */
    public static final int TORUS_H       = 12;
    public static final int R_OUTER       = 16;  // outer radius from centre
    public static final int R_INNER       = 7;   // inner void radius from centre
    /**
     * 2 × 16 + 1 would end exactly at R_OUTER. The two extra blocks put the box edges at distance
     * 17 on each axis, so they are solid rock.
     */
    public static final int TORUS_SIZE    = 2 * R_OUTER + 3; // 35 blocks on each axis

    // ── Instance fields ───────────────────────────────────────────────────────

    private final RoomKind     kind;
    /**
     * Saved with the piece, so a reloaded piece rebuilds the same floors, veins and decor.
     */
    private final long         decorSeed;
    private final int          connectionMask;
    private final PaletteKind  paletteKind;

    // ── Loot table ID strings (for block-entity NBT) ──────────────────────────

    private static final String LOOT_NORMAL  = "minecraft:chests/trial_chambers/reward";
    private static final String LOOT_OMINOUS  = "minecraft:chests/trial_chambers/reward_ominous";

    // ── Constructors ──────────────────────────────────────────────────────────

    public MinotaurMazePiece(
            RoomKind kind,
            BoundingBox boundingBox,
            Direction facing,
            long decorSeed,
            int connectionMask,
            PaletteKind paletteKind) {
        super(ModStructurePieceTypes.MINOTAUR_MAZE_PIECE, 0, boundingBox);
        // The generators below use absolute coordinates, so the facing does not rotate the layout.
        this.setOrientation(facing);
        this.kind           = kind;
        this.decorSeed      = decorSeed;
        this.connectionMask = connectionMask;
        this.paletteKind    = paletteKind;
    }

    private MinotaurMazePiece(CompoundTag nbt) {
        super(ModStructurePieceTypes.MINOTAUR_MAZE_PIECE, nbt);
        // valueOf throws on a missing or unknown name. kind has no fallback, unlike palette.
        this.kind           = RoomKind.valueOf(nbt.getString("kind"));
        this.decorSeed      = nbt.getLong("decor_seed");
        this.connectionMask = nbt.getInt("connections");
        String ps = nbt.getString("palette");
        // getString yields "" for an absent key, so tags written without a palette load as
        // STANDARD.
        this.paletteKind    = ps.isEmpty() ? PaletteKind.STANDARD : PaletteKind.valueOf(ps);
    }

    public static MinotaurMazePiece fromNbt(StructurePieceSerializationContext ctx, CompoundTag nbt) {
        return new MinotaurMazePiece(nbt);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag nbt) {
        // These keys must match the ones read by the NBT constructor.
        nbt.putString("kind",          this.kind.name());
        nbt.putLong("decor_seed",      this.decorSeed);
        nbt.putInt("connections",      this.connectionMask);
        nbt.putString("palette",       this.paletteKind.name());
    }

    // ── Terrain generation ────────────────────────────────────────────────────

    @Override
    public void postProcess(WorldGenLevel world, StructureManager structureAccessor,
            ChunkGenerator chunkGenerator, RandomSource random,
            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {

        // A fresh source seeded from decorSeed is built on every call, because postProcess runs
        // once for each chunk the piece overlaps. Every generator loops over the whole bounding
        // box and draws from it even for cells that place() later drops, so the nth draw lands on
        // the same block in every chunk. Clipping a loop to chunkBox, or adding or reordering
        // draws, would make floors and decor disagree across chunk borders.
        RandomSource dr = RandomSource.create(this.decorSeed);
        // A switch statement over the enum does not have to be exhaustive, so a RoomKind with no
        // case here silently generates nothing.
        switch (this.kind) {
            case ENTRY       -> generateEntry(world, chunkBox, dr);
            case BURROW      -> generateBurrow(world, chunkBox, dr);
            case DEAD_END    -> generateDeadEnd(world, chunkBox, dr);
            case TORUS       -> generateTorus(world, chunkBox, dr);
            case EW_CONNECTOR -> generateEwConnector(world, chunkBox, dr);
        }
    }

    // ── Low-level helpers ─────────────────────────────────────────────────────

    private void place(WorldGenLevel world, BoundingBox chunkBox, int x, int y, int z, BlockState state) {
        BlockPos pos = new BlockPos(x, y, z);
        // Writes outside the current chunk's box are dropped. Flag 2 sends the change to clients
        // without neighbour updates.
        if (chunkBox.isInside(pos)) world.setBlock(pos, state, Block.UPDATE_CLIENTS);
    }

    private void fillRect(WorldGenLevel world, BoundingBox chunkBox,
            int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++)
                    place(world, chunkBox, x, y, z, state);
    }

    /**
     * Deterministic hash of world coordinates XOR'd with the piece seed.
     * Returns a value in [0, 15].  Used by the ore-vein and cave-base systems.
     */
    private int posHash(int cx, int cy, int cz) {
        // Each coordinate is widened to long before the multiply, so the products do not wrap at
        // 32 bits. The result depends only on decorSeed and the coordinates, never on the draw
        // order, so caveBlock stays stable across chunks.
        long h = this.decorSeed ^ (cx * 1234567891L) ^ (cy * 9876543217L) ^ (cz * 4567891237L);
        // The shift-xor-multiply-shift folds the high bits into the low four bits, which are the
        // only ones returned.
        h ^= h >>> 33;
        h *= 0xFF51AFD7ED558CCDL;  // 64-bit finalizer mix constant
        h ^= h >>> 33;
        // The mask keeps the result in 0..15 even when h is negative.
        return (int) (h & 15L);
    }

    /**
     * Returns the cave-base block for world position (<i>x</i>, <i>y</i>, <i>z</i>).
     *
     * <p>Three layers are combined so large blobs stay coherent while small texture
     * breaks up uniformity.
     *
     * <p>Roughly 6 % of 2×2×2 blobs become an ore vein whose material is loosely
     * depth-appropriate.
     */
    private BlockState caveBlock(int x, int y, int z) {
        // Ore vein layer: ~6% of 2×2×2 blobs are ore veins.
        if (posHash(x >> 1, y >> 1, z >> 1) == 15) {
            // If one in 16 blob hashes equals 15, about 6.25% of 2×2×2 blobs become veins.
            // Arithmetic >> floors negative coordinates, for example x = -1 and x = -2 both map to
            // cell -1, so blobs do not split at zero.
            return oreVeinBlock(y, posHash(x, y, z) & 3);
        }

        // Zones are 4×2×4 cells and fine varies per block (0..3). The zone picks a material family
        // and fine picks a block inside it.
        int zone = posHash(x >> 2, y >> 1, z >> 2);
        int fine = posHash(x, y, z) & 3;

        return switch (this.paletteKind) {
            case STANDARD -> standardCaveBlock(zone, fine);
            case FLOODED  -> floodedCaveBlock(zone, fine);
            // This switch expression must cover every PaletteKind, so adding a palette will not
            // compile until a case is added here.
            case ANCIENT  -> ancientCaveBlock(zone, fine);
        };
    }

    /** Ore-vein blob.  Depth-aware: gold deep low, iron/copper everywhere else. */
    private BlockState oreVeinBlock(int worldY, int hash) {
        return switch (hash) {
            case 0, 1 -> Blocks.IRON_ORE.defaultBlockState();
            case 2    -> Blocks.COPPER_ORE.defaultBlockState();
            // Only hash 3 reaches this branch. Below y = -24 a quarter of vein blocks are gold;
            // elsewhere hash 3 adds to iron, which then gets 3 of the 4 values.
            default   -> worldY < -24 ? Blocks.GOLD_ORE.defaultBlockState()
                                      : Blocks.IRON_ORE.defaultBlockState();
        };
    }

    /** Standard palette: stone, cobblestone, andesite, gravel, deepslate, moss, diorite. */
    private BlockState standardCaveBlock(int zone, int fine) {
        return switch (zone) {
            // Each material's share is its count of zone values out of 16, for example plain stone
            // takes 4/16 of zones.
            case 0, 1, 2, 3 -> Blocks.STONE.defaultBlockState();
            case 4, 5, 6    -> fine <= 1 ? Blocks.MOSSY_COBBLESTONE.defaultBlockState()
                                         : Blocks.COBBLESTONE.defaultBlockState();
            case 7, 8, 9    -> switch (fine) {
                case 0 -> Blocks.ANDESITE.defaultBlockState();
                case 1 -> Blocks.POLISHED_ANDESITE.defaultBlockState();
                case 2 -> Blocks.DIORITE.defaultBlockState();
                default -> Blocks.STONE.defaultBlockState();
            };
            case 10, 11     -> fine == 0 ? Blocks.GRAVEL.defaultBlockState()
                                         : Blocks.COBBLESTONE.defaultBlockState();
            case 12, 13     -> fine <= 1 ? Blocks.DEEPSLATE.defaultBlockState()
                                         : Blocks.COBBLED_DEEPSLATE.defaultBlockState();
            default          -> switch (fine) {
                case 0 -> Blocks.MOSSY_COBBLESTONE.defaultBlockState();
                case 1 -> Blocks.GRAVEL.defaultBlockState();
                case 2 -> Blocks.COBBLED_DEEPSLATE.defaultBlockState();
                default -> Blocks.STONE.defaultBlockState();
            };
        };
    }

    /** Flooded palette: mossy cobblestone, dripstone, clay, packed mud. */
    private BlockState floodedCaveBlock(int zone, int fine) {
        return switch (zone) {
            case 0, 1, 2, 3, 4, 5, 6 -> fine <= 1 ? Blocks.MOSSY_COBBLESTONE.defaultBlockState()
                                                     : Blocks.COBBLESTONE.defaultBlockState();
            case 7, 8       -> fine == 0 ? Blocks.CLAY.defaultBlockState()
                                         : Blocks.GRAVEL.defaultBlockState();
            case 9, 10      -> Blocks.DRIPSTONE_BLOCK.defaultBlockState();
            case 11, 12     -> fine <= 1 ? Blocks.PACKED_MUD.defaultBlockState()
                                         : Blocks.COBBLESTONE.defaultBlockState();
            default          -> fine == 0 ? Blocks.MOSSY_COBBLESTONE.defaultBlockState()
                                          : Blocks.COBBLED_DEEPSLATE.defaultBlockState();
        };
    }

    /** Ancient palette: deepslate bricks/tiles, tuff. */
    private BlockState ancientCaveBlock(int zone, int fine) {
        return switch (zone) {
            case 0, 1, 2, 3, 4, 5 -> fine <= 1 ? Blocks.DEEPSLATE.defaultBlockState()
                                                : Blocks.COBBLED_DEEPSLATE.defaultBlockState();
            case 6, 7, 8    -> switch (fine) {
                case 0 -> Blocks.DEEPSLATE_BRICKS.defaultBlockState();
                case 1 -> Blocks.CRACKED_DEEPSLATE_BRICKS.defaultBlockState();
                default -> Blocks.COBBLED_DEEPSLATE.defaultBlockState();
            };
            case 9, 10      -> Blocks.TUFF.defaultBlockState();
            case 11, 12     -> fine <= 1 ? Blocks.DEEPSLATE_TILES.defaultBlockState()
                                         : Blocks.CRACKED_DEEPSLATE_TILES.defaultBlockState();
            default          -> fine == 0 ? Blocks.COBBLED_DEEPSLATE.defaultBlockState()
                                          : Blocks.DEEPSLATE.defaultBlockState();
        };
    }

    /**
     * Uses exactly one draw per call. The odds are 50% cobblestone, 20% mossy cobblestone, 18%
     * stone bricks and 12% gravel.
     */
    private BlockState floorBlock(RandomSource r) {
        float f = r.nextFloat();
        if (f < 0.50f) return Blocks.COBBLESTONE.defaultBlockState();
        if (f < 0.70f) return Blocks.MOSSY_COBBLESTONE.defaultBlockState();
        if (f < 0.88f) return Blocks.STONE_BRICKS.defaultBlockState();
        return                     Blocks.GRAVEL.defaultBlockState();
    }

    // ── ENTRY ─────────────────────────────────────────────────────────────────

    private void generateEntry(WorldGenLevel world, BoundingBox chunkBox, RandomSource r) {
        int x1 = this.boundingBox.minX(), x2 = this.boundingBox.maxX();
        int y1 = this.boundingBox.minY(), y2 = this.boundingBox.maxY();
        int z1 = this.boundingBox.minZ(), z2 = this.boundingBox.maxZ();

        for (int x = x1; x <= x2; x++)
            for (int z = z1; z <= z2; z++)
                for (int y = y1; y <= y2; y++) {
                    // The bottom layer is left out of the shell because the floor pass below
                    // overwrites the interior of y1. The perimeter cells of y1 still get rock
                    // through the x and z tests.
                    boolean shell = x == x1 || x == x2 || z == z1 || z == z2 || y == y2;
                    place(world, chunkBox, x, y, z, shell ? caveBlock(x, y, z) : Blocks.AIR.defaultBlockState());
                }

        for (int x = x1 + 1; x <= x2 - 1; x++)
            for (int z = z1 + 1; z <= z2 - 1; z++)
                place(world, chunkBox, x, y1, z, floorBlock(r));

        // For an odd-width box, such as x1 = 0 and x2 = 10, this is the exact centre (5). The
        // 3-wide gaps then span 4..6.
        int midX = (x1 + x2) / 2;

        if ((this.connectionMask & NORTH_BIT) != 0) {
            // Gaps are 3 wide and span y1+1..y1+PATH_W+1, which is 5 blocks of headroom above the
            // floor.
            for (int x = midX - 1; x <= midX + 1; x++)
                for (int y = y1 + 1; y <= y1 + PATH_W + 1; y++)
                    place(world, chunkBox, x, y, z1, Blocks.AIR.defaultBlockState());
        }
        if ((this.connectionMask & SOUTH_BIT) != 0) {
            for (int x = midX - 1; x <= midX + 1; x++)
                for (int y = y1 + 1; y <= y1 + PATH_W + 1; y++)
                    place(world, chunkBox, x, y, z2, Blocks.AIR.defaultBlockState());
        }

        this.addLanterns(world, chunkBox, x1, y1, z1, x2, y2, z2);
    }

    // ── BURROW ────────────────────────────────────────────────────────────────

    /**
     * Tunnel along the west side with an open abyss shaft east of it.
     * Optional north/south exits and up to three west openings through the side wall.
     */
    private void generateBurrow(WorldGenLevel world, BoundingBox chunkBox, RandomSource r) {
        int x1 = this.boundingBox.minX(), x2 = this.boundingBox.maxX();
        int y1 = this.boundingBox.minY(), y2 = this.boundingBox.maxY();
        int z1 = this.boundingBox.minZ(), z2 = this.boundingBox.maxZ();

        // ── Abyss zone: air carve first so the cave shell below can override where needed ──
        int abyssStart = x1 + WALL_W + ABYSS_W;  // first abyss column
        // With WALL_W 3 and ABYSS_W 4, the tunnel is x1+3..x1+6 and the abyss starts at x1+7.
        int pathEnd    = abyssStart - 1;          // last tunnel column

        // Hollow out the abyss shaft below the floor
        fillRect(world, chunkBox, abyssStart, y1 - ABYSS_DEPTH, z1, x2, y1 - 1, z2, Blocks.AIR.defaultBlockState());

        // Shaft walls on the east, north and south faces, then the bottom cap
        for (int y = y1 - ABYSS_DEPTH; y <= y1 - 1; y++) {
            // The east face covers every z. The north and south faces stop before x2, so the
            // corner column is written only once.
            for (int z = z1; z <= z2; z++) place(world, chunkBox, x2, y, z, this.caveBlock(x2, y, z));
            for (int x = abyssStart; x < x2; x++) {
                place(world, chunkBox, x, y, z1, this.caveBlock(x, y, z1));
                place(world, chunkBox, x, y, z2, this.caveBlock(x, y, z2));
            }
        }
        // The cap sits one block below the 20-block shaft, at y1 - 21.
        int abyssFloorY = y1 - ABYSS_DEPTH - 1;
        for (int x = abyssStart; x <= x2; x++)
            for (int z = z1; z <= z2; z++)
                place(world, chunkBox, x, abyssFloorY, z, this.caveBlock(x, abyssFloorY, z));

        // ── Burrow + abyss upper zone: single pass ─────────────────────────────────
        BlockState air = Blocks.AIR.defaultBlockState();
        for (int x = x1; x <= x2; x++) {
            boolean inWall   = x < x1 + WALL_W;
            boolean inAbyss  = x >= abyssStart;
            for (int z = z1; z <= z2; z++) {
                boolean endWall = z == z1 || z == z2;
                for (int y = y1; y <= y2; y++) {
                    BlockState bs;
                    if (inWall) {
                        bs = this.caveBlock(x, y, z);
                    } else if (inAbyss) {
                        // Abyss columns are air at y1 as well, so the shaft opens straight up into
                        // the tunnel level under a solid ceiling.
                        bs = (y == y2 || endWall) ? this.caveBlock(x, y, z) : air;
                    } else {
                        // Tunnel column: end walls and ceiling are solid
                        boolean shell = endWall || y == y2;
                        bs = shell ? this.caveBlock(x, y, z) : air;
                    }
                    place(world, chunkBox, x, y, z, bs);
                }
            }
        }

        // Floor across tunnel zone only
        for (int x = x1 + WALL_W; x <= pathEnd; x++)
            for (int z = z1 + 1; z <= z2 - 1; z++)
                place(world, chunkBox, x, y1, z, floorBlock(r));

        // Iron bars along the abyss edge of the tunnel
        for (int z = z1 + 1; z <= z2 - 1; z++) {
            // Each bar joins its z neighbours, except at the two ends, where it would face the end
            // walls.
            BlockState bar = Blocks.IRON_BARS.defaultBlockState()
                .setValue(BlockStateProperties.NORTH, z > z1 + 1)
                .setValue(BlockStateProperties.SOUTH, z < z2 - 1);
            // Bars stand on the last tunnel column, on top of the floor just placed there, two
            // blocks high.
            place(world, chunkBox, pathEnd, y1 + 1, z, bar);
            place(world, chunkBox, pathEnd, y1 + 2, z, bar);
        }

        // North / south exit gaps
        int pathMidX = x1 + WALL_W + PATH_W / 2;
        // pathMidX is x1+5, so the gap spans x1+4..x1+6 inside the tunnel.
        if ((this.connectionMask & NORTH_BIT) != 0) {
            for (int x = pathMidX - 1; x <= pathMidX + 1; x++)
                for (int y = y1 + 1; y <= y1 + PATH_W + 1; y++)
                    place(world, chunkBox, x, y, z1, air);
        }
        if ((this.connectionMask & SOUTH_BIT) != 0) {
            for (int x = pathMidX - 1; x <= pathMidX + 1; x++)
                for (int y = y1 + 1; y <= y1 + PATH_W + 1; y++)
                    place(world, chunkBox, x, y, z2, air);
        }

        // West exits through the WALL_W side wall
        carveWestOpening(world, chunkBox, x1, y1, (z1 + z2) / 2,              WEST_BIT);
        // The quarter points are measured from each end. For example, with z1 = 0 and z2 = 40, the
        // three openings centre on z = 10, 20 and 30.
        carveWestOpening(world, chunkBox, x1, y1, z1 + (z2 - z1) / 4,         WEST_2_BIT);
        carveWestOpening(world, chunkBox, x1, y1, z2 - (z2 - z1) / 4,         WEST_3_BIT);

        // Wood mine supports and lanterns on top of everything
        addMineSupports(world, chunkBox, x1 + WALL_W, y1, z1, pathEnd, y2, z2);
        // This runs after addMineSupports, so a chain replaces a beam block where the two meet.
        this.addLanterns(world, chunkBox, x1, y1, z1, pathEnd, y2, z2);
    }

    /** Carves a 3-wide, 5-high opening through the west wall at {@code midZ} when {@code bit} is set. */
    private void carveWestOpening(WorldGenLevel world, BoundingBox chunkBox,
            int x1, int y1, int midZ, int bit) {
        if ((this.connectionMask & bit) == 0) return;
        BlockState air = Blocks.AIR.defaultBlockState();
        // Only the WALL_W wall columns x1..x1+2 are carved, leaving the tunnel's own blocks
        // untouched.
        for (int x = x1; x < x1 + WALL_W; x++)
            for (int z = midZ - 1; z <= midZ + 1; z++)
                for (int y = y1 + 1; y <= y1 + PATH_W + 1; y++)
                    place(world, chunkBox, x, y, z, air);
    }

    /**
     * Wood support posts and horizontal beams along the zone described by
     * (x1, y1, z1, x2, y2, z2).  Each beam spans the interior width and rests on
     * two posts, one per side.
     */
    private void addMineSupports(WorldGenLevel world, BoundingBox chunkBox,
            int x1, int y1, int z1, int x2, int y2, int z2) {
        BlockState post = Blocks.OAK_FENCE.defaultBlockState();
        // The beam hangs one block under the ceiling, and posts stop directly below it.
        int beamY  = y2 - 1;
        int postTop = beamY - 1;

        // A square zone counts as longer in Z.
        boolean longerInZ = (z2 - z1) >= (x2 - x1);
        if (longerInZ) {
            BlockState beam = Blocks.STRIPPED_OAK_LOG.defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.X);
            // Supports go every 6 blocks starting 4 in. For example, z1 = 0 and z2 = 20 gives
            // beams at z = 4, 10 and 16. The last beam is at least 2 blocks from the far end.
            for (int z = z1 + 4; z <= z2 - 2; z += 6) {
                for (int y = y1 + 1; y <= postTop; y++) {
                    place(world, chunkBox, x1 + 1, y, z, post);
                    place(world, chunkBox, x2 - 1, y, z, post);
                }
                for (int x = x1 + 1; x <= x2 - 1; x++)
                    place(world, chunkBox, x, beamY, z, beam);
            }
        } else {
            BlockState beam = Blocks.STRIPPED_OAK_LOG.defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.Z);
            for (int x = x1 + 4; x <= x2 - 2; x += 6) {
                for (int y = y1 + 1; y <= postTop; y++) {
                    place(world, chunkBox, x, y, z1 + 1, post);
                    place(world, chunkBox, x, y, z2 - 1, post);
                }
                for (int z = z1 + 1; z <= z2 - 1; z++)
                    place(world, chunkBox, x, beamY, z, beam);
            }
        }
    }

    // ── DEAD_END ──────────────────────────────────────────────────────────────

    private void generateDeadEnd(WorldGenLevel world, BoundingBox chunkBox, RandomSource r) {
        int x1 = this.boundingBox.minX(), x2 = this.boundingBox.maxX();
        int y1 = this.boundingBox.minY(), y2 = this.boundingBox.maxY();
        int z1 = this.boundingBox.minZ(), z2 = this.boundingBox.maxZ();
        // For even widths, integer division picks one of the two middle cells, and the choice
        // rounds toward zero for negative sums.
        int midX = (x1 + x2) / 2;
        int midZ = (z1 + z2) / 2;

        for (int x = x1; x <= x2; x++)
            for (int z = z1; z <= z2; z++)
                for (int y = y1; y <= y2; y++) {
                    boolean shell = x == x1 || x == x2 || z == z1 || z == z2 || y == y2;
                    place(world, chunkBox, x, y, z, shell ? caveBlock(x, y, z) : Blocks.AIR.defaultBlockState());
                }

        for (int x = x1 + 1; x <= x2 - 1; x++)
            for (int z = z1 + 1; z <= z2 - 1; z++)
                place(world, chunkBox, x, y1, z, floorBlock(r));

        BlockState air = Blocks.AIR.defaultBlockState();
        // Openings are carved after the shell and floor and before supports and containers, so
        // later blocks can still land in a gap.
        if ((this.connectionMask & EAST_BIT) != 0)
            for (int z = midZ - 1; z <= midZ + 1; z++)
                for (int y = y1 + 1; y <= y1 + PATH_W + 1; y++) place(world, chunkBox, x2, y, z, air);
        if ((this.connectionMask & WEST_BIT) != 0)
            for (int z = midZ - 1; z <= midZ + 1; z++)
                for (int y = y1 + 1; y <= y1 + PATH_W + 1; y++) place(world, chunkBox, x1, y, z, air);
        if ((this.connectionMask & NORTH_BIT) != 0)
            for (int x = midX - 1; x <= midX + 1; x++)
                for (int y = y1 + 1; y <= y1 + PATH_W + 1; y++) place(world, chunkBox, x, y, z1, air);
        if ((this.connectionMask & SOUTH_BIT) != 0)
            for (int x = midX - 1; x <= midX + 1; x++)
                for (int y = y1 + 1; y <= y1 + PATH_W + 1; y++) place(world, chunkBox, x, y, z2, air);

        this.addMineSupports(world, chunkBox, x1, y1, z1, x2, y2, z2);

        // Loot — a dead end with at most one exit gets the rare chest
        boolean isTerminal = Integer.bitCount(this.connectionMask & 15) <= 1;
        // Only the N, S, E and W bits (mask & 15) count, and the burrow-only west bits are
        // ignored. For example, 0 or 1 bit makes a terminal room with a rare chest; N+W (two bits)
        // gets two common barrels.
        if (isTerminal) {
            // Containers sit one block above the floor, two blocks in from the west wall.
            this.placeContainerWithLoot(world, chunkBox, x1 + 2, y1 + 1, midZ,
                    Blocks.CHEST.defaultBlockState(), LOOT_RARE);
        } else {
            this.placeContainerWithLoot(world, chunkBox, x1 + 2, y1 + 1, midZ - 1,
                    Blocks.BARREL.defaultBlockState(), LOOT_COMMON);
            this.placeContainerWithLoot(world, chunkBox, x1 + 2, y1 + 1, midZ + 1,
                    Blocks.BARREL.defaultBlockState(), LOOT_COMMON);
        }

        // Standard trial spawner in most dead ends
        if (r.nextFloat() < 0.60f) {
            // The 60% roll always uses one draw, whether or not the spawner lands inside this
            // chunk.
            this.placeTrialSpawner(world, chunkBox, midX, y1 + 1, midZ,
                    "minecraft:zombie", "minecraft:skeleton");
        }

        // Bone block decor
        for (int i = 0; i < 4; i++) {
            // Each loop pass always uses two nextInt draws and one nextFloat, so the sequence
            // stays aligned across chunks. nextInt needs a positive bound, and max(1, …) supplies
            // one for very narrow boxes. The range keeps bones inside x1+1..x2-1.
            int bx = x1 + 1 + r.nextInt(Math.max(1, x2 - x1 - 1));
            int bz = z1 + 1 + r.nextInt(Math.max(1, z2 - z1 - 1));
            BlockPos bonePos = new BlockPos(bx, y1 + 1, bz);
            // A bone never replaces the chest, a barrel or the trial spawner set just before.
            if (r.nextFloat() < 0.40f && chunkBox.isInside(bonePos) && world.getBlockEntity(bonePos) == null)
                place(world, chunkBox, bx, y1 + 1, bz, Blocks.BONE_BLOCK.defaultBlockState());
        }

        this.addLanterns(world, chunkBox, x1, y1, z1, x2, y2, z2);
    }

    // ── TORUS ─────────────────────────────────────────────────────────────────

    /**
     * Circular horizontal ring.
     *
     * <p>Everything outside the outer radius (dist &gt; R_OUTER) is solid cave rock.
     * The void centre (dist &lt; R_INNER) is open air from floor to ceiling.
     * The ring itself has a floor, a ceiling, and thin walls along its outer and inner edges.
     *
     * <p>Exit gaps at y1+1..y1+PATH_W+1 cut through the outer edge:
     * NORTH_BIT (z1), SOUTH_BIT (z2), WEST_BIT (x1), EAST_BIT (x2).
     *
     * <p>Lighting: soul lanterns hung from chains at a regular stride inside the ring band.
     */
    private void generateTorus(WorldGenLevel world, BoundingBox chunkBox, RandomSource r) {
        int x1 = this.boundingBox.minX(), x2 = this.boundingBox.maxX();
        int y1 = this.boundingBox.minY(), y2 = this.boundingBox.maxY();
        int z1 = this.boundingBox.minZ(), z2 = this.boundingBox.maxZ();
        // For a TORUS_SIZE box, the centre is x1 + 17 and z1 + 17.
        int cx = (x1 + x2) / 2;
        int cz = (z1 + z2) / 2;

        BlockState air = Blocks.AIR.defaultBlockState();

        for (int x = x1; x <= x2; x++) {
            for (int z = z1; z <= z2; z++) {
                double dx   = x - cx, dz = z - cz;
                double dist = Math.sqrt(dx * dx + dz * dz);

                // On an axis, the rock rim is at distance 17, the outer wall at 15–16, the ring
                // interior at 9–14 and the inner wall at 7–8. The void is below 7.
                boolean outsideRing = dist > R_OUTER;
                boolean inVoid      = dist < R_INNER;
                // On the axis, z1 is rim rock, z1+1 and z1+2 are outer wall, and z1+3 is ring
                // interior. The exit gaps therefore carve z1..z1+WALL_W to reach open ring space.
                boolean outerWall   = dist > R_OUTER - 1.5 && dist <= R_OUTER;
                boolean innerWall   = dist >= R_INNER && dist < R_INNER + 1.5;

                for (int y = y1; y <= y2; y++) {
                    BlockState bs;
                    // The void test comes before the floor and ceiling tests, so the centre is an
                    // open shaft from y1 through y2.
                    if      (outsideRing) bs = caveBlock(x, y, z);
                    else if (inVoid)      bs = air;
                    else if (y == y1)     bs = floorBlock(r);
                    else if (y == y2)     bs = caveBlock(x, y, z);
                    else if (outerWall || innerWall) bs = caveBlock(x, y, z);
                    else                  bs = air;
                    place(world, chunkBox, x, y, z, bs);
                }
            }
        }

        // Stone-brick pylons at N/S/E/W in the ring band, topped with lightning rods.
        int midR = (R_OUTER + R_INNER) / 2;
        // midR = (16 + 7) / 2 = 11, which keeps pylons inside the ring between the walls. The boss
        // spawner at cz + 9 sits just beyond the inner wall, which ends at 8.5.
        this.placePylon(world, chunkBox, cx,         y1, cz - midR);
        this.placePylon(world, chunkBox, cx,         y1, cz + midR);
        this.placePylon(world, chunkBox, cx - midR,  y1, cz);
        this.placePylon(world, chunkBox, cx + midR,  y1, cz);

        // Minotaur boss trial spawner in the ring, just south of the inner wall.
        this.placeBossTrialSpawner(world, chunkBox, cx, y1 + 1, cz + R_INNER + 2,
                "decilib:minotaur");

        // ── Exit gaps ────────────────────────────────────────────────────────
        // NORTH_BIT: z=z1..z1+WALL_W
        if ((this.connectionMask & NORTH_BIT) != 0)
            for (int x = cx - 1; x <= cx + 1; x++)
                for (int y = y1 + 1; y <= y1 + PATH_W + 1; y++)
                    for (int z = z1; z <= z1 + WALL_W; z++) place(world, chunkBox, x, y, z, air);

        // SOUTH_BIT: z=z2-WALL_W..z2
        if ((this.connectionMask & SOUTH_BIT) != 0)
            for (int x = cx - 1; x <= cx + 1; x++)
                for (int y = y1 + 1; y <= y1 + PATH_W + 1; y++)
                    for (int z = z2 - WALL_W; z <= z2; z++) place(world, chunkBox, x, y, z, air);

        // WEST_BIT: x=x1..x1+WALL_W
        if ((this.connectionMask & WEST_BIT) != 0)
            for (int z = cz - 1; z <= cz + 1; z++)
                for (int y = y1 + 1; y <= y1 + PATH_W + 1; y++)
                    for (int x = x1; x <= x1 + WALL_W; x++) place(world, chunkBox, x, y, z, air);

        // EAST_BIT: x=x2-WALL_W..x2
        if ((this.connectionMask & EAST_BIT) != 0)
            for (int z = cz - 1; z <= cz + 1; z++)
                for (int y = y1 + 1; y <= y1 + PATH_W + 1; y++)
                    for (int x = x2 - WALL_W; x <= x2; x++) place(world, chunkBox, x, y, z, air);

        BlockState chain   = Blocks.CHAIN.defaultBlockState();
        BlockState sLantern = Blocks.SOUL_LANTERN.defaultBlockState()
                .setValue(LanternBlock.HANGING, true);

        // Hanging soul lanterns on chains, only where the grid point lies inside the ring band.
        for (int x = x1 + 2; x <= x2 - 2; x += 5) {
            for (int z = z1 + 2; z <= z2 - 2; z += 5) {
                double dx   = x - cx, dz = z - cz;
                double dist = Math.sqrt(dx * dx + dz * dz);
                // The skip bounds match the wall bands, so chains never hang over wall cells or
                // over the void.
                if (dist < R_INNER + 1.5 || dist > R_OUTER - 1.5) continue;
                place(world, chunkBox, x, y2 - 1, z, chain);
                place(world, chunkBox, x, y2 - 2, z, sLantern);
            }
        }
    }

    /** Places a 4-block stone-brick pylon with a lightning rod tip at (x, y1+1..y1+5, z). */
    private void placePylon(WorldGenLevel world, BoundingBox chunkBox, int x, int y1, int z) {
        // Four bricks span y1+1..y1+4, and the rod points up from y1+5.
        for (int i = 1; i <= 4; i++)
            place(world, chunkBox, x, y1 + i, z, Blocks.STONE_BRICKS.defaultBlockState());
        place(world, chunkBox, x, y1 + 5, z,
                Blocks.LIGHTNING_ROD.defaultBlockState()
                        .setValue(BlockStateProperties.FACING,
                                Direction.UP));
    }

    // ── EW_CONNECTOR ──────────────────────────────────────────────────────────

    /** Corridor room with openings near the west end of the north wall and the east end of the south wall. */
    private void generateEwConnector(WorldGenLevel world, BoundingBox chunkBox, RandomSource r) {
        int x1 = this.boundingBox.minX(), x2 = this.boundingBox.maxX();
        int y1 = this.boundingBox.minY(), y2 = this.boundingBox.maxY();
        int z1 = this.boundingBox.minZ(), z2 = this.boundingBox.maxZ();

        for (int x = x1; x <= x2; x++)
            for (int z = z1; z <= z2; z++)
                for (int y = y1; y <= y2; y++) {
                    boolean shell = x == x1 || x == x2 || z == z1 || z == z2 || y == y2;
                    place(world, chunkBox, x, y, z, shell ? caveBlock(x, y, z) : Blocks.AIR.defaultBlockState());
                }

        for (int x = x1 + 1; x <= x2 - 1; x++)
            for (int z = z1 + 1; z <= z2 - 1; z++)
                place(world, chunkBox, x, y1, z, floorBlock(r));

        // The north gap spans x1+1..x1+3 and the south gap x2-3..x2-1, each PATH_W-1 wide and 5
        // high.
        BlockState air = Blocks.AIR.defaultBlockState();
        // North opening at the west end, south opening at the east end
        if ((this.connectionMask & NORTH_BIT) != 0)
            for (int x = x1 + 1; x <= x1 + PATH_W - 1; x++)
                for (int y = y1 + 1; y <= y1 + PATH_W + 1; y++) place(world, chunkBox, x, y, z1, air);
        if ((this.connectionMask & SOUTH_BIT) != 0)
            for (int x = x2 - PATH_W + 1; x <= x2 - 1; x++)
                for (int y = y1 + 1; y <= y1 + PATH_W + 1; y++) place(world, chunkBox, x, y, z2, air);

        this.addMineSupports(world, chunkBox, x1, y1, z1, x2, y2, z2);
        // This runs after the supports, so chains override any beam block at the same spot.
        this.addLanterns(world, chunkBox, x1, y1, z1, x2, y2, z2);
    }

    // ── Shared decoration helpers ────────────────────────────────────────────

    /** Places chain + hanging lantern pairs at a regular interval in a rectangular zone. */
    private void addLanterns(WorldGenLevel world, BoundingBox chunkBox,
            int x1, int y1, int z1, int x2, int y2, int z2) {
        BlockState chain   = Blocks.CHAIN.defaultBlockState();
        BlockState sLantern = Blocks.SOUL_LANTERN.defaultBlockState()
                .setValue(LanternBlock.HANGING, true);
        // Lanterns start WALL_W in from the min corner and repeat every 6 blocks. For example, x1
        // = 0 and x2 = 10 gives x = 3 and 9.
        for (int x = x1 + WALL_W; x <= x2 - 1; x += 6) {
            for (int z = z1 + WALL_W; z <= z2 - 1; z += 6) {
                // The chain goes just under the ceiling, and the hanging lantern goes beneath it.
                place(world, chunkBox, x, y2 - 1, z, chain);
                place(world, chunkBox, x, y2 - 2, z, sLantern);
            }
        }
    }

    /**
     * Places a container block at (x,y,z) and sets its loot table.
     * Positions outside the current chunk box are skipped.
     */
    private void placeContainerWithLoot(WorldGenLevel world, BoundingBox chunkBox,
            int x, int y, int z, BlockState containerState, ResourceKey<LootTable> lootTable) {
        BlockPos pos = new BlockPos(x, y, z);
        // Unlike place(), this also skips the block-entity step, so loot is set only by the chunk
        // that owns the block.
        if (!chunkBox.isInside(pos)) return;
        world.setBlock(pos, containerState, Block.UPDATE_CLIENTS);
        // The pattern fails on null or on another block-entity type, in which case no loot table
        // is set.
        if (world.getBlockEntity(pos) instanceof RandomizableContainerBlockEntity container)
            container.setLootTable(lootTable, this.decorSeed ^ (x * 1234567891L) ^ (z * 4567891237L));
    }

    /**
     * Places a trial spawner block entity at (x,y,z) with the given entity types configured
     * for both normal and ominous difficulty tiers.
     */
    private void placeTrialSpawner(WorldGenLevel world, BoundingBox chunkBox, int x, int y, int z,
            String... entityIds) {
        BlockPos pos = new BlockPos(x, y, z);
        if (!chunkBox.isInside(pos)) return;
        world.setBlock(pos, Blocks.TRIAL_SPAWNER.defaultBlockState(), Block.UPDATE_CLIENTS);
        // The instanceof test also skips configuration when no block entity exists at the
        // position.
        if (world.getBlockEntity(pos) instanceof BlockEntity tsBE) {
            CompoundTag nbt = new CompoundTag();
            // Normal-mode config: moderate pressure, 40-tick spawn interval
            nbt.put("normal_config", this.buildTrialConfig(entityIds,
                    new String[]{LOOT_NORMAL}, 40, 6f, 2f, 2f, 1f));
            // Ominous-mode config: heavier pressure, 20-tick spawn interval
            nbt.put("ominous_config", this.buildTrialConfig(entityIds,
                    new String[]{LOOT_OMINOUS}, 20, 12f, 3f, 4f, 2f));
            tsBE.loadAdditional(nbt, world.registryAccess());
        }
    }

    /** Builds a single-mode trial spawner config NBT tag. */
    private CompoundTag buildTrialConfig(String[] entityIds, String[] lootTableIds,
            int ticksBetweenSpawn, float totalMobs, float simultaneousMobs,
            float totalByDiff, float simultaneousByDiff) {
        ListTag potentials = new ListTag();
        for (String id : entityIds) {
            CompoundTag entity = new CompoundTag(); entity.putString("id", id);
            CompoundTag data = new CompoundTag();   data.put("entity", entity);
            data.put("custom_spawn_rules", new CompoundTag());
            // Every entity gets weight 1, so each listed type is equally likely.
            CompoundTag entry = new CompoundTag();  entry.putInt("weight", 1);
            entry.put("data", data); potentials.add(entry);
        }
        ListTag lootTables = new ListTag();
        for (String lootId : lootTableIds) {
            CompoundTag entry = new CompoundTag(); entry.putString("data", lootId);
            entry.putInt("weight", 1); lootTables.add(entry);
        }
        CompoundTag config = new CompoundTag();
        config.put("spawn_potentials",          potentials);
        config.put("loot_tables_to_eject",      lootTables);
        config.putInt("ticks_between_spawn",    ticksBetweenSpawn);
        config.putFloat("total_mobs",           totalMobs);
        config.putFloat("simultaneous_mobs",    simultaneousMobs);
        config.putFloat("total_mobs_added_by_difficulty",       totalByDiff);
        config.putFloat("simultaneous_mobs_added_by_difficulty", simultaneousByDiff);
        return config;
    }

    /**
     * Like {@link #placeTrialSpawner} but configured for a boss: one mob in normal mode,
     * two in ominous mode, no difficulty scaling.
     */
    private void placeBossTrialSpawner(WorldGenLevel world, BoundingBox chunkBox,
            int x, int y, int z, String... entityIds) {
        BlockPos pos = new BlockPos(x, y, z);
        if (!chunkBox.isInside(pos)) return;
        world.setBlock(pos, Blocks.TRIAL_SPAWNER.defaultBlockState(), Block.UPDATE_CLIENTS);
        if (world.getBlockEntity(pos) instanceof BlockEntity tsBE) {
            CompoundTag nbt = new CompoundTag();
            nbt.put("normal_config", this.buildTrialConfig(entityIds,
                    new String[]{LOOT_NORMAL},
                    1,     // one tick between spawns
                    1f, 1f,// exactly one mob
                    0f, 0f // no difficulty scaling
            ));
            // Ominous mode allows two boss mobs instead of one, with the same one-tick interval
            // and no difficulty scaling.
            nbt.put("ominous_config", this.buildTrialConfig(entityIds,
                    new String[]{LOOT_OMINOUS}, 1, 2f, 2f, 0f, 0f));
            tsBE.loadAdditional(nbt, world.registryAccess());
        }
    }
}
