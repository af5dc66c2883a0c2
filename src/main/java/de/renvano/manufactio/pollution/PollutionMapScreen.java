/*
 * Client screen that draws a received scan. Each value becomes a cell coloured on a logarithmic
 * scale, nests get a red marker and the player a white dot inside the centre cell. A title, the
 * evolution percentage and a legend go around the grid, and hovering a cell shows its chunk and
 * value. The game keeps running while the screen is open.
 */
package de.renvano.manufactio.pollution;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/** The measured grid as a colour-coded map: green where clean, red to magenta where polluted. */
public class PollutionMapScreen extends Screen {

    final PollutionMapPayload data;
    /**
     * Pixels per cell; cells are filled CELL - 1 wide, leaving a 1-pixel gap.
     */
    static final int CELL = 9;

    public PollutionMapScreen(PollutionMapPayload data) {
        super(Component.translatable("screen.manufactio.pollution_map"));
        this.data = data;
    }

    /**
     * Zero or less gets a fixed dark green. Otherwise t = log1p(v) / log1p(1500), capped at 1,
     * selects one of three bands, so 1500 and above all give (140, 20, 170); v = 6 gives t ≈ 0.27,
     * in the first band.
     */
    static int color(int v) {
        if (v <= 0) return 0xFF1E3A1E;
        float t = (float) Math.min(1, Math.log1p(v) / Math.log1p(1500));
        int r, g, b;
        if (t < 0.33f) { // green -> yellow
            float k = t / 0.33f;
            r = (int) Mth.lerp(k, 60, 230);
            g = (int) Mth.lerp(k, 170, 210);
            b = 40;
        } else if (t < 0.66f) { // yellow -> red
            float k = (t - 0.33f) / 0.33f;
            r = 230;
            g = (int) Mth.lerp(k, 210, 60);
            b = 40;
        } else { // red -> dark magenta
            // The last band is 0.34 wide so that k reaches exactly 1 at t = 1.
            float k = (t - 0.66f) / 0.34f;
            r = (int) Mth.lerp(k, 230, 140);
            g = (int) Mth.lerp(k, 60, 20);
            b = (int) Mth.lerp(k, 40, 170);
        }
        // Alpha is forced opaque, and the band end points keep each channel within 0 to 255.
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float partial) {
        super.render(g, mx, my, partial);
        int size = data.radius() * 2 + 1;
        int w = size * CELL;
        // Centred, then moved down 6 pixels to leave room for the two text lines drawn above the
        // grid.
        int x0 = (width - w) / 2, y0 = (height - w) / 2 + 6;
        g.fill(x0 - 3, y0 - 3, x0 + w + 3, y0 + w + 3, 0xFF101010);

        int hovered = -1;
        for (int i = 0; i < data.values().length; i++) {
            // Column i % size and row i / size undo the scan's row-major index, so lower z is at
            // the top.
            int cx = x0 + (i % size) * CELL, cy = y0 + (i / size) * CELL;
            g.fill(cx, cy, cx + CELL - 1, cy + CELL - 1, color(data.values()[i]));
            if (mx >= cx && mx < cx + CELL && my >= cy && my < cy + CELL) hovered = i;
        }
        // nests = red square with black ring, player = white dot
        for (int n : data.nests()) {
            int cx = x0 + (n % size) * CELL, cy = y0 + (n / size) * CELL;
            g.fill(cx + 2, cy + 2, cx + CELL - 3, cy + CELL - 3, 0xFFFF2020);
            g.renderOutline(cx + 1, cy + 1, CELL - 2, CELL - 2, 0xFF000000);
        }
        // The centre cell starts radius × CELL from the grid origin. floorMod keeps negative block
        // coordinates in 0..15: block X -1 gives 15, and 15 × 9 / 16 = 8 pixels in.
        int px = x0 + data.radius() * CELL + Math.floorMod(data.playerX(), 16) * CELL / 16;
        int pz = y0 + data.radius() * CELL + Math.floorMod(data.playerZ(), 16) * CELL / 16;
        g.fill(px - 1, pz - 1, px + 2, pz + 2, 0xFFFFFFFF);

        g.drawCenteredString(font, title, width / 2, y0 - 26, 0xFFFFFF);
        // Evolution 0.5 is shown as "50.0".
        g.drawCenteredString(font,
                Component.translatable("screen.manufactio.evolution",
                        String.format("%.1f", data.evolution() * 100)),
                width / 2, y0 - 14, 0xFFC060);
        g.drawCenteredString(font, Component.translatable("screen.manufactio.legend"),
                width / 2, y0 + w + 8, 0xAAAAAA);

        if (hovered >= 0) {
            // Turns the hovered index back into a chunk, and the tooltip receives its block
            // coordinates (chunk × 16) and its value.
            int cx = data.centerX() + hovered % size - data.radius();
            int cz = data.centerZ() + hovered / size - data.radius();
            g.renderTooltip(font, Component.translatable("screen.manufactio.chunk",
                    cx * 16, cz * 16, data.values()[hovered]), mx, my);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
