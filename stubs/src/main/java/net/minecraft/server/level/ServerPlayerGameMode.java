// Stand-in for Minecraft 1.21.1 (host): a server player's game mode and its use and breaking of items and blocks.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
	protected final ServerPlayer player;
	private GameType gameModeForPlayer = GameType.SURVIVAL;

	public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

	public boolean changeGameModeForPlayer(GameType type) {
		if (type == gameModeForPlayer) return false;
		gameModeForPlayer = type;
		Abilities a = player.getAbilities();
		boolean creative = type == GameType.CREATIVE, spectator = type == GameType.SPECTATOR;
		a.mayfly = a.invulnerable = creative || spectator;
		a.flying = spectator || a.flying && creative;
		a.instabuild = creative;
		a.mayBuild = !type.isBlockPlacingRestricted();
		return true;
	}

	public GameType getGameModeForPlayer() { return gameModeForPlayer; }
	public boolean isCreative() { return gameModeForPlayer.isCreative(); }

	/** Uses the held item in the air: Item.use, then the returned stack goes into the hand. */
	public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
		if (gameModeForPlayer == GameType.SPECTATOR || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
		InteractionResultHolder<ItemStack> r = stack.use(level, player, hand);
		if (r.getObject() != stack) player.setItemInHand(hand, r.getObject());
		return r.getResult();
	}

	/**
	 * Uses the held item on a block in the game's order: sneaking with an item skips the block; the block's
	 * useItemOn, then (if it passes to the default interaction, main hand) useWithoutItem; then the item's useOn.
	 */
	public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
		BlockState state = level.getBlockState(hit.getBlockPos());
		if (!player.isSecondaryUseActive() || player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty()) {
			ItemInteractionResult r = state.useItemOn(player.getItemInHand(hand), level, player, hand, hit);
			if (r.consumesAction()) return r.result();
			if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
				InteractionResult r2 = state.useWithoutItem(level, player, hit);
				if (r2.consumesAction()) return r2;
			}
		}
		if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
		int count = stack.getCount();
		InteractionResult r = stack.useOn(new UseOnContext(player, hand, hit));
		if (isCreative()) stack.setCount(count);
		return r;
	}

	/** A player breaks a block: Block.playerWillDestroy, then removal; drops unless in creative, and only with the correct tool where the block requires one. */
	public boolean destroyBlock(BlockPos pos) {
		Level level = player.level();
		BlockState state = level.getBlockState(pos);
		if (state.isAir() || gameModeForPlayer.isBlockPlacingRestricted()) return false;
		state.getBlock().playerWillDestroy(level, pos, state, player);
		return level.destroyBlock(pos, !isCreative() && player.hasCorrectToolForDrops(state), player);
	}
}
