// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.Direction;

public final class BlockStateProperties {

    public static final Property<Integer> ROTATION_16 = new Property<>("rotation", IntStream.range(0, 16).boxed().toList());
    /**
     * Y is listed first, so it is the default here; Minecraft's axis property lists x, y, z, and
     * each block registers its own default.
     */
    public static final Property<Direction.Axis> AXIS = new Property<>("axis",
            List.of(Direction.Axis.Y, Direction.Axis.X, Direction.Axis.Z));
    public static final Property<Direction> FACING = new Property<>("facing", List.of(Direction.NORTH,
            Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP, Direction.DOWN));
    public static final Property<Direction> HORIZONTAL_FACING = new Property<>("facing",
            List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST));
    public static final Property<Boolean> NORTH = bool("north");
    public static final Property<Boolean> SOUTH = bool("south");
    public static final Property<Boolean> HANGING = bool("hanging");

    private BlockStateProperties() {}

    private static Property<Boolean> bool(String name) {
        return new Property<>(name, List.of(false, true));
    }
}
