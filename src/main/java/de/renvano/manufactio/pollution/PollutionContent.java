/*
 * Registers the pollution module's content on deferred registers: two integer item data
 * components, the pollutant pump block with its block entity type and block item, the map item and
 * a plain uncommon item. It also binds the client-bound map payload to PollutionClient.openMap.
 * Entries are only queued when the static fields initialise, and calling init is what triggers
 * that.
 */
package de.renvano.manufactio.pollution;

import com.mojang.serialization.Codec;

import de.renvano.manufactio.Manufactio;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Registration index for the pollution module. */
public final class PollutionContent {
    private PollutionContent() {}

    /** Fill level of a filter. */
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "manufactio");
    /**
     * Saved with Codec.INT and sent to clients as a VAR_INT, so the value survives reloads and is
     * visible client-side. The tests read it with getOrDefault(..., 0), so a stack without the
     * component counts as empty.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> FILTER_FILL =
            COMPONENTS.registerComponentType("filter_fill", b -> b
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT));
    /** Buffered energy inside an item. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> ITEM_ENERGY =
            COMPONENTS.registerComponentType("item_energy", b -> b
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT));

    /**
     * Calling this triggers static initialisation of the class, which queues every entry below on
     * its deferred register before the registries fire.
     */
    public static void init() {
        // force class loading so components/blocks/items register
    }

    /**
     * requiresCorrectToolForDrops means the pump drops only when mined with a suitable tool; the
     * slot test checks this with and without a stone pickaxe.
     */
    public static final DeferredBlock<PollutantPumpBlock> PUMP =
            Manufactio.BLOCKS.registerBlock("pollutant_pump", PollutantPumpBlock::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .strength(2.5f)
                            .sound(SoundType.METAL)
                            .requiresCorrectToolForDrops());

    /**
     * PUMP.get() sits inside the supplier, so the block is looked up only when block entity types
     * register, after blocks exist.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PollutantPumpBlockEntity>> PUMP_BE =
            Manufactio.BLOCK_ENTITIES.register("pollutant_pump", () ->
                    BlockEntityType.Builder.of(PollutantPumpBlockEntity::new, PUMP.get()).build(null));

    public static final DeferredItem<PollutionMapItem> MAP =
            Manufactio.ITEMS.registerItem("pollution_map", p -> new PollutionMapItem(p.stacksTo(1)));

    public static final DeferredItem<Item> ARTIFACT =
            Manufactio.ITEMS.registerSimpleItem("alien_artifact",
                    new Item.Properties().rarity(Rarity.UNCOMMON));

    static {
        // Static initialisers run in textual order, so PUMP is already assigned here. Moving this
        // above PUMP would pass null.
        Manufactio.ITEMS.registerSimpleBlockItem(PUMP);
    }

    public static void registerPayloads(RegisterPayloadHandlersEvent e) {
        // Protocol version "1" must match on both ends. The handler hands the screen opening to
        // the main thread with enqueueWork, because payload handlers can run on the network
        // thread.
        e.registrar("1").playToClient(PollutionMapPayload.TYPE, PollutionMapPayload.CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> PollutionClient.openMap(payload)));
    }
}
