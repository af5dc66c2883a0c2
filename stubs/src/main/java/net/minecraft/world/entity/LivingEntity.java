// Stand-in for Minecraft 1.21.1 (host): an entity with health, attributes, effects, equipment and walking physics.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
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
	private final NonNullList<ItemStack> handItems = NonNullList.withSize(2, ItemStack.EMPTY);
	private final NonNullList<ItemStack> armorItems = NonNullList.withSize(4, ItemStack.EMPTY);
	private ItemStack bodyArmorItem = ItemStack.EMPTY;
	private float health;
	public int hurtTime, hurtDuration, deathTime, invulnerableTime;
	public float xxa, yya, zza;
	protected boolean jumping, dead;
	private int noJumpDelay;
	private float speed;
	public boolean swinging;
	public InteractionHand swingingArm;
	public int swingTime;
	protected float lastHurt;
	private LivingEntity lastHurtByMob;
	private int lastHurtByMobTimestamp;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
		health = getMaxHealth();
		refreshDimensions();
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
				.add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.MAX_ABSORPTION).add(Attributes.STEP_HEIGHT)
				.add(Attributes.SCALE).add(Attributes.GRAVITY).add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.FALL_DAMAGE_MULTIPLIER)
				.add(Attributes.JUMP_STRENGTH);
	}

	// ---- attributes ----
	public AttributeMap getAttributes() { return attributes; }
	public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
	public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
	public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
	public float getScale() { return attributes.hasAttribute(Attributes.SCALE) ? (float) getAttributeValue(Attributes.SCALE) : 1F; }
	@Override float scaleFactor() { return attributes == null ? 1F : getScale(); }
	@Override public float maxUpStep() { return attributes.hasAttribute(Attributes.STEP_HEIGHT) ? (float) getAttributeValue(Attributes.STEP_HEIGHT) : 0.6F; }
	@Override protected double getDefaultGravity() { return attributes.hasAttribute(Attributes.GRAVITY) ? getAttributeValue(Attributes.GRAVITY) : 0.08; }
	public float getSpeed() { return speed; }
	public void setSpeed(float speed) { this.speed = speed; }
	public void setJumping(boolean jumping) { this.jumping = jumping; }

	// ---- health ----
	public float getHealth() { return health; }
	public void setHealth(float health) { this.health = Math.max(0F, Math.min(health, getMaxHealth())); }
	public boolean isDeadOrDying() { return getHealth() <= 0F; }
	@Override public boolean isAlive() { return !isRemoved() && getHealth() > 0F; }
	public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
	public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

	public void setLastHurtByMob(LivingEntity mob) {
		lastHurtByMob = mob;
		lastHurtByMobTimestamp = tickCount;
	}

	@Override
	public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

	/** Posts LivingIncomingDamageEvent; a cancelled event deals no damage. */
	@Override
	public boolean hurt(DamageSource source, float amount) {
		if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying()) return false;
		DamageContainer container = new DamageContainer(source, amount);
		if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) return false;
		amount = container.getNewDamage();
		if (amount <= 0) return false;
		boolean full = true;
		if (invulnerableTime > 10 && !source.isGenericKill()) {
			if (amount <= lastHurt) return false;
			actuallyHurt(source, amount - lastHurt);
			lastHurt = amount;
			full = false;
		} else {
			lastHurt = amount;
			invulnerableTime = 20;
			actuallyHurt(source, amount);
			hurtDuration = 10;
			hurtTime = hurtDuration;
		}
		Entity attacker = source.getEntity();
		if (attacker instanceof LivingEntity l) setLastHurtByMob(l);
		if (full && attacker != null && source.getDirectEntity() == attacker) {
			double dx = attacker.getX() - getX(), dz = attacker.getZ() - getZ();
			knockback(0.4, dx, dz);
		}
		if (isDeadOrDying()) die(source);
		return true;
	}

	protected void actuallyHurt(DamageSource source, float amount) {
		if (isInvulnerableTo(source)) return;
		double armor = attributes.hasAttribute(Attributes.ARMOR) ? getAttributeValue(Attributes.ARMOR) : 0;
		if (!source.isGenericKill() && armor > 0) amount *= 1F - (float) Math.min(20, Math.max(armor / 5, armor - amount / 2)) / 25F;
		setHealth(getHealth() - amount);
	}

	public void knockback(double strength, double x, double z) {
		double res = attributes.hasAttribute(Attributes.KNOCKBACK_RESISTANCE) ? getAttributeValue(Attributes.KNOCKBACK_RESISTANCE) : 0;
		strength *= 1.0 - res;
		if (strength <= 0) return;
		Vec3 d = new Vec3(x, 0, z);
		if (d.lengthSqr() < 1e-7) return;
		d = d.normalize().scale(strength);
		Vec3 v = getDeltaMovement();
		setDeltaMovement(v.x / 2 - d.x, onGround() ? Math.min(0.4, v.y / 2 + strength) : v.y, v.z / 2 - d.z);
	}

	public void die(DamageSource source) {
		if (isRemoved() || dead) return;
		dead = true;
	}

	protected void tickDeath() {
		if (++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
	}

	// ---- effects ----
	public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

	public boolean addEffect(MobEffectInstance effect, Entity source) {
		MobEffectInstance old = activeEffects.get(effect.getEffect());
		if (old == null) {
			activeEffects.put(effect.getEffect(), effect);
			return true;
		}
		return old.update(effect);
	}

	public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
	public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
	public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

	@Override
	public boolean isCurrentlyGlowing() { return hasEffect(net.minecraft.world.effect.MobEffects.GLOWING); }

	// ---- equipment ----
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return switch (slot.getType()) {
			case HAND -> handItems.get(slot.getIndex());
			case HUMANOID_ARMOR -> armorItems.get(slot.getIndex());
			case ANIMAL_ARMOR -> bodyArmorItem;
		};
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		switch (slot.getType()) {
			case HAND -> handItems.set(slot.getIndex(), stack);
			case HUMANOID_ARMOR -> armorItems.set(slot.getIndex(), stack);
			case ANIMAL_ARMOR -> bodyArmorItem = stack;
		}
	}

	public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
	public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	public boolean hasInfiniteMaterials() { return false; }

	public void swing(InteractionHand hand) { swing(hand, false); }

	public void swing(InteractionHand hand, boolean updateSelf) {
		if (swinging && swingTime < 3) return;
		swingTime = -1;
		swinging = true;
		swingingArm = hand;
	}

	// ---- ticking ----
	@Override
	public void tick() {
		super.tick();
		if (invulnerableTime > 0) invulnerableTime--;
		if (hurtTime > 0) hurtTime--;
		if (swinging && ++swingTime >= 6) {
			swingTime = 0;
			swinging = false;
		}
		if (isDeadOrDying()) tickDeath();
		tickEffects();
		if (!isRemoved()) aiStep();
		refreshDimensions();
	}

	protected void tickEffects() {
		Iterator<MobEffectInstance> it = activeEffects.values().iterator();
		while (it.hasNext()) if (!it.next().tickStandIn()) it.remove();
	}

	protected boolean isImmobile() { return isDeadOrDying(); }

	public void aiStep() {
		if (noJumpDelay > 0) noJumpDelay--;
		Vec3 v = getDeltaMovement();
		setDeltaMovement(Math.abs(v.x) < 0.003 ? 0 : v.x, Math.abs(v.y) < 0.003 ? 0 : v.y, Math.abs(v.z) < 0.003 ? 0 : v.z);
		if (isImmobile()) {
			jumping = false;
			xxa = 0;
			zza = 0;
		} else serverAiStep();
		if (jumping && onGround() && noJumpDelay == 0) {
			jumpFromGround();
			noJumpDelay = 10;
		} else if (!jumping) noJumpDelay = 0;
		travel(new Vec3(xxa, yya, zza));
	}

	protected void serverAiStep() {}

	public void jumpFromGround() {
		double power = attributes.hasAttribute(Attributes.JUMP_STRENGTH) ? getAttributeValue(Attributes.JUMP_STRENGTH) : 0.42;
		Vec3 v = getDeltaMovement();
		setDeltaMovement(v.x, Math.max(power, v.y), v.z);
	}

	/** Walking physics: input acceleration, gravity, drag and ground friction (plain stone-like ground). */
	public void travel(Vec3 input) {
		float friction = onGround() ? 0.6F * 0.91F : 0.91F;
		float accel = onGround() ? getSpeed() * (0.21600002F / (friction * friction * friction)) : 0.02F;
		moveRelative(accel, input);
		move(MoverType.SELF, getDeltaMovement());
		Vec3 v = getDeltaMovement();
		double vy = v.y - getGravity();
		setDeltaMovement(v.x * friction, vy * 0.98F, v.z * friction);
	}

	public void moveRelative(float amount, Vec3 input) {
		double len = input.lengthSqr();
		if (len < 1e-7) return;
		Vec3 in = (len > 1 ? input.normalize() : input).scale(amount);
		double s = Math.sin(Math.toRadians(getYRot())), c = Math.cos(Math.toRadians(getYRot()));
		addDeltaMovement(new Vec3(in.x * c - in.z * s, in.y, in.z * c + in.x * s));
	}

	@Override
	protected void checkFallDamage(float distance) {
		double safe = attributes.hasAttribute(Attributes.SAFE_FALL_DISTANCE) ? getAttributeValue(Attributes.SAFE_FALL_DISTANCE) : 3;
		int damage = (int) Math.ceil(distance - safe);
		if (damage > 0) hurt(damageSources().fall(), damage);
	}

	// ---- saving ----
	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		tag.putFloat("Health", getHealth());
		tag.put("attributes", attributes.save());
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		if (tag.contains("attributes", Tag.TAG_LIST)) attributes.load(tag.getList("attributes", Tag.TAG_COMPOUND));
		if (tag.contains("Health", Tag.TAG_ANY_NUMERIC)) setHealth(tag.getFloat("Health"));
	}
}
