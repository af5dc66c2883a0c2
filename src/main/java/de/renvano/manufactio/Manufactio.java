/*
 * Declares every block, item, block entity type, creative tab, world feature and menu of the mod
 * in deferred registers. It also adds items and blocks listed in the bundled
 * manufactio_content.json. Static initializers run top to bottom when the class loads, so the
 * registers and the lookup tables are filled before the static block reads them. The constructor
 * attaches each register to the mod event bus, sets up pollution content and server config, and
 * adds a listener that exposes energy, item and fluid capabilities. Block entity types are built
 * lazily in suppliers, after the deferred blocks they refer to exist.
 */
package de.renvano.manufactio;

import de.renvano.manufactio.attack.NestBlock;
import de.renvano.manufactio.attack.NestBlockEntity;
import de.renvano.manufactio.inserter.InserterBlock;
import de.renvano.manufactio.inserter.InserterBlockEntity;
import de.renvano.manufactio.mining.DrillBlock;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(Manufactio.MODID)
public class Manufactio {
	/**
	 * Namespace for every register here and for id().
	 */
	public static final String MODID = "manufactio";

	/**
	 * The registers are declared before any field that registers into them. Static fields
	 * initialise in textual order, so a later position would leave them null when used.
	 */
	public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
			DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);
	public static final DeferredRegister<net.minecraft.world.item.CreativeModeTab> TABS =
			DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

	public static final DeferredRegister<net.minecraft.world.level.levelgen.feature.Feature<?>> FEATURES =
			DeferredRegister.create(Registries.FEATURE, MODID);
	public static final DeferredRegister<net.minecraft.world.inventory.MenuType<?>> MENUS =
			DeferredRegister.create(Registries.MENU, MODID);

	/**
	 * World-generation feature, registered under manufactio:dyke.
	 */
	public static final DeferredHolder<net.minecraft.world.level.levelgen.feature.Feature<?>, de.renvano.manufactio.world.DykeFeature> DYKE =
			FEATURES.register("dyke", de.renvano.manufactio.world.DykeFeature::new);
	/**
	 * Builds a mod-namespaced location, e.g. id("dyke") gives manufactio:dyke. ItemTints, the
	 * content loader and the tests resolve registry entries through it.
	 */
	public static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath(MODID, path);
	}

	// Each science colour gets a science pack and a research item.
	static final List<String> SCIENCE = List.of(
			"red", "green", "blue", "military", "high_tech", "production", "anomaly", "challenge");
	/**
	 * One plain item per entry of SCIENCE, in the same order, e.g. "red" gives red_science_pack.
	 * The first element serves as the creative tab icon.
	 */
	public static final List<DeferredItem<net.minecraft.world.item.Item>> SCIENCE_PACKS =
			SCIENCE.stream().map(c -> ITEMS.registerSimpleItem(c + "_science_pack")).toList();
	/**
	 * Same colours, named <colour>_research.
	 */
	public static final List<DeferredItem<net.minecraft.world.item.Item>> RESEARCH =
			SCIENCE.stream().map(c -> ITEMS.registerSimpleItem(c + "_research")).toList();

	// Machine item -> package id under package/.
	static final Map<String, String> PACKAGES = Map.of(
			"basic_assembler", "assembler_basic",
			"standard_assembler", "assembler_standard",
			"metal_former", "metal_former");

	/**
	 * One inserter block per Tier constant in enum order, named <serialized tier>_inserter. The
	 * list also supplies the valid blocks of INSERTER_BE.
	 */
	public static final List<DeferredBlock<InserterBlock>> INSERTERS = java.util.Arrays.stream(
					InserterBlock.Tier.values())
			.map(t -> BLOCKS.registerBlock(t.getSerializedName() + "_inserter",
					p -> new InserterBlock(t, p),
					BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(1.5f).sound(SoundType.METAL).noOcclusion()))
			.toList();

	/**
	 * Cross product of belt tiers and kinds, tiers outermost, so the count is tiers times kinds.
	 * Ids come from BeltBlock.name, and the list feeds BELT_BE.
	 */
	public static final List<DeferredBlock<de.renvano.manufactio.belt.BeltBlock>> BELTS = java.util.Arrays.stream(
					de.renvano.manufactio.belt.BeltBlock.Tier.values())
			.flatMap(t -> java.util.Arrays.stream(de.renvano.manufactio.belt.BeltBlock.Kind.values())
					.map(k -> BLOCKS.registerBlock(de.renvano.manufactio.belt.BeltBlock.name(t, k),
							p -> new de.renvano.manufactio.belt.BeltBlock(t, k, p),
							BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(1.0f).sound(SoundType.METAL).noOcclusion())))
			.toList();

	/**
	 * The burner drill gives light level 7 while its LIT property is true and 0 otherwise. The
	 * electric drill below has no light function.
	 */
	public static final DeferredBlock<DrillBlock> BURNER_DRILL = BLOCKS.registerBlock("burner_mining_drill",
			p -> new DrillBlock(false, p), BlockBehaviour.Properties.of().mapColor(MapColor.METAL)
					.strength(2.0f).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()
					.lightLevel(s -> s.getValue(DrillBlock.LIT) ? 7 : 0));
	public static final DeferredBlock<DrillBlock> ELECTRIC_DRILL = BLOCKS.registerBlock("electric_mining_drill",
			p -> new DrillBlock(true, p), BlockBehaviour.Properties.of().mapColor(MapColor.METAL)
					.strength(2.0f).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion());
	/**
	 * Multiblock pump component; its block entity forwards to a core, see registerCapabilities.
	 */
	public static final DeferredBlock<de.renvano.manufactio.mining.FluidPumpBlock> FLUID_PUMP =
			BLOCKS.registerBlock("fluid_pump_component", de.renvano.manufactio.mining.FluidPumpBlock::new,
					BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(2.0f).sound(SoundType.METAL)
							.requiresCorrectToolForDrops().noOcclusion());
	public static final DeferredItem<de.renvano.manufactio.mining.DowsingRodItem> DOWSING_ROD =
			ITEMS.registerItem("dowsing_rod", de.renvano.manufactio.mining.DowsingRodItem::new);
	/**
	 * One drill head per Material constant, with the constant name lowercased plus "_drill_head".
	 */
	public static final List<DeferredItem<de.renvano.manufactio.mining.DrillHeadItem>> DRILL_HEADS =
			java.util.Arrays.stream(de.renvano.manufactio.mining.DrillHeadItem.Material.values())
					.map(m -> ITEMS.registerItem(m.name().toLowerCase() + "_drill_head",
							p -> new de.renvano.manufactio.mining.DrillHeadItem(m)))
					.toList();
	/**
	 * Both scanners stack to 1. The boolean passed to ScannerItem is the only difference between
	 * the basic and advanced variant.
	 */
	public static final DeferredItem<de.renvano.manufactio.mining.ScannerItem> ORE_SCANNER =
			ITEMS.registerItem("ore_scanner",
					p -> new de.renvano.manufactio.mining.ScannerItem(false, p.stacksTo(1)));
	public static final DeferredItem<de.renvano.manufactio.mining.ScannerItem> ADVANCED_ORE_SCANNER =
			ITEMS.registerItem("advanced_ore_scanner",
					p -> new de.renvano.manufactio.mining.ScannerItem(true, p.stacksTo(1)));
	public static final DeferredItem<de.renvano.manufactio.mining.SeismicReaderMenu.ReaderItem> SEISMIC_READER =
			ITEMS.registerItem("seismic_reader",
					de.renvano.manufactio.mining.SeismicReaderMenu.ReaderItem::new);
	/**
	 * Menu type constructed from SeismicReaderMenu's constructor, with the default feature flags.
	 */
	public static final DeferredHolder<net.minecraft.world.inventory.MenuType<?>,
			net.minecraft.world.inventory.MenuType<de.renvano.manufactio.mining.SeismicReaderMenu>>
			SEISMIC_READER_MENU = MENUS.register("seismic_reader",
					() -> new net.minecraft.world.inventory.MenuType<>(
							de.renvano.manufactio.mining.SeismicReaderMenu::new,
							net.minecraft.world.flag.FeatureFlags.DEFAULT_FLAGS));
	/**
	 * Hardness 3 and blast resistance 6, with a constant light level of 4 regardless of state.
	 */
	public static final DeferredBlock<NestBlock> NEST = BLOCKS.registerBlock("nest", NestBlock::new,
			BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE)
					.strength(3.0f, 6.0f).sound(SoundType.SLIME_BLOCK).lightLevel(s -> 4));

	/**
	 * The supplier runs only during block entity registration, after blocks are registered, so
	 * get() on the deferred inserters resolves. build(null) means no data-fixer type.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<InserterBlockEntity>> INSERTER_BE =
			BLOCK_ENTITIES.register("inserter", () -> BlockEntityType.Builder.of(
					InserterBlockEntity::new, INSERTERS.stream().map(DeferredHolder::get).toArray(Block[]::new)).build(null));

	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<de.renvano.manufactio.belt.BeltBlockEntity>> BELT_BE =
			BLOCK_ENTITIES.register("belt", () -> BlockEntityType.Builder.of(
					de.renvano.manufactio.belt.BeltBlockEntity::new,
					BELTS.stream().map(DeferredHolder::get).toArray(Block[]::new)).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<de.renvano.manufactio.mining.FluidPumpBlockEntity>> FLUID_PUMP_BE =
			BLOCK_ENTITIES.register("fluid_pump", () -> BlockEntityType.Builder.of(
					de.renvano.manufactio.mining.FluidPumpBlockEntity::new, FLUID_PUMP.get()).build(null));
	/**
	 * A single type serves both drill blocks; DrillBlockEntity must handle burner and electric
	 * alike.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<de.renvano.manufactio.mining.DrillBlockEntity>> DRILL_BE =
			BLOCK_ENTITIES.register("drill", () -> BlockEntityType.Builder.of(
					de.renvano.manufactio.mining.DrillBlockEntity::new,
					BURNER_DRILL.get(), ELECTRIC_DRILL.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NestBlockEntity>> NEST_BE =
			BLOCK_ENTITIES.register("nest", () -> BlockEntityType.Builder.of(
					NestBlockEntity::new, NEST.get()).build(null));

	static {
		// Block items share the id of their block. This block runs after every field above it, so
		// INSERTERS and BELTS are already populated.
		ITEMS.registerSimpleBlockItem(NEST);
		ITEMS.registerSimpleBlockItem(BURNER_DRILL);
		ITEMS.registerSimpleBlockItem(ELECTRIC_DRILL);
		ITEMS.registerSimpleBlockItem(FLUID_PUMP);
		INSERTERS.forEach(ITEMS::registerSimpleBlockItem);
		BELTS.forEach(ITEMS::registerSimpleBlockItem);

		// Items from the content file: plain items (machine items become packages) + ported items.
		try (var in = new java.io.InputStreamReader(Manufactio.class.getResourceAsStream("/manufactio_content.json"),
				java.nio.charset.StandardCharsets.UTF_8)) {
			// The file must hold the arrays "items", "ported_items" and "blocks". Everything from
			// it is registered at class load, before the registers are attached to the bus.
			var content = com.google.gson.JsonParser.parseReader(in).getAsJsonObject();
			content.getAsJsonArray("items").forEach(e -> {
				var id = e.getAsString();
				// Machine ids listed in PACKAGES become PackageItems pointing at
				// package/<station>, stackable to 16. For example, "basic_assembler" deploys
				// manufactio:package/assembler_basic.
				var station = PACKAGES.get(id);
				if (station != null)
					ITEMS.registerItem(id, p -> new de.renvano.manufactio.PackageItem(
							id("package/" + station), p.stacksTo(16)));
				else
					ITEMS.registerSimpleItem(id);
			});
			// Ported items get no special handling and are registered as plain items.
			content.getAsJsonArray("ported_items").forEach(e -> ITEMS.registerSimpleItem(e.getAsString()));
			// Blocks from the content file: stairs, slab or simple block, each with a block item.
			content.getAsJsonArray("blocks").forEach(e -> {
				var b = e.getAsJsonObject();
				var id = b.get("id").getAsString();
				// Only "polluted_earth" gets soft, dirt-like properties. Every other content block
				// is stone-like, with resistance 6, and drops only with the correct tool.
				var p = id.equals("polluted_earth")
						? BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GRAY).strength(0.6f)
								.sound(SoundType.ROOTED_DIRT)
						: BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(1.5f, 6f).requiresCorrectToolForDrops();
				// Stairs take stone's default state as their base state. Any type string other
				// than "stairs" or "slab", unknown ones included, yields a simple block.
				var block = switch (b.get("type").getAsString()) {
					case "stairs" -> BLOCKS.registerBlock(id, q -> new net.minecraft.world.level.block.StairBlock(
							net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), q), p);
					case "slab" -> BLOCKS.registerBlock(id, net.minecraft.world.level.block.SlabBlock::new, p);
					default -> BLOCKS.registerSimpleBlock(id, p);
				};
				// Every content block, whatever its type, also gets a block item.
				ITEMS.registerSimpleBlockItem(block);
			});
		} catch (java.io.IOException e) {
			// A failure closing the stream is rethrown unchecked, which fails initialisation of
			// this class.
			throw new java.io.UncheckedIOException(e);
		}
	}

	/**
	 * The tab lists every ITEMS entry in registration order, so content-file items appear without
	 * extra wiring. The test creativeTabListsEveryItem checks this.
	 */
	public static final DeferredHolder<net.minecraft.world.item.CreativeModeTab, net.minecraft.world.item.CreativeModeTab> TAB =
			TABS.register("main", () -> net.minecraft.world.item.CreativeModeTab.builder()
					.title(net.minecraft.network.chat.Component.translatable("itemGroup.manufactio"))
					.icon(() -> SCIENCE_PACKS.getFirst().get().getDefaultInstance())
					.displayItems((params, out) -> ITEMS.getEntries().forEach(i -> out.accept(i.get())))
					.build());

	/**
	 * PollutionContent.init runs before its component register is attached, so its entries exist
	 * when the bus registers them. The registers are only attached here; their static contents
	 * were filled when the class loaded.
	 */
	public Manufactio(IEventBus modBus, ModContainer container) {
		de.renvano.manufactio.pollution.PollutionContent.init();
		de.renvano.manufactio.pollution.PollutionContent.COMPONENTS.register(modBus);
		modBus.addListener(de.renvano.manufactio.pollution.PollutionContent::registerPayloads);
		container.registerConfig(net.neoforged.fml.config.ModConfig.Type.SERVER,
				de.renvano.manufactio.attack.AttackConfig.SPEC);
		BLOCKS.register(modBus);
		ITEMS.register(modBus);
		BLOCK_ENTITIES.register(modBus);
		TABS.register(modBus);
		FEATURES.register(modBus);
		MENUS.register(modBus);
		modBus.addListener(Manufactio::registerCapabilities);
		// Stufengesperrte Multiblöcke: nur mit IE+HistoryStages aktiv.
		if (net.neoforged.fml.ModList.get().isLoaded("immersiveengineering")
				&& net.neoforged.fml.ModList.get().isLoaded("historystages"))
			net.neoforged.neoforge.common.NeoForge.EVENT_BUS.register(
					de.renvano.manufactio.research.MultiblockLocks.class);
	}
	/**
	 * Multiblock parts (drill, fluid pump) delegate to their core entity. When coreEntity() is
	 * null, the provider returns null, so no capability is exposed on that block.
	 */
	private static void registerCapabilities(net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent e) {
		// The inserter's energy storage ignores the side and is the same on every face.
		e.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, INSERTER_BE.get(), (be, side) -> be.energy);
		// The ore scanners keep their energy in an item component.
		e.registerItem(Capabilities.EnergyStorage.ITEM, (stack, ctx) ->
				new net.neoforged.neoforge.energy.ComponentEnergyStorage(stack,
						de.renvano.manufactio.pollution.PollutionContent.ITEM_ENERGY.get(),
						de.renvano.manufactio.mining.ScannerItem.CAPACITY),
				ORE_SCANNER.get(), ADVANCED_ORE_SCANNER.get());
		// Belts choose their item handler per queried side.
		e.registerBlockEntity(Capabilities.ItemHandler.BLOCK, BELT_BE.get(),
				(be, side) -> be.handler(side));
		// Drills take items through their core's insert-only handler.
		e.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DRILL_BE.get(),
				(be, side) -> be.coreEntity() == null ? null : be.coreEntity().insertOnly);
		// The pollution pump exposes its automation handler and energy on all sides.
		e.registerBlockEntity(Capabilities.ItemHandler.BLOCK, de.renvano.manufactio.pollution.PollutionContent.PUMP_BE.get(),
				(be, side) -> be.automation);
		e.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, de.renvano.manufactio.pollution.PollutionContent.PUMP_BE.get(),
				(be, side) -> be.energy);
		// Fluid pump (drain-only tank) and drill expose their core's tank and energy.
		e.registerBlockEntity(Capabilities.FluidHandler.BLOCK, FLUID_PUMP_BE.get(),
				(be, side) -> be.coreEntity() == null ? null : be.coreEntity().drainOnly);
		e.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, FLUID_PUMP_BE.get(),
				(be, side) -> be.coreEntity() == null ? null : be.coreEntity().energy);
		e.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, DRILL_BE.get(),
				(be, side) -> be.coreEntity() == null ? null : be.coreEntity().energy);
	}
}
