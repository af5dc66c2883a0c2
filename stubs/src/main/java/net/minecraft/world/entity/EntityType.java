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
import net.minecraft.world.entity.monster.CaveSpider;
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
	public static final EntityType<CaveSpider> CAVE_SPIDER = register("cave_spider", Builder.of(CaveSpider::new, MobCategory.MONSTER).sized(0.7F, 0.5F));
	public static final EntityType<Creeper> CREEPER = register("creeper", Builder.of(Creeper::new, MobCategory.MONSTER).sized(0.6F, 1.7F));
	public static final EntityType<Husk> HUSK = register("husk", Builder.of(Husk::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
	public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
	public static final EntityType<Skeleton> SKELETON = register("skeleton", Builder.of(Skeleton::new, MobCategory.MONSTER).sized(0.6F, 1.99F));
	public static final EntityType<Spider> SPIDER = register("spider", Builder.of(Spider::new, MobCategory.MONSTER).sized(1.4F, 0.9F));
	public static final EntityType<Villager> VILLAGER = register("villager", Builder.<Villager>of(Villager::new, MobCategory.MISC).sized(0.6F, 1.95F));
	public static final EntityType<Zombie> ZOMBIE = register("zombie", Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
	public static final EntityType<Player> PLAYER = register("player", Builder.<Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F));

	private final EntityFactory<T> factory;
	private final MobCategory category;
	private final float width, height;
	private String descriptionId;

	private static <T extends Entity> EntityType<T> register(String key, Builder<T> builder) {
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(key), builder.build(key));
	}

	public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
		this.factory = factory;
		this.category = category;
		this.width = width;
		this.height = height;
	}

	public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

	public T create(Level level) { return factory.create(this, level); }

	public static Optional<EntityType<?>> by(CompoundTag tag) {
		ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
		return id == null ? Optional.empty() : BuiltInRegistries.ENTITY_TYPE.getOptional(id);
	}

	/** Makes an entity from saved data (with its "id"), loaded from that data. */
	public static Optional<Entity> create(CompoundTag tag, Level level) {
		return by(tag).<Entity>map(t -> t.create(level)).map(e -> {
			e.load(tag);
			return e;
		});
	}

	public T spawn(ServerLevel level, BlockPos pos, MobSpawnType spawnType) {
		T e = create(level);
		if (e == null) return null;
		e.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.random.nextFloat() * 360F - 180F, 0F);
		level.addFreshEntity(e);
		return e;
	}

	public boolean is(TagKey<EntityType<?>> tag) { return builtInRegistryHolder.is(tag); }
	public boolean is(Holder<EntityType<?>> holder) { return holder.value() == this; }
	public Holder.Reference<EntityType<?>> builtInRegistryHolder() { return builtInRegistryHolder; }
	public MobCategory getCategory() { return category; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }

	public String getDescriptionId() {
		if (descriptionId == null) {
			ResourceLocation id = getKey(this);
			descriptionId = "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.');
		}
		return descriptionId;
	}

	public Component getDescription() { return Component.translatable(getDescriptionId()); }

	@Override
	@SuppressWarnings("unchecked")
	public T tryCast(Entity entity) { return entity.getType() == this ? (T) entity : null; }

	@Override
	public Class<? extends Entity> getBaseClass() { return Entity.class; }

	@Override
	public String toString() { return getDescriptionId(); }

	@FunctionalInterface
	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private final MobCategory category;
		private float width = 0.6F, height = 1.8F;

		private Builder(EntityFactory<T> factory, MobCategory category) {
			this.factory = factory;
			this.category = category;
		}

		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
		public static <T extends Entity> Builder<T> createNothing(MobCategory category) { return new Builder<>((t, l) -> null, category); }

		public Builder<T> sized(float width, float height) {
			this.width = width;
			this.height = height;
			return this;
		}

		public EntityType<T> build(String id) { return new EntityType<>(factory, category, width, height); }
	}
}
