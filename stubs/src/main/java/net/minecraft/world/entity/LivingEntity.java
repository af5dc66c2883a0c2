// Stand-in for Minecraft 1.21.1 (host): an entity with health, attributes, effects, hands and walking physics.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
	private final AttributeMap attributes;
	private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
	private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
	private float health, speed, lastHurt;
	private int deathTime, invulnerableTime, noJumpDelay, lastHurtByMobTimestamp;
	public float zza;
	protected boolean jumping;
	private LivingEntity lastHurtByMob;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
		health = getMaxHealth();
		refreshDimensions();
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED).add(Attributes.SCALE);
	}

	public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
	public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
	public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
	@Override float scaleFactor() { return attributes == null ? 1F : (float) getAttributeValue(Attributes.SCALE); }
	@Override public float maxUpStep() { return 0.6F; }
	@Override protected double getDefaultGravity() { return 0.08; }
	public float getSpeed() { return speed; }
	public void setSpeed(float speed) { this.speed = speed; }
	public void setJumping(boolean jumping) { this.jumping = jumping; }
	public void setHealth(float health) { this.health = Math.max(0F, Math.min(health, getMaxHealth())); }
	public boolean isDeadOrDying() { return health <= 0F; }
	@Override public boolean isAlive() { return !isRemoved() && health > 0F; }
	public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
	public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
	@Override public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

	/** Posts LivingIncomingDamageEvent; a cancelled event deals no damage. */
	@Override
	public boolean hurt(DamageSource source, float amount) {
		if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying()) return false;
		DamageContainer container = new DamageContainer(source, amount);
		if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled() || (amount = container.getNewDamage()) <= 0) return false;
		// The game lets sources tagged as bypassing the cooldown skip this check, but here every
		// source is held back. Armour, absorption and knockback, which the game applies, are
		// absent in this stub.
		if (invulnerableTime > 10) {
			if (amount <= lastHurt) return false;
			setHealth(health - amount + lastHurt);
		} else {
			invulnerableTime = 20;
			setHealth(health - amount);
		}
		lastHurt = amount;
		if (source.getEntity() instanceof LivingEntity l) {
			lastHurtByMob = l;
			lastHurtByMobTimestamp = tickCount;
		}
		if (isDeadOrDying()) die(source);
		return true;
	}

	/**
	 * Empty in this stub, while the game's version posts the death event, drops loot and
	 * experience and marks the entity dead.
	 */
	public void die(DamageSource source) {}

	public boolean addEffect(MobEffectInstance effect) {
		MobEffectInstance old = activeEffects.putIfAbsent(effect.getEffect(), effect);
		return old == null || old.update(effect);
	}

	public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
	public ItemStack getItemBySlot(EquipmentSlot slot) { return hands[slot.ordinal()]; }
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { hands[slot.ordinal()] = stack; }
	public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
	public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
	public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(EquipmentSlot.values()[hand.ordinal()]); }
	public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(EquipmentSlot.values()[hand.ordinal()], stack); }
	public boolean hasInfiniteMaterials() { return false; }

	/** Line of sight: no block collision shape between the eyes. */
	public boolean hasLineOfSight(Entity entity) {
		Vec3 a = getEyePosition(), d = entity.getEyePosition().subtract(a);
		// Tests points a quarter block apart, where the game clips one ray against block
		// colliders. It also has no 128-block limit and no same-level check.
		int steps = (int) Math.ceil(d.length() * 4);
		for (int i = 1; i < steps; i++) {
			BlockPos p = BlockPos.containing(a.add(d.scale(i / (double) steps)));
			if (!level().getBlockState(p).getCollisionShape(level(), p).isEmpty()) return false;
		}
		return true;
	}
	public void swing(InteractionHand hand) {} // only the client animates the arm

	@Override
	public void tick() {
		super.tick();
		if (invulnerableTime > 0) invulnerableTime--;
		if (isDeadOrDying() && ++deathTime >= 20) remove(RemovalReason.KILLED);
		activeEffects.values().removeIf(e -> !e.tickStandIn());
		if (!isRemoved()) aiStep();
		refreshDimensions();
	}

	/** AI, then a jump when wanted, then walking physics: input, gravity, drag and ground friction. */
	public void aiStep() {
		if (noJumpDelay > 0) noJumpDelay--;
		if (isDeadOrDying()) {
			jumping = false;
			zza = 0;
		} else serverAiStep();
		Vec3 v = getDeltaMovement();
		if (!jumping) noJumpDelay = 0;
		else if (onGround() && noJumpDelay == 0) {
			setDeltaMovement(v = new Vec3(v.x, Math.max(0.42, v.y), v.z));
			noJumpDelay = 10;
		}
		// Ground friction uses a fixed block friction of 0.6 times 0.91, where the game reads the
		// block under the mob. Fluids and climbing, which the game handles, are skipped.
		float friction = onGround() ? 0.546F : 0.91F;
		float accel = onGround() ? speed * 0.21600002F / (friction * friction * friction) : 0.02F;
		if (Math.abs(zza) > 1e-4) {
			double r = Math.toRadians(getYRot()), f = Math.min(1F, Math.abs(zza)) * Math.signum(zza) * accel;
			setDeltaMovement(v.add(-Math.sin(r) * f, 0, Math.cos(r) * f));
		}
		move(MoverType.SELF, getDeltaMovement());
		v = getDeltaMovement();
		setDeltaMovement(v.x * friction, (v.y - getDefaultGravity()) * 0.98F, v.z * friction);
	}

	protected void serverAiStep() {}
}
