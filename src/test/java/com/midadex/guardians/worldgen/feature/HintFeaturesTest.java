/*
 * Tests the nine hint features by placing each one with Main.placeFeature into a fresh
 * WorldGenRegion and inspecting only the blocks it changed. place builds the level by passing
 * !nether to DimensionType, so a nether level is built with false, the same flag the skylight test
 * uses; it fails unless placement reports success. where, at and onlyAt then filter the changed
 * blocks by kind, position or height. Most tests repeat over SEEDS seeds and check ranges, since
 * counts and shapes vary with the seed.
 */
package com.midadex.guardians.worldgen.feature;

import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each hint placed as the game places it, at (0, 64, 0) on the flat level whose ground top is y 63. */
class HintFeaturesTest {

    /**
     * Each looping test tries seeds 0 to 11.
     */
    private static final int SEEDS = 12;

    @BeforeAll
    static void start() throws ReflectiveOperationException {
        Main.loadMods();
    }

    private static WorldGenRegion place(String hint, boolean nether, long seed) {
        WorldGenRegion level = new WorldGenRegion(new DimensionType(!nether));
        // A feature that declines to place fails the test here, before any block is checked.
        assertTrue(Main.placeFeature(level, ResourceLocation.fromNamespaceAndPath("trial_guardians", hint),
                new BlockPos(0, 64, 0), seed));
        return level;
    }

    private static Map<BlockPos, BlockState> blocks(String hint, boolean nether, long seed) {
        return place(hint, nether, seed).getChangedBlocks();
    }

    private static List<BlockPos> where(Map<BlockPos, BlockState> blocks, Block... kinds) {
        // Set.of throws on a repeated element, so naming a block twice in kinds fails.
        Set<Block> wanted = Set.of(kinds);
        return blocks.entrySet().stream().filter(e -> wanted.contains(e.getValue().getBlock())).map(Map.Entry::getKey).toList();
    }

    private static BlockState at(Map<BlockPos, BlockState> blocks, int x, int y, int z) {
        // Gives null for a position the feature left unchanged, so a chained getBlock or is call
        // throws instead of failing an assertion.
        return blocks.get(new BlockPos(x, y, z));
    }

    /** Every block set at height y is one of the kinds. */
    private static long onlyAt(Map<BlockPos, BlockState> blocks, int y, Block... kinds) {
        List<BlockPos> layer = blocks.keySet().stream().filter(p -> p.getY() == y).toList();
        // The layer's count must equal the count of matching blocks at y, so any other kind at y
        // breaks the equality. An empty layer passes and returns 0. For example, five blocks at y
        // 63, four of them gravel, fail when only gravel is allowed.
        assertEquals(layer.size(), where(blocks, kinds).stream().filter(p -> p.getY() == y).count(), "y " + y + ": " + blocks);
        return layer.size();
    }

    @Test
    void hydraAndMinotaurHintsPlaceNothingWithoutSkylight() {
        for (String hint : List.of("hydra_hint_close", "hydra_hint_medium", "hydra_hint_far",
                "minotaur_hint_close", "minotaur_hint_medium", "minotaur_hint_far")) {
            // This level is built directly with false, which the hydra and minotaur hints refuse:
            // placement must report failure and change nothing.
            WorldGenRegion level = new WorldGenRegion(new DimensionType(false));
            assertFalse(Main.placeFeature(level, ResourceLocation.fromNamespaceAndPath("trial_guardians", hint),
                    new BlockPos(0, 64, 0), 1), hint);
            assertTrue(level.getChangedBlocks().isEmpty(), hint);
        }
    }

    @Test
    void hydraCloseStandsTwoToFiveFencePikesToppedWithSkullsOrHeads() {
        for (long seed = 0; seed < SEEDS; seed++) {
            Map<BlockPos, BlockState> blocks = blocks("hydra_hint_close", false, seed);
            List<BlockPos> fences = where(blocks, DARK_OAK_FENCE, JUNGLE_FENCE);
            // Each pike is a fence at y 64 under a skull or head at y 65.
            assertTrue(fences.size() >= 2 && fences.size() <= 5, blocks::toString);
            for (BlockPos fence : fences) {
                assertEquals(64, fence.getY());
                assertTrue(Set.of(SKELETON_SKULL, ZOMBIE_HEAD).contains(at(blocks, fence.getX(), 65, fence.getZ()).getBlock()));
            }
            // Two blocks per pike and nothing else, so three pikes must change exactly six blocks.
            assertEquals(2 * fences.size(), blocks.size());
        }
    }

