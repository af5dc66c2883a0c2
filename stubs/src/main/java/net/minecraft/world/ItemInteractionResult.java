// Stand-in for Minecraft 1.21.1 (host): the outcome of using an item on a block.
package net.minecraft.world;

public enum ItemInteractionResult {
	SUCCESS, CONSUME, PASS_TO_DEFAULT_BLOCK_INTERACTION;

	public boolean consumesAction() { return this != PASS_TO_DEFAULT_BLOCK_INTERACTION; }

	public static ItemInteractionResult sidedSuccess(boolean isClientSide) { return isClientSide ? SUCCESS : CONSUME; }

	public InteractionResult result() { return switch (this) { case SUCCESS -> InteractionResult.SUCCESS; case CONSUME -> InteractionResult.CONSUME; default -> InteractionResult.PASS; }; }
}
