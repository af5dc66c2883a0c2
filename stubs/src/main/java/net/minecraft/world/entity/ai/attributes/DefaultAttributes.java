// Stand-in for Minecraft 1.21.1 (host): default attribute suppliers per living entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
	private static Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers;

	private static Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers() {
		if (suppliers == null) suppliers = Map.of(
				EntityType.ZOMBIE, Zombie.createAttributes().build(),
				EntityType.HUSK, Zombie.createAttributes().build(),
				EntityType.SPIDER, Spider.createAttributes().build(),
				EntityType.CAVE_SPIDER, CaveSpider.createCaveSpider().build(),
				EntityType.SKELETON, AbstractSkeleton.createAttributes().build(),
				EntityType.CREEPER, Creeper.createAttributes().build(),
				EntityType.VILLAGER, Villager.createAttributes().build(),
				EntityType.PLAYER, Player.createAttributes().build());
		return suppliers;
	}

	public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
		AttributeSupplier s = suppliers().get(type);
		return s != null ? s : LivingEntity.createLivingAttributes().build();
	}
}