    @Test
    void hydraMediumGougesTheTopGroundBlockOutFromTheOrigin() {
        for (long seed = 0; seed < SEEDS; seed++) {
            Map<BlockPos, BlockState> blocks = blocks("hydra_hint_medium", false, seed);
            // This count equals the whole map, so every change is a gouged block at ground level y
            // 63 and nothing is set above or below it.
            assertEquals(blocks.size(), onlyAt(blocks, 63, COARSE_DIRT, TUFF, ROOTED_DIRT, GRAVEL, MUD));
            assertNotNull(at(blocks, 0, 63, 0));
            // 2-4 gouges of 4-10 steps, the side block one step beside the gouge
            assertTrue(blocks.size() >= 4 && blocks.keySet().stream().allMatch(p -> p.getX() * p.getX() + p.getZ() * p.getZ() <= 12 * 12));
        }
    }

    @Test
    void hydraFarLaysAnErodedPathOfEightToEighteenStepsWithTheOddSkull() {
        for (long seed = 0; seed < SEEDS; seed++) {
            Map<BlockPos, BlockState> blocks = blocks("hydra_hint_far", false, seed);
            long path = onlyAt(blocks, 63, DIRT_PATH, GRAVEL, COBBLESTONE);
            // Eight to eighteen steps, each three to five blocks wide, give between 24 and 90 path
            // blocks.
            assertTrue(path >= 8 * 3 && path <= 18 * 5, "path " + path);
            // Whatever is not path must be a skull or head at y 64.
            assertEquals(blocks.size() - path, onlyAt(blocks, 64, SKELETON_SKULL, ZOMBIE_HEAD));
        }
    }

    @Test
    void minotaurCloseStandsSkullPikesOnCobblestoneAmidDecor() {
        for (long seed = 0; seed < SEEDS; seed++) {
            Map<BlockPos, BlockState> blocks = blocks("minotaur_hint_close", false, seed);
            List<BlockPos> skulls = where(blocks, SKELETON_SKULL);
            assertTrue(skulls.size() >= 2 && skulls.size() <= 5, blocks::toString);
            for (BlockPos skull : skulls) {
                assertTrue(at(blocks, skull.getX(), skull.getY() - 1, skull.getZ()).is(DARK_OAK_FENCE));
                assertTrue(at(blocks, skull.getX(), skull.getY() - 2, skull.getZ()).is(DARK_OAK_FENCE));
                assertTrue(at(blocks, skull.getX(), skull.getY() - 3, skull.getZ()).is(COBBLESTONE));
            }
            // Each pike is four blocks: a skull, two fences and cobblestone. The rest is decor, so
            // 15 blocks with three skulls leaves 3.
            int decor = blocks.size() - 4 * skulls.size();
            assertTrue(decor >= 3 && decor <= 6, blocks::toString);
        }
    }

    @Test
    void minotaurMediumDigsATrenchEndingInACraterWithDebrisPastIt() {
        for (long seed = 0; seed < SEEDS; seed++) {
            Map<BlockPos, BlockState> blocks = blocks("minotaur_hint_medium", false, seed);
            // The return value is unused; this only checks that anything at y 62 is coarse dirt.
            onlyAt(blocks, 62, COARSE_DIRT);
            // the trench (6-12) and, over its last steps, a crater disc of radius 3-5 (at least 29 columns)
            long ground = onlyAt(blocks, 63, COARSE_DIRT, GRAVEL, CRACKED_STONE_BRICKS, MUD, COBBLESTONE);
            // 29 is the column count of a radius-3 disc: 7 + 2 * 5 + 2 * 5 + 2 for x = 0, ±1, ±2
            // and ±3.
            assertTrue(ground >= 3 + 29, "ground " + ground);
            // At least one debris block must stand above ground.
            assertTrue(onlyAt(blocks, 64, CRACKED_STONE_BRICKS, OAK_PLANKS, GRAVEL) >= 1);
            assertNotNull(at(blocks, 0, 63, 0));
        }
    }

    @Test
    void minotaurFarLaysARoadWithHayFencesAndBarrelsOnItsEdges() {
        for (long seed = 0; seed < SEEDS; seed++) {
            WorldGenRegion level = place("minotaur_hint_far", false, seed);
            Map<BlockPos, BlockState> blocks = level.getChangedBlocks();
            long road = onlyAt(blocks, 63, COBBLESTONE, GRAVEL, COARSE_DIRT);
            // Twelve to twenty steps, each three to five wide, give 36 to 100 road blocks.
            assertTrue(road >= 12 * 3 && road <= 20 * 5, "road " + road);
            onlyAt(blocks, 64, HAY_BLOCK, OAK_FENCE, BARREL);
            for (BlockPos barrel : where(blocks, BARREL)) {
                // Each barrel must carry a randomizable container block entity, not just the
                // block.
                assertTrue(level.getBlockEntity(barrel) instanceof RandomizableContainerBlockEntity);
            }
        }
    }

