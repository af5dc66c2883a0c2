// Stand-in for Minecraft 1.21.1 (host): default attribute suppliers per living entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
	private static Map<EntityType<?>, AttributeSupplier> suppliers; // made on first use: the types refer back here

	public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
		if (suppliers == null) suppliers = Map.of(EntityType.ZOMBIE, Zombie.createAttributes().build(), EntityType.HUSK, Zombie.createAttributes().build(),
				EntityType.SPIDER, Spider.createAttributes().build(), EntityType.SKELETON, Skeleton.createAttributes().build(),
				EntityType.CREEPER, Creeper.createAttributes().build(), EntityType.VILLAGER, Villager.createAttributes().build(),
				EntityType.PLAYER, Player.createAttributes().build());
		// An unlisted type gets the plain living attributes here, where the game's map lookup
		// gives null.
		return suppliers.getOrDefault(type, LivingEntity.createLivingAttributes().build());
	}
}
