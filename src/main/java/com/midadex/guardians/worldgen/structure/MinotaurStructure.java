/*
 * Lays out an underground maze as a list of room pieces below a chunk whose surface biome is in a
 * tag, plus a vertical shaft piece down from the surface. findGenerationPoint samples the start
 * height and calls buildPieces. buildPieces places an entry room, burrows running north, two
 * southward runs of burrows joined by a connector, and a large final room, recording each box in a
 * reserved list. Dead-end chains west of the burrows are built as linked DeadNode lists, then
 * placed longest-first, dropping a chain from the first node that overlaps a reserved box. One
 * shared counter hands out sequential seeds to the pieces.
 */
package com.midadex.guardians.worldgen.structure;

import com.midadex.guardians.TrialGuardians;
import com.midadex.guardians.registry.ModStructureTypes;
import com.midadex.guardians.worldgen.piece.EntranceShaftPiece;
import com.midadex.guardians.worldgen.piece.MinotaurMazePiece;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class MinotaurStructure extends Structure {

    /**
     * Biome tag checked at the chunk centre's surface; a chunk whose surface biome is not in it
     * gets no structure.
     */
    private static final TagKey<Biome> SURFACE_BIOME_TAG = TagKey.create(Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("trial_guardians", "minotaur_surface_biomes"));
    
    private static final int WALL_W      = 3;  // wall thickness
    private static final int PATH_W      = 4;  // clear path width
    private static final int BURROW_W    = 11; // burrow width
    private static final int BURROW_H    = 8;  // burrow height
    private static final int ENTRY_W     = 11; // entry room width
    private static final int ENTRY_H     = 7;  // entry room height
    private static final int ENTRY_D     = 11; // entry room depth
    private static final int DEAD_END_H  = 7;  // dead-end chamber height
    private static final int DEAD_END_W  = 9;  // dead-end chamber width
    private static final int TORUS_H     = 12; // torus room height
    private static final int TORUS_SIZE  = 35; // torus room footprint (square)
    // Door direction bitmask bits
    private static final int NORTH  = 1;
    private static final int SOUTH  = 2;
    private static final int EAST   = 4;
    private static final int WEST   = 8;
    /**
     * A burrow uses WEST for its midpoint west opening, and WEST_2 and WEST_3 for its openings at
     * the first and third quarter points; dead-end rooms reuse WEST, SOUTH and NORTH for the side
     * their child leaves by.
     */
    private static final int WEST_2 = 16;
    private static final int WEST_3 = 32;

    /**
     * Burrow counts are bounded to 2..10 and branch_depth to 1..4, while dead_end_chance is
     * unbounded: because nextFloat() is in [0,1), a value of 1 or more always passes the roll and
     * 0 or less never does.
     */
    public static final MapCodec<MinotaurStructure> CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            Structure.settingsCodec(builder),
            HeightProvider.CODEC.fieldOf("start_height").forGetter(s -> s.startHeight),
            Codec.intRange(2, 10).optionalFieldOf("burrow_count_min", 4).forGetter(s -> s.burrowCountMin),
            Codec.intRange(2, 10).optionalFieldOf("burrow_count_max", 7).forGetter(s -> s.burrowCountMax),
            Codec.FLOAT.optionalFieldOf("dead_end_chance", 0.7f).forGetter(s -> s.deadEndChance),
            Codec.intRange(1, 4).optionalFieldOf("branch_depth", 3).forGetter(s -> s.branchDepth)
    ).apply(builder, MinotaurStructure::new));

    private final HeightProvider startHeight;
    private final int burrowCountMin;
    private final int burrowCountMax;
    /**
     * Chance of a burrow's midpoint dead end; the two quarter-point rolls use 0.75 of it.
     */
    private final float deadEndChance;
    /**
     * Depth limit for westward recursion in buildDeadNodeTree, so a chain holds at most
     * branchDepth + 1 nodes, e.g. 4 for the default of 3.
     */
    private final int branchDepth;

    public MinotaurStructure(StructureSettings config, HeightProvider startHeight, int burrowCountMin,
                              int burrowCountMax, float deadEndChance, int branchDepth) {
        super(config);
        this.startHeight = startHeight;
        this.burrowCountMin = burrowCountMin;
        this.burrowCountMax = burrowCountMax;
        this.deadEndChance = deadEndChance;
        this.branchDepth = branchDepth;
    }

    /*
     * Maze layout:
     *   Entry room → 1–2 north burrows (-Z)
     *   Entry room → run 1 south burrows (+Z) → EW connector → run 2 south burrows → Torus room
     *   Dead-end chains branch off the west side of the burrows.
     */

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // Block at the chunk's middle; >> 2 below converts block coordinates to the biome source's
        // quarter-block coordinates.
        int cx = context.chunkPos().getMiddleBlockX();
        int cz = context.chunkPos().getMiddleBlockZ();
        // If the biome lookup throws, the error is only logged and generation carries on as if the
        // check had passed.
        try {
            int surfaceY = context.chunkGenerator().getBaseHeight(cx, cz, Heightmap.Types.WORLD_SURFACE_WG,
                    context.heightAccessor(), context.randomState());
            Holder<Biome> surfaceBiome = context.chunkGenerator().getBiomeSource()
                    .getNoiseBiome(cx >> 2, surfaceY >> 2, cz >> 2, context.randomState().sampler());
            if (!surfaceBiome.is(SURFACE_BIOME_TAG)) return Optional.empty();
        } catch (Exception e) {
            TrialGuardians.LOGGER.error("[TrialGuardians] MinotaurStructure surface biome check failed", e);
        }
        WorldGenerationContext heightCtx = new WorldGenerationContext(context.chunkGenerator(), context.heightAccessor());
        int startY = this.startHeight.sample(context.random(), heightCtx);
        ChunkPos chunk = context.chunkPos();
        // The maze is anchored at the chunk's minimum X/Z corner at the sampled height; every room
        // offset in buildPieces is relative to this point.
        BlockPos origin = new BlockPos(chunk.getMinBlockX(), startY, chunk.getMinBlockZ());
        List<MinotaurMazePiece> pieces = buildPieces(origin, context.random());
        if (pieces.isEmpty()) return Optional.empty();

        // Entrance shaft at relative offset (0, 5): 5 blocks south (+Z) of structure origin.
        int shaftX = origin.getX();
        // The entry room spans baseX-5..baseX+5 and baseZ..baseZ+10, so (baseX, baseZ+5) is its
        // centre column and the shaft drops into the middle of it.
        int shaftZ = origin.getZ() + 5;
        int shaftSurfaceY = context.chunkGenerator().getBaseHeight(shaftX, shaftZ,
                Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState());
        EntranceShaftPiece shaft = new EntranceShaftPiece(EntranceShaftPiece.DungeonKind.MINOTAUR,
                shaftX, shaftZ, startY, shaftSurfaceY);

        // The collector receives the maze pieces in build order, with the shaft added last.
        return Optional.of(new GenerationStub(origin, collector -> {
            for (MinotaurMazePiece piece : pieces) collector.addPiece(piece);
            collector.addPiece(shaft);
        }));
    }

    @Override
    public StructureType<?> type() {
        return ModStructureTypes.MINOTAUR;
    }

    // -------------------------------------------------------------------------
    // Piece builder
    // -------------------------------------------------------------------------

    private static final class DeadNode {
        /**
         * One room of a dead-end chain; a node has at most one child, so a chain is a singly
         * linked list rather than a branching tree.
         */
        final BoundingBox box;
        final Direction facing;
        final int mask;
        final long seed;
        DeadNode child;
        DeadNode(BoundingBox box, Direction facing, int mask, long seed) {
            this.box = box; this.facing = facing; this.mask = mask; this.seed = seed;
        }
        /**
         * Counts this node plus all descendants recursively; the result is used as the sort key
         * for placement order.
         */
        int chainLen() { return 1 + (child == null ? 0 : child.chainLen()); }
    }

    /**
     * Equal chances over four outcomes give FLOODED 1/4, ANCIENT 1/4 and STANDARD 1/2; the palette
     * is chosen once and shared by every piece.
     */
    private static MinotaurMazePiece.PaletteKind choosePalette(RandomSource random) {
        int r = random.nextInt(4);
        if (r == 0) return MinotaurMazePiece.PaletteKind.FLOODED;
        if (r == 1) return MinotaurMazePiece.PaletteKind.ANCIENT;
        return MinotaurMazePiece.PaletteKind.STANDARD;
    }

    private List<MinotaurMazePiece> buildPieces(BlockPos origin, RandomSource random) {
        List<MinotaurMazePiece> pieces = new ArrayList<>();
        List<BoundingBox> reserved = new ArrayList<>();
        List<DeadNode> roots = new ArrayList<>();

        final int baseX = origin.getX();
        final int baseY = origin.getY();
        final int baseZ = origin.getZ();
        // Single-element array so buildDeadNodeTree can advance the same counter; each piece takes
        // the current value and then increments it.
        long[] seed = { random.nextLong() };
        MinotaurMazePiece.PaletteKind palette = choosePalette(random);

        // ── Path centering ────────────────────────────────────────────────────
        // Run 2 is shifted X_SHIFT blocks east of run 1.
        final int X_SHIFT          = PATH_W + BURROW_W;       // 15
        // The burrow box starts WALL_W blocks west of the origin: burrowX1 = baseX-3, and run 2
        // then starts at baseX+12.
        final int burrowX1 = baseX - WALL_W;                  // run 1 burrow x-min
        final int burrowX2 = burrowX1 + X_SHIFT;             // run 2 burrow x-min
        final int run1PathMidX = burrowX1 + WALL_W + PATH_W / 2; // run 1 absolute path centre = baseX+2
        final int run2PathMidX = burrowX2 + WALL_W + PATH_W / 2; // run 2 absolute path centre = baseX+17

        // ── North burrows ─────────────────────────────────────────────────────
        int northArmCount = 1 + random.nextInt(2);
        // 11 wide, centred on baseX (baseX-5..baseX+5), and 11 deep southward from baseZ.
        BoundingBox entryBox = box(baseX - 5, baseY, baseZ, ENTRY_W, ENTRY_H, ENTRY_D);
        pieces.add(new MinotaurMazePiece(MinotaurMazePiece.RoomKind.ENTRY, entryBox, Direction.SOUTH,
                seed[0]++, NORTH | SOUTH, palette));
        reserved.add(entryBox);

        // North burrows stack toward -Z starting just north of the entry room, each ending one
        // block before the previous one's north edge.
        int northCurZ = baseZ;
        for (int i = 0; i < northArmCount; i++) {
            // Length 12..21; qLen is its integer quarter, e.g. 15 gives 3.
            int burrowLen = 12 + random.nextInt(10);
            int qLen = burrowLen / 4;
            boolean isLast = (i == northArmCount - 1);
            boolean bMid = random.nextFloat() < deadEndChance;
            boolean bQ1  = random.nextFloat() < deadEndChance * 0.75f;
            boolean bQ3  = random.nextFloat() < deadEndChance * 0.75f;
            // The last north burrow gets no NORTH bit, closing the arm; every one keeps SOUTH
            // toward the entry room or the previous burrow.
            int mask = SOUTH | (isLast ? 0 : NORTH)
                    | (bMid ? WEST : 0) | (bQ1 ? WEST_2 : 0) | (bQ3 ? WEST_3 : 0);
            int z2 = northCurZ - 1;
            int z1 = northCurZ - burrowLen;
            // For a length of 15 at northCurZ = baseZ this spans baseZ-15..baseZ-1.
            BoundingBox bBox = new BoundingBox(burrowX1, baseY, z1,
                    burrowX1 + BURROW_W - 1, baseY + BURROW_H - 1, z2);
            pieces.add(new MinotaurMazePiece(MinotaurMazePiece.RoomKind.BURROW, bBox, Direction.SOUTH,
                    seed[0]++, mask, palette));
            reserved.add(bBox);
            // Dead ends hang off the burrow's west wall: with z1 = baseZ-15 and length 15, the
            // midpoint is at z1+7, Q1 at z1+3 and Q3 at z2-3 = z1+11.
            if (bMid) roots.add(buildDeadNodeTree(burrowX1, baseY, z1 + burrowLen / 2, 0, seed, random));
            if (bQ1)  roots.add(buildDeadNodeTree(burrowX1, baseY, z1 + qLen,         0, seed, random));
            if (bQ3)  roots.add(buildDeadNodeTree(burrowX1, baseY, z2 - qLen,         0, seed, random));
            northCurZ -= burrowLen;
        }

        // ── Run 1 South burrows ───────────────────────────────────────────────
        int curZ = baseZ + ENTRY_D;
        // Two or three burrows; each is appended at curZ, which then advances by its length so the
        // next burrow abuts it.
        int run1Count = 2 + random.nextInt(2);
        for (int i = 0; i < run1Count; i++) {
            int burrowLen = 12 + random.nextInt(10);
            int qLen = burrowLen / 4;
            boolean bMid = random.nextFloat() < deadEndChance;
            boolean bQ1  = random.nextFloat() < deadEndChance * 0.75f;
            boolean bQ3  = random.nextFloat() < deadEndChance * 0.75f;
            int mask = NORTH | SOUTH | (bMid ? WEST : 0) | (bQ1 ? WEST_2 : 0) | (bQ3 ? WEST_3 : 0);
            BoundingBox bBox = box(burrowX1, baseY, curZ, BURROW_W, BURROW_H, burrowLen);
            pieces.add(new MinotaurMazePiece(MinotaurMazePiece.RoomKind.BURROW, bBox, Direction.SOUTH,
                    seed[0]++, mask, palette));
            reserved.add(bBox);
            if (bMid) roots.add(buildDeadNodeTree(burrowX1, baseY, curZ + burrowLen / 2, 0, seed, random));
            if (bQ1)  roots.add(buildDeadNodeTree(burrowX1, baseY, curZ + qLen,          0, seed, random));
            // For length 20 at curZ = baseZ+11, qLen is 5, giving openings at baseZ+16, baseZ+21
            // and baseZ+26.
            if (bQ3)  roots.add(buildDeadNodeTree(burrowX1, baseY, curZ + burrowLen - qLen, 0, seed, random));
            curZ += burrowLen;
        }

        // ── EW connector (joins the run 1 path to the run 2 path) ─────────────
        int connX1 = run1PathMidX - PATH_W / 2; // run 1 path west edge
        int connX2 = run2PathMidX + PATH_W / 2; // run 2 path east edge
        int connD = 9;
        BoundingBox connBox = new BoundingBox(connX1, baseY, curZ, connX2,
                baseY + ENTRY_H - 1, curZ + connD - 1);
        pieces.add(new MinotaurMazePiece(MinotaurMazePiece.RoomKind.EW_CONNECTOR, connBox, Direction.SOUTH,
                seed[0]++, NORTH | SOUTH, palette));
        reserved.add(connBox);
        curZ += connD;

        // ── Run 2 South burrows (15 blocks east of run 1) ─────────────────────
        int run2Count = 2 + random.nextInt(2);
        for (int i = 0; i < run2Count; i++) {
            int burrowLen = 12 + random.nextInt(10);
            int qLen = burrowLen / 4;
            boolean bMid = random.nextFloat() < deadEndChance;
            boolean bQ1  = random.nextFloat() < deadEndChance * 0.75f;
            boolean bQ3  = random.nextFloat() < deadEndChance * 0.75f;
            int mask = NORTH | SOUTH | (bMid ? WEST : 0) | (bQ1 ? WEST_2 : 0) | (bQ3 ? WEST_3 : 0);
            // Identical to run 1 except the boxes use burrowX2, shifting the run 15 blocks east so
            // it lines up with the connector's east end.
            BoundingBox bBox = box(burrowX2, baseY, curZ, BURROW_W, BURROW_H, burrowLen);
            pieces.add(new MinotaurMazePiece(MinotaurMazePiece.RoomKind.BURROW, bBox, Direction.SOUTH,
                    seed[0]++, mask, palette));
            reserved.add(bBox);
            if (bMid) roots.add(buildDeadNodeTree(burrowX2, baseY, curZ + burrowLen / 2, 0, seed, random));
            if (bQ1)  roots.add(buildDeadNodeTree(burrowX2, baseY, curZ + qLen,          0, seed, random));
            if (bQ3)  roots.add(buildDeadNodeTree(burrowX2, baseY, curZ + burrowLen - qLen, 0, seed, random));
            curZ += burrowLen;
        }

        // ── Torus room ────────────────────────────────────────────────────────
        // Room is centered on run2PathMidX = run1PathMidX + 15.
        int torusX1 = run2PathMidX - TORUS_SIZE / 2; // room x-min
        BoundingBox torusBox = box(torusX1, baseY, curZ, TORUS_SIZE, TORUS_H, TORUS_SIZE);
        pieces.add(new MinotaurMazePiece(MinotaurMazePiece.RoomKind.TORUS, torusBox, Direction.SOUTH,
                seed[0], NORTH, palette));
        reserved.add(torusBox);

        // ── Place dead-end chains (sorted longest-first) ──────────────────────
        roots.sort(Comparator.comparingInt(DeadNode::chainLen).reversed());
        for (DeadNode root : roots) placeChain(pieces, reserved, root, palette);

        return pieces;
    }

    /**
     * Recurses down the chain and stops at the first overlapping node, so every descendant of a
     * rejected node is dropped too.
     */
    private void placeChain(List<MinotaurMazePiece> pieces, List<BoundingBox> reserved,
                             DeadNode node, MinotaurMazePiece.PaletteKind palette) {
        if (node == null) return;
        if (overlapsAny(reserved, node.box)) return;
        pieces.add(new MinotaurMazePiece(MinotaurMazePiece.RoomKind.DEAD_END,
                node.box, node.facing, node.seed, node.mask, palette));
        reserved.add(node.box);
        placeChain(pieces, reserved, node.child, palette);
    }

    /**
     * Builds a room whose east edge sits one block west of parentX1, extending 10..19 blocks west
     * and 9 blocks in Z centred on midZ: for midZ = 40 it spans Z 36..44.
     */
    private DeadNode buildDeadNodeTree(int parentX1, int baseY, int midZ, int depth,
                                        long[] seed, RandomSource random) {
        int deadDepth = 10 + random.nextInt(10);
        int deadX2 = parentX1 - 1;
        int deadX1 = deadX2 - deadDepth + 1;
        int deadZ1 = midZ - DEAD_END_W / 2;
        int deadZ2 = deadZ1 + DEAD_END_W - 1;
        int deadMidX = (deadX1 + deadX2) / 2;

        // Only nodes shallower than branchDepth may branch, with a 0.65 chance; the child
        // direction is then uniform over west, south and north.
        boolean hasBranch = depth < branchDepth && random.nextFloat() < 0.65f;
        int childDir = hasBranch ? random.nextInt(3) : -1; // 0=west, 1=south, 2=north
        // EAST is always set because the parent lies east; childBit adds the opening toward the
        // child, if any.
        int childBit = childDir == 0 ? WEST : childDir == 1 ? SOUTH : childDir == 2 ? NORTH : 0;

        DeadNode node = new DeadNode(
                new BoundingBox(deadX1, baseY, deadZ1, deadX2, baseY + DEAD_END_H - 1, deadZ2),
                Direction.WEST, EAST | childBit, seed[0]++);

        if (childDir == 0) {
            // A west child continues the chain from this room's west edge on the same midZ, one
            // depth deeper.
            node.child = buildDeadNodeTree(deadX1, baseY, midZ, depth + 1, seed, random);
        } else if (childDir == 1) {
            // A south strip is a leaf: 10..17 deep, 9 wide centred on deadMidX, e.g. deadX1 = 5
            // and deadX2 = 16 give deadMidX 10 and X 6..14; it starts just south of deadZ2 and
            // opens NORTH back to this room.
            int stripDepth = 10 + random.nextInt(8);
            int stripX1 = deadMidX - DEAD_END_W / 2;
            node.child = new DeadNode(
                    new BoundingBox(stripX1, baseY, deadZ2 + 1,
                            stripX1 + DEAD_END_W - 1, baseY + DEAD_END_H - 1, deadZ2 + stripDepth),
                    Direction.SOUTH, NORTH, seed[0]++);
        } else if (childDir == 2) {
            // The mirror case northward, ending one block north of deadZ1 and opening SOUTH.
            int stripDepth = 10 + random.nextInt(8);
            int stripX1 = deadMidX - DEAD_END_W / 2;
            node.child = new DeadNode(
                    new BoundingBox(stripX1, baseY, deadZ1 - stripDepth,
                            stripX1 + DEAD_END_W - 1, baseY + DEAD_END_H - 1, deadZ1 - 1),
                    Direction.NORTH, SOUTH, seed[0]++);
        }
        return node;
    }

    private static boolean overlapsAny(List<BoundingBox> reserved, BoundingBox box) {
        for (BoundingBox r : reserved) if (overlaps(r, box)) return true;
        return false;
    }

    /**
     * Strict comparisons on inclusive bounds mean boxes sharing only one boundary plane count as
     * apart: X 0..10 and 10..20 fail 10 > 10, so they do not overlap.
     */
    private static boolean overlaps(BoundingBox a, BoundingBox b) {
        return a.minX() < b.maxX() && a.maxX() > b.minX()
                && a.minY() < b.maxY() && a.maxY() > b.minY()
                && a.minZ() < b.maxZ() && a.maxZ() > b.minZ();
    }

    /**
     * Converts a size to inclusive max corners, e.g. x1 = 0 with w = 11 gives maxX 10.
     */
    private static BoundingBox box(int x1, int y1, int z1, int w, int h, int d) {
        return new BoundingBox(x1, y1, z1, x1 + w - 1, y1 + h - 1, z1 + d - 1);
    }
}
