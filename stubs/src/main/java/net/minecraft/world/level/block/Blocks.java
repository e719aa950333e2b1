// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.block;

import static net.minecraft.world.level.block.state.properties.BlockStateProperties.AXIS;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.NORTH;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.ROTATION_16;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.SOUTH;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.properties.Property;

/** The blocks that the mod and the flat level use, each with the properties that they set. */
public final class Blocks {

    public static final Block AIR = block("air");
    public static final Block ANDESITE = block("andesite");
    public static final Block BASALT = block("basalt");
    public static final Block BLACKSTONE = block("blackstone");
    public static final Block CAMPFIRE = block("campfire");
    public static final Block CLAY = block("clay");
    public static final Block COARSE_DIRT = block("coarse_dirt");
    public static final Block COBBLED_DEEPSLATE = block("cobbled_deepslate");
    public static final Block COBBLESTONE = block("cobblestone");
    public static final Block COPPER_ORE = block("copper_ore");
    public static final Block CRACKED_DEEPSLATE_BRICKS = block("cracked_deepslate_bricks");
    public static final Block CRACKED_DEEPSLATE_TILES = block("cracked_deepslate_tiles");
    public static final Block CRACKED_STONE_BRICKS = block("cracked_stone_bricks");
    public static final Block DARK_OAK_FENCE = block("dark_oak_fence");
    public static final Block DEEPSLATE = block("deepslate");
    public static final Block DEEPSLATE_BRICKS = block("deepslate_bricks");
    public static final Block DEEPSLATE_TILES = block("deepslate_tiles");
    public static final Block DIORITE = block("diorite");
    public static final Block DIRT_PATH = block("dirt_path");
    public static final Block DRIPSTONE_BLOCK = block("dripstone_block");
    public static final Block GOLD_ORE = block("gold_ore");
    public static final Block GRASS_BLOCK = block("grass_block");
    public static final Block GRAVEL = block("gravel");
    public static final Block GRAY_CONCRETE_POWDER = block("gray_concrete_powder");
    public static final Block IRON_ORE = block("iron_ore");
    public static final Block JUNGLE_FENCE = block("jungle_fence");
    public static final Block MAGMA_BLOCK = block("magma_block");
    public static final Block MOSSY_COBBLESTONE = block("mossy_cobblestone");
    public static final Block MUD = block("mud");
    public static final Block NETHERRACK = block("netherrack");
    /**
     * No connection properties here; Minecraft's fences have north, east, south, west and
     * waterlogged.
     */
    public static final Block OAK_FENCE = block("oak_fence");
    public static final Block OAK_PLANKS = block("oak_planks");
    public static final Block PACKED_MUD = block("packed_mud");
    public static final Block POLISHED_ANDESITE = block("polished_andesite");
    public static final Block ROOTED_DIRT = block("rooted_dirt");
    public static final Block SMOOTH_BASALT = block("smooth_basalt");
    public static final Block STONE = block("stone");
    public static final Block STONE_BRICKS = block("stone_bricks");
    public static final Block TUFF = block("tuff");
    public static final Block BONE_BLOCK = block("bone_block", AXIS);
    public static final Block CHAIN = block("chain", AXIS);
    public static final Block HAY_BLOCK = block("hay_block", AXIS);
    public static final Block STRIPPED_OAK_LOG = block("stripped_oak_log", AXIS);
    /**
     * Defaults to north here, the first listed facing; Minecraft's lightning rod defaults to up.
     */
    public static final Block LIGHTNING_ROD = block("lightning_rod", FACING);
    /**
     * Only north and south here; Minecraft's bars also have east, west and waterlogged.
     */
    public static final Block IRON_BARS = block("iron_bars", NORTH, SOUTH);
    public static final Block LADDER = block("ladder", HORIZONTAL_FACING);
    public static final Block SKELETON_SKULL = block("skeleton_skull", ROTATION_16);
    public static final Block ZOMBIE_HEAD = block("zombie_head", ROTATION_16);
    public static final Block SOUL_LANTERN = new LanternBlock("minecraft:soul_lantern");
    /**
     * Minecraft's barrel also has an open property and a BarrelBlockEntity.
     */
    public static final Block BARREL = new Block("minecraft:barrel", RandomizableContainerBlockEntity::new, FACING);
    /**
     * No facing, type or waterlogged properties here, unlike Minecraft's chest.
     */
    public static final Block CHEST = new Block("minecraft:chest", RandomizableContainerBlockEntity::new);
    /**
     * A plain block entity and no properties, unlike Minecraft's trial spawner.
     */
    public static final Block TRIAL_SPAWNER = new Block("minecraft:trial_spawner", BlockEntity::new);

    private Blocks() {}

    private static Block block(String name, Property<?>... properties) {
        return new Block("minecraft:" + name, null, properties);
    }
}
