// Stand-in for Minecraft 1.21.1 (Mojang names), written from this mod's calls; not Minecraft's code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class LanternBlock extends Block {

    public static final Property<Boolean> HANGING = BlockStateProperties.HANGING;

    public LanternBlock(String id) {
        // Only hanging here; Minecraft's lantern is also waterloggable.
        super(id, null, HANGING);
    }
}
