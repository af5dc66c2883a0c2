// Stand-in for Immersive Engineering (another mod): its mod class, which registers its multiblocks.
package blusunrize.immersiveengineering;

import blusunrize.immersiveengineering.api.multiblocks.MultiblockHandler;
import blusunrize.immersiveengineering.api.multiblocks.MultiblockHandler.IMultiblock;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.common.Mod;

@Mod("immersiveengineering")
public class ImmersiveEngineering {
	record Multiblock(ResourceLocation getUniqueName, Component getDisplayName) implements IMultiblock {}

	public ImmersiveEngineering() {
		for (String n : ("coke_oven alloy_smelter blast_furnace metal_press crusher arcfurnace excavator sheetmetal_tank silo "
				+ "assembler auto_workbench fermenter squeezer").split(" "))
			MultiblockHandler.registerMultiblock(new Multiblock(ResourceLocation.fromNamespaceAndPath("immersiveengineering", "multiblocks/" + n),
					Component.literal(n.substring(0, 1).toUpperCase() + n.substring(1).replace('_', ' '))));
	}
}
