/*
 * Client screen that draws the seismic reader's 15×15 chunk map. Each loaded chunk appears as a
 * 4×4-pixel patch of surface map colours, shaded white by how much of the chosen ore remains
 * there. Terrain colours are sampled from the client level in init, while ore amounts are read
 * from the menu's synced data every frame. Hovering a loaded chunk shows its chunk coordinates and
 * marks the player's own chunk. When an ore is in the slot, the tooltip also shows the remaining
 * amount against the maximum. The static register handler binds this screen to the menu type on
 * the client mod bus.
 */
package de.renvano.manufactio.mining;

import de.renvano.manufactio.Manufactio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "manufactio", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SeismicReaderScreen extends AbstractContainerScreen<SeismicReaderMenu> {

    static final ResourceLocation BG = Manufactio.id("textures/gui/seismic_reader.png");
    /**
     * Top-left corner of the 60×60-pixel map inside the background texture, at 4 pixels per chunk.
     */
    static final int MAP_X = 58;
    static final int MAP_Y = 15;
    static final int N = SeismicReaderMenu.SIZE;

    // Surface map colours of the loaded chunks, 4×4 samples per chunk, taken in init().
    private final int[][] terrain = new int[N * N][];

    public SeismicReaderScreen(SeismicReaderMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @SubscribeEvent
    static void register(RegisterMenuScreensEvent event) {
        event.register(Manufactio.SEISMIC_READER_MENU.get(), SeismicReaderScreen::new);
    }

    @Override
    protected void init() {
        super.init();
        ClientLevel level = minecraft.level;
        for (int i = 0; i < N * N; i++) {
            int cx = menu.center.x + i % N - SeismicReaderMenu.RADIUS;
            int cz = menu.center.z + i / N - SeismicReaderMenu.RADIUS;
            // Chunks the client hasn't loaded keep a null entry and are skipped both when drawing
            // and in the tooltip.
            if (!level.hasChunk(cx, cz)) {
                continue;
            }
            int[] c = terrain[i] = new int[16];
            for (int k = 0; k < 16; k++) {
                // k % 4 << 2 parses as (k % 4) << 2, giving block offsets 0, 4, 8 and 12 along x,
                // and k / 4 does the same for z; for example, k = 6 samples block (8, 4) of the
                // chunk.
                int x = (cx << 4) + (k % 4 << 2);
                int z = (cz << 4) + (k / 4 << 2);
                // The WORLD_SURFACE height is the first free block above the surface, so one lower
                // is the topmost block, whose colour is read.
                BlockPos at = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1, z);
                // Map colours carry no alpha byte; forcing it to 0xFF makes the fill opaque.
                c[k] = 0xFF000000 | level.getBlockState(at).getMapColor(level, at).col;
            }
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(BG, leftPos, topPos, 0, 0, imageWidth, imageHeight);
        // Read every frame, since the synced values can change while the screen is open.
        long max = menu.max();
        for (int i = 0; i < N * N; i++) {
            if (terrain[i] == null) {
                continue;
            }
            int x0 = leftPos + MAP_X + (i % N << 2);
            int y0 = topPos + MAP_Y + (i / N << 2);
            for (int k = 0; k < 16; k++) {
                // Each sample becomes one screen pixel, in the same k order as in init.
                graphics.fill(x0 + k % 4, y0 + k / 4, x0 + k % 4 + 1, y0 + k / 4 + 1, terrain[i][k]);
            }
            long a = menu.amount(i % N, i / N);
            if (a > 0 && max > 0) {
                // White over the terrain, more opaque where more of the vein is left.
                graphics.fill(x0, y0, x0 + 4, y0 + 4,
                        (int) (Math.min(1f, (float) a / max) * 0xFF) << 24 | 0xFFFFFF);
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {}

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
        // The arithmetic shift floors, so a mouse left of or above the map gives negative indices;
        // the explicit checks below reject those before the array is indexed.
        int px = (mouseX - leftPos - MAP_X) >> 2;
        int pz = (mouseY - topPos - MAP_Y) >> 2;
        if (mouseX < leftPos + MAP_X || mouseY < topPos + MAP_Y || px >= N || pz >= N || terrain[pz * N + px] == null) {
            return;
        }
        List<Component> tip = new ArrayList<>();
        tip.add(Component.translatable("gui.manufactio.seismic_reader.chunk",
                menu.center.x + px - SeismicReaderMenu.RADIUS,
                menu.center.z + pz - SeismicReaderMenu.RADIUS));
        // The centre cell (7, 7) is the chunk the player stood in when the menu was built.
        if (px == SeismicReaderMenu.RADIUS && pz == SeismicReaderMenu.RADIUS) {
            tip.add(Component.translatable("gui.manufactio.seismic_reader.here"));
        }
        // Reads the client's mirrored ore slot, so amounts only show once an ore has been placed.
        if (!menu.ore.getItem(0).isEmpty()) {
            tip.add(Component.translatable("gui.manufactio.seismic_reader.amount",
                    menu.amount(px, pz), menu.max()));
        }
        graphics.renderComponentTooltip(font, tip, mouseX, mouseY);
    }
}