    @Test
    void phoenixCloseBuildsPyresAndInTheNetherACampfireWithSkullPosts() {
        for (long seed = 0; seed < SEEDS; seed++) {
            Map<BlockPos, BlockState> blocks = blocks("phoenix_hint_close", false, seed);
            List<BlockPos> campfires = where(blocks, CAMPFIRE);
            assertTrue(campfires.size() >= 1 && campfires.size() <= 3, blocks::toString);
            for (BlockPos fire : campfires) {
                assertEquals(64, fire.getY());
                // The block east of each campfire, at ground level, must be coarse dirt or
                // blackstone.
                assertTrue(Set.of(COARSE_DIRT, BLACKSTONE).contains(at(blocks, fire.getX() + 1, 63, fire.getZ()).getBlock()));
            }
            for (BlockPos skull : where(blocks, SKELETON_SKULL)) {
                assertTrue(at(blocks, skull.getX(), skull.getY() - 1, skull.getZ()).is(DARK_OAK_FENCE));
            }

            Map<BlockPos, BlockState> nether = blocks("phoenix_hint_close", true, seed);
            // In the nether, a campfire stands at the placing position itself.
            assertTrue(at(nether, 0, 64, 0).is(CAMPFIRE));
            onlyAt(nether, 64, CAMPFIRE, NETHERRACK, DARK_OAK_FENCE);
            for (BlockPos fence : where(nether, DARK_OAK_FENCE)) {
                // Manhattan distance 2 allows eight posts: (±2, 0), (0, ±2) and (±1, ±1).
                assertEquals(2, Math.abs(fence.getX()) + Math.abs(fence.getZ()));
                assertTrue(at(nether, fence.getX(), 65, fence.getZ()).is(SKELETON_SKULL));
            }
        }
    }

    @Test
    void phoenixMediumScorchesCirclesAndInTheNetherOneScarAtTheOrigin() {
        for (long seed = 0; seed < SEEDS; seed++) {
            Map<BlockPos, BlockState> blocks = blocks("phoenix_hint_medium", false, seed);
            long scorched = onlyAt(blocks, 63, MAGMA_BLOCK, COARSE_DIRT, CRACKED_STONE_BRICKS, SMOOTH_BASALT, BLACKSTONE);
            // Every change is scorched ground at y 63, and there are at least the 29 blocks of a
            // radius-3 disc.
            assertTrue(scorched == blocks.size() && scorched >= 29, "scorched " + scorched);

            Map<BlockPos, BlockState> nether = blocks("phoenix_hint_medium", true, seed);
            // In the nether, the scar is laid at y 64 instead.
            assertEquals(nether.size(), onlyAt(nether, 64, MAGMA_BLOCK, COARSE_DIRT, CRACKED_STONE_BRICKS, BASALT, BLACKSTONE));
            // a disc of radius 3-5 centred on the origin
            assertTrue(nether.size() >= 29 && nether.keySet().stream().allMatch(p -> p.getX() * p.getX() + p.getZ() * p.getZ() <= 5 * 5
                    && nether.containsKey(new BlockPos(-p.getX(), 64, -p.getZ()))), nether::toString);
        }
    }

    @Test
    void phoenixFarBurnsATrailWithCampfiresAndInTheNetherAScorchedLineWithSideSpurs() {
        for (long seed = 0; seed < SEEDS; seed++) {
            Map<BlockPos, BlockState> blocks = blocks("phoenix_hint_far", false, seed);
            assertTrue(onlyAt(blocks, 63, DIRT_PATH, GRAY_CONCRETE_POWDER, SMOOTH_BASALT, BLACKSTONE) >= 12 * 3);
            assertTrue(onlyAt(blocks, 64, CAMPFIRE) >= 2);

            Map<BlockPos, BlockState> nether = blocks("phoenix_hint_far", true, seed);
            onlyAt(nether, 64, BASALT, NETHERRACK, BLACKSTONE, SMOOTH_BASALT);
            // The line runs along x when every block stays within one of z = 0. along and across
            // then read each position in the line's own frame.
            boolean alongX = nether.keySet().stream().allMatch(p -> Math.abs(p.getZ()) <= 1);
            ToIntFunction<BlockPos> along = p -> alongX ? p.getX() : p.getZ();
            ToIntFunction<BlockPos> across = p -> alongX ? p.getZ() : p.getX();
            // Line blocks are those on the axis itself, and their along-coordinates must all lie
            // on one side of the origin.
            List<Integer> line = nether.keySet().stream().filter(p -> across.applyAsInt(p) == 0).map(along::applyAsInt).toList();
            // a straight line out from the origin, 8-14 long, with spurs one block to its side
            assertTrue(line.size() >= 8 && line.size() <= 14 && (line.stream().allMatch(a -> a >= 0)
                    || line.stream().allMatch(a -> a <= 0)), nether::toString);
            // Spurs are the off-axis blocks, and each one must sit beside a block of the line.
            List<BlockPos> spurs = nether.keySet().stream().filter(p -> across.applyAsInt(p) != 0).toList();
            assertFalse(spurs.isEmpty(), nether::toString);
            assertTrue(spurs.stream().allMatch(p -> line.contains(along.applyAsInt(p))), nether::toString);
        }
    }
}
