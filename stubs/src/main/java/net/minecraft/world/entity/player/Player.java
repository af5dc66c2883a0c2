// Stand-in for Minecraft 1.21.1 (host): a player with inventory, abilities, cooldowns and an open menu.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	protected final Abilities abilities = new Abilities();
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	public AbstractContainerMenu containerMenu;
	private final String name;

	public Player(Level level, BlockPos pos, float yRot, String name) { // stand-in only (the game takes a GameProfile)
		super(EntityType.PLAYER, level);
		this.name = name;
		moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0F);
	}

	public static AttributeSupplier.Builder createAttributes() { return createLivingAttributes().add(Attributes.MOVEMENT_SPEED, 0.1); }
	public Inventory getInventory() { return inventory; }
	public Abilities getAbilities() { return abilities; }
	public ItemCooldowns getCooldowns() { return cooldowns; }
	public abstract boolean isSpectator();
	public abstract boolean isCreative();
	@Override public boolean hasInfiniteMaterials() { return abilities.instabuild; }
	@Override public boolean isInvulnerableTo(DamageSource source) { return super.isInvulnerableTo(source) || abilities.invulnerable && !source.isGenericKill(); }
	public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
	public boolean hasCorrectToolForDrops(BlockState state) { return !state.requiresCorrectToolForDrops() || inventory.getSelected().isCorrectToolForDrops(state); }
	@Override public Component getName() { return Component.literal(name); }
	public String getScoreboardName() { return name; }
	public void displayClientMessage(Component message, boolean actionBar) {}
	public OptionalInt openMenu(MenuProvider menu) { return OptionalInt.empty(); }
	/**
	 * The game points containerMenu back at the player's own inventory menu rather than null.
	 */
	public void closeContainer() { containerMenu = null; }

	/**
	 * Every slot but the main hand, armour slots too, reads the off hand here; the game returns
	 * armour for armour slots.
	 */
	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : inventory.offhand.get(0); }

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.selected, stack);
		else inventory.offhand.set(0, stack);
	}

	/** Throws a stack into the world from the player's eyes. */
	public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
		if (stack.isEmpty()) return null;
		// The game throws the item forward along the player's view and records the thrower when
		// asked; this stub ignores includeThrowerName and keeps the constructor's random spread.
		ItemEntity e = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
		e.setPickUpDelay(40);
		level().addFreshEntity(e);
		return e;
	}

	/** Posts PlayerTickEvent.Pre and .Post around the living tick; picks up items it touches. */
	@Override
	public void tick() {
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
		super.tick();
		cooldowns.tick();
		if (!level().isClientSide()) {
			if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
			if (isAlive() && !isSpectator())
				for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) item.playerTouch(this);
		}
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
	}

	public enum BedSleepingProblem { NOT_POSSIBLE_NOW, TOO_FAR_AWAY, OTHER_PROBLEM, NOT_SAFE }
}
