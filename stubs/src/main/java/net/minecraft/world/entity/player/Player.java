// Stand-in for Minecraft 1.21.1 (host): a player with inventory, abilities, cooldowns and an open menu.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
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
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	protected final Abilities abilities = new Abilities();
	private final ItemCooldowns cooldowns = createItemCooldowns();
	public AbstractContainerMenu containerMenu;
	private final String name;

	public Player(Level level, BlockPos pos, float yRot, String name) { // stand-in only (the game takes a GameProfile)
		super(EntityType.PLAYER, level);
		this.name = name;
		moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0F);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1).add(Attributes.MOVEMENT_SPEED, 0.1F)
				.add(Attributes.ATTACK_SPEED).add(Attributes.LUCK).add(Attributes.BLOCK_INTERACTION_RANGE, 4.5)
				.add(Attributes.ENTITY_INTERACTION_RANGE, 3);
	}

	protected ItemCooldowns createItemCooldowns() { return new ItemCooldowns(); }

	public Inventory getInventory() { return inventory; }
	public Abilities getAbilities() { return abilities; }
	public ItemCooldowns getCooldowns() { return cooldowns; }
	public abstract boolean isSpectator();
	public abstract boolean isCreative();
	@Override public boolean hasInfiniteMaterials() { return abilities.instabuild; }

	@Override
	public boolean isInvulnerableTo(net.minecraft.world.damagesource.DamageSource source) {
		return super.isInvulnerableTo(source) || abilities.invulnerable && !source.isGenericKill();
	}
	public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
	@Override public Component getName() { return Component.literal(name); }
	public String getScoreboardName() { return name; }
	public void displayClientMessage(Component message, boolean actionBar) {}
	public OptionalInt openMenu(MenuProvider menu) { return OptionalInt.empty(); }
	public void closeContainer() { containerMenu = null; }

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return switch (slot.getType()) {
			case HAND -> slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : inventory.offhand.get(0);
			case HUMANOID_ARMOR -> inventory.armor.get(slot.getIndex());
			default -> ItemStack.EMPTY;
		};
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		switch (slot.getType()) {
			case HAND -> {
				if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.selected, stack);
				else inventory.offhand.set(0, stack);
			}
			case HUMANOID_ARMOR -> inventory.armor.set(slot.getIndex(), stack);
			default -> {}
		}
	}

	/** Throws a stack into the world in front of the player. */
	public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }

	public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
		if (stack.isEmpty()) return null;
		ItemEntity e = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
		e.setPickUpDelay(40);
		if (dropAround) {
			float f = random.nextFloat() * 0.5F, a = random.nextFloat() * (float) (Math.PI * 2);
			e.setDeltaMovement(-Math.sin(a) * f, 0.2, Math.cos(a) * f);
		} else {
			Vec3 look = getLookAngle();
			e.setDeltaMovement(look.x * 0.3, look.y * 0.3 + 0.1, look.z * 0.3);
		}
		if (!level().isClientSide()) level().addFreshEntity(e);
		return e;
	}

	/** Posts PlayerTickEvent.Pre and .Post around the living tick; picks up items it touches. */
	@Override
	public void tick() {
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
		super.tick();
		cooldowns.tick();
		if (!level().isClientSide() && containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
		if (!level().isClientSide() && isAlive() && !isSpectator())
			for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.5, 1.0)))
				item.playerTouch(this);
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
	}

	public enum BedSleepingProblem {
		NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW(Component.translatable("block.minecraft.bed.no_sleep")),
		TOO_FAR_AWAY(Component.translatable("block.minecraft.bed.too_far_away")), OBSTRUCTED(Component.translatable("block.minecraft.bed.obstructed")),
		OTHER_PROBLEM, NOT_SAFE(Component.translatable("block.minecraft.bed.not_safe"));

		private final Component message;

		BedSleepingProblem() { this(null); }
		BedSleepingProblem(Component message) { this.message = message; }

		public Component getMessage() { return message; }
	}
}
