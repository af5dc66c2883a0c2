// Stand-in for Minecraft 1.21.1 (host): what caused a piece of damage.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
	private final Holder<DamageType> type;
	private final Entity causingEntity, directEntity;

	public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
		this.type = type;
		this.directEntity = directEntity;
		this.causingEntity = causingEntity;
	}

	public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
	public DamageSource(Holder<DamageType> type) { this(type, null, null); }

	public Entity getDirectEntity() { return directEntity; }
	public Entity getEntity() { return causingEntity; }
	public String getMsgId() { return type.value().msgId(); }
	public DamageType type() { return type.value(); }
	public Holder<DamageType> typeHolder() { return type; }

	public boolean is(ResourceKey<DamageType> key) {
		return typeHolder().is(key) || key.location().getPath().equals(DamageSources.pathOf(type.value()));
	}

	/** Kill damage passes through invulnerability. */
	public boolean isGenericKill() { return is(DamageTypes.GENERIC_KILL); } // stand-in only

	@Override
	public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
