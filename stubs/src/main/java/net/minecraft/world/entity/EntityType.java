// Stand-in for Minecraft 1.21.1 (host): the registered kinds of entity.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;

public class EntityType<T extends Entity> implements EntityTypeTest<Entity, T> {
	private final Holder.Reference<EntityType<?>> builtInRegistryHolder = BuiltInRegistries.ENTITY_TYPE.createIntrusiveHolder(this);
	public static final EntityType<Creeper> CREEPER = register("creeper", Creeper::new, 0.6F, 1.7F);
	public static final EntityType<Husk> HUSK = register("husk", Husk::new, 0.6F, 1.95F);
	public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F);
	public static final EntityType<Skeleton> SKELETON = register("skeleton", Skeleton::new, 0.6F, 1.99F);
	public static final EntityType<Spider> SPIDER = register("spider", Spider::new, 1.4F, 0.9F);
	public static final EntityType<Villager> VILLAGER = register("villager", Villager::new, 0.6F, 1.95F);
	public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6F, 1.95F);
	public static final EntityType<Player> PLAYER = register("player", (t, l) -> null, 0.6F, 1.8F);
	private final EntityFactory<T> factory;
	private final float width, height;

	private EntityType(EntityFactory<T> factory, float width, float height) {
		this.factory = factory;
		this.width = width;
		this.height = height;
	}

	private static <T extends Entity> EntityType<T> register(String key, EntityFactory<T> factory, float width, float height) {
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(key), new EntityType<>(factory, width, height));
	}

	public T create(Level level) { return factory.create(this, level); }

	/** Makes an entity from saved data (with its "id"), loaded from that data. */
	public static Optional<Entity> create(CompoundTag tag, Level level) {
		return Optional.ofNullable(ResourceLocation.tryParse(tag.getString("id"))).flatMap(BuiltInRegistries.ENTITY_TYPE::getOptional)
				.<Entity>map(t -> t.create(level)).map(e -> {
					e.load(tag);
					return e;
				});
	}

	/**
	 * Unlike the game, a mob spawned here is not given finalizeSpawn. It is only centred on the
	 * block, turned to a random yaw and added to the level.
	 */
	public T spawn(ServerLevel level, BlockPos pos, MobSpawnType spawnType) {
		T e = create(level);
		if (e == null) return null;
		e.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.random.nextFloat() * 360F - 180F, 0F);
		level.addFreshEntity(e);
		return e;
	}

	public boolean is(TagKey<EntityType<?>> tag) { return builtInRegistryHolder.is(tag); }
	public Holder.Reference<EntityType<?>> builtInRegistryHolder() { return builtInRegistryHolder; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }

	public String getDescriptionId() {
		ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
		return "entity." + id.getNamespace() + "." + id.getPath();
	}

	public Component getDescription() { return Component.translatable(getDescriptionId()); }
	@Override @SuppressWarnings("unchecked") public T tryCast(Entity entity) { return entity.getType() == this ? (T) entity : null; }
	@Override public Class<? extends Entity> getBaseClass() { return Entity.class; }

	@FunctionalInterface
	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}
}
