// Stand-in for Minecraft 1.21.1 (host): a server player's game mode and its use of items and blocks.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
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
	private GameType previousGameModeForPlayer;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.player = player;
		updateAbilities(gameModeForPlayer, player.getAbilities());
	}

	public boolean changeGameModeForPlayer(GameType type) {
		if (type == gameModeForPlayer) return false;
		setGameModeForPlayer(type, gameModeForPlayer);
		return true;
	}

	protected void setGameModeForPlayer(GameType type, GameType previous) {
		previousGameModeForPlayer = previous;
		gameModeForPlayer = type;
		updateAbilities(type, player.getAbilities());
	}

	private static void updateAbilities(GameType type, Abilities a) {
		boolean creative = type == GameType.CREATIVE, spectator = type == GameType.SPECTATOR;
		a.mayfly = creative || spectator;
		a.instabuild = creative;
		a.invulnerable = creative || spectator;
		a.mayBuild = !type.isBlockPlacingRestricted();
		if (!a.mayfly) a.flying = false;
		if (spectator) a.flying = true;
	}

	public GameType getGameModeForPlayer() { return gameModeForPlayer; }
	public boolean isSurvival() { return gameModeForPlayer.isSurvival(); }
	public boolean isCreative() { return gameModeForPlayer.isCreative(); }

	/** Uses the held item in the air: Item.use, then the returned stack goes into the hand. */
	public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
		if (gameModeForPlayer == GameType.SPECTATOR || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
		int count = stack.getCount(), damage = stack.getDamageValue();
		InteractionResultHolder<ItemStack> r = stack.use(level, player, hand);
		ItemStack result = r.getObject();
		if (result == stack && result.getCount() == count && result.getDamageValue() == damage) return r.getResult();
		if (isCreative() && result != ItemStack.EMPTY) {
			result.setCount(count);
			if (result.isDamageableItem() && result.getDamageValue() != damage) result.setDamageValue(damage);
		}
		player.setItemInHand(hand, result.isEmpty() ? ItemStack.EMPTY : result);
		return r.getResult();
	}

	/**
	 * Uses the held item on a block in the game's order: sneaking with an item skips the block; the block's
	 * useItemOn, then (if it passes to the default interaction, main hand) useWithoutItem; then the item's useOn.
	 */
	public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		BlockState state = level.getBlockState(hit.getBlockPos());
		if (gameModeForPlayer == GameType.SPECTATOR) {
			MenuProvider provider = state.getMenuProvider(level, hit.getBlockPos());
			if (provider == null) return InteractionResult.PASS;
			player.openMenu(provider);
			return InteractionResult.SUCCESS;
		}
		boolean hasItem = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
		boolean skipBlock = player.isSecondaryUseActive() && hasItem;
		if (!skipBlock) {
			ItemInteractionResult r = state.useItemOn(player.getItemInHand(hand), level, player, hand, hit);
			if (r.consumesAction()) return r.result();
			if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
				InteractionResult r2 = state.useWithoutItem(level, player, hit);
				if (r2.consumesAction()) return r2;
			}
		}
		if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
		UseOnContext ctx = new UseOnContext(player, hand, hit);
		if (isCreative()) {
			int count = stack.getCount();
			InteractionResult r = stack.useOn(ctx);
			stack.setCount(count);
			return r;
		}
		return stack.useOn(ctx);
	}
}
