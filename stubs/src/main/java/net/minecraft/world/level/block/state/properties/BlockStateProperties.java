// Stand-in for Minecraft 1.21.1 (host): shared block state properties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
	public static final BooleanProperty LIT = BooleanProperty.create("lit");
	public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged");
	public static final DirectionProperty FACING = DirectionProperty.create("facing", Direction.values());
	public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
	public static final EnumProperty<Half> HALF = EnumProperty.create("half", Half.class);
	public static final EnumProperty<SlabType> SLAB_TYPE = EnumProperty.create("type", SlabType.class);
	public static final IntegerProperty AGE_15 = IntegerProperty.create("age", 0, 15);
}
