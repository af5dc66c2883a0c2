package de.renvano.manufactio;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;

/**
 * A machine in a box: used on a block it deploys its structure template in front of the clicked
 * face, turned to face the player.
 */
public class PackageItem extends Item {
	final ResourceLocation structure;

	public PackageItem(ResourceLocation structure, Item.Properties props) {
		super(props);
		this.structure = structure;
	}

	/**
	 * Places the template with its origin at anchor, turned from its NORTH layout to facing
	 * (EAST is a clockwise quarter turn). Places nothing and returns the error when the template is
	 * missing or any cell it fills holds a block that cannot be replaced; empty on success.
	 */
	public static Optional<Component> deploy(Level level, ResourceLocation structure, BlockPos anchor, Direction facing) {
		ServerLevel sl = (ServerLevel) level;
		var template = sl.getStructureManager().get(structure);
		if (template.isEmpty())
			return Optional.of(Component.translatable("message.manufactio.package.missing", structure.toString()));
		var settings = new StructurePlaceSettings().setRotation(switch (facing) {
			case EAST -> Rotation.CLOCKWISE_90;
			case SOUTH -> Rotation.CLOCKWISE_180;
			case WEST -> Rotation.COUNTERCLOCKWISE_90;
			default -> Rotation.NONE;
		});
		BoundingBox box = template.get().getBoundingBox(settings, anchor);
		for (BlockPos p : BlockPos.betweenClosed(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ()))
			if (!level.getBlockState(p).canBeReplaced())
				return Optional.of(Component.translatable("message.manufactio.package.blocked", p.getX(), p.getY(), p.getZ()));
		template.get().placeInWorld(sl, anchor, anchor, settings, level.random, Block.UPDATE_ALL);
		return Optional.empty();
	}

	@Override
	public InteractionResult useOn(UseOnContext ctx) {
		Level level = ctx.getLevel();
		if (level.isClientSide) return InteractionResult.SUCCESS;
		Player player = ctx.getPlayer();
		// The layout's front points back at the player.
		var err = deploy(level, structure, ctx.getClickedPos().relative(ctx.getClickedFace()),
				ctx.getHorizontalDirection().getOpposite());
		if (err.isPresent()) {
			if (player != null) player.displayClientMessage(err.get(), true);
			return InteractionResult.FAIL;
		}
		if (player == null || !player.getAbilities().instabuild) ctx.getItemInHand().shrink(1);
		return InteractionResult.CONSUME;
	}
}
