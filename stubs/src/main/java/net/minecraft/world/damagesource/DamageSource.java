// Stand-in for Minecraft 1.21.1 (host): what caused a piece of damage.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class DamageSource {
	private final Holder<DamageType> type;
	private final Entity causingEntity;

	public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
		this.type = type;
		this.causingEntity = causingEntity;
	}

	public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
	public DamageSource(Holder<DamageType> type) { this(type, null, null); }
	public Entity getEntity() { return causingEntity; }
	public boolean isGenericKill() { return type.value().msgId().equals("genericKill"); } // stand-in only: kill damage passes invulnerability
}
