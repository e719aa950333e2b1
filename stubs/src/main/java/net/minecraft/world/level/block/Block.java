// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {

    /** setBlock flags: send the change to clients; that and update the neighbours. */
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    private final String id;
    private final Supplier<BlockEntity> blockEntity;
    private final BlockState defaultState;

    /** A block; {@code blockEntity} makes the block entity that it carries, or is null. */
    public Block(String id, Supplier<BlockEntity> blockEntity, Property<?>... properties) {
        this.id = id;
        this.blockEntity = blockEntity;
        Map<Property<?>, Object> values = new LinkedHashMap<>();
        for (Property<?> property : properties) values.put(property, property.defaultValue());
        this.defaultState = new BlockState(this, values);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** A new block entity for a block set here, or null when the block has none. */
    public BlockEntity newBlockEntity() {
        // Takes no position or state, unlike Minecraft, where a block with an entity makes it from
        // both.
        return blockEntity == null ? null : blockEntity.get();
    }

    @Override
    public String toString() {
        // Only the id here; Minecraft's Block prints it wrapped as Block{id}.
        return id;
    }
}
