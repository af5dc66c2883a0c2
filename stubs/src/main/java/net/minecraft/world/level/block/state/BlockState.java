// Stand-in for Minecraft 1.21.1 (host): one state of a block.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
	public static final Codec<BlockState> CODEC = RecordCodecBuilder.create(i -> i.group(
			ResourceLocation.CODEC.fieldOf("Name").forGetter(s -> BuiltInRegistries.BLOCK.getKey(s.getBlock())),
			Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("Properties", Map.of()).forGetter(BlockState::names)
	).apply(i, BlockState::of));

	/**
	 * The game's constructor also takes the codec for the state's properties; this one keeps none.
	 */
	public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

	@SuppressWarnings({"unchecked", "rawtypes"})
	private Map<String, String> names() {
		Map<String, String> out = new HashMap<>();
		getValues().forEach((p, v) -> out.put(p.getName(), ((Property) p).getName((Comparable) v)));
		return out;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static BlockState of(ResourceLocation id, Map<String, String> props) {
		Block block = BuiltInRegistries.BLOCK.get(id);
		BlockState state = block.defaultBlockState();
		for (var e : props.entrySet()) {
			Property p = block.getStateDefinition().getProperty(e.getKey());
			if (p != null && p.getValue(e.getValue()).isPresent()) state = state.setValue(p, (Comparable) p.getValue(e.getValue()).get());
		}
		return state;
	}
}
