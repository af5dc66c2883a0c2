// Stand-in for Minecraft 1.21.1 (host): 2D GUI drawing, here onto an image that can be saved as a PNG.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
	private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();
	private final BufferedImage image;
	private final PoseStack pose = new PoseStack();

	/** Stand-in ctor: a canvas of the GUI's scaled size, filled with a grey stand-in for the world view. */
	public GuiGraphics(int width, int height) {
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, 0xFF6F6F6F);
	}

	/** Stand-in only: the canvas. */
	public BufferedImage image() {
		return image;
	}

	/** Stand-in only: saves the canvas as a PNG. */
	public void writePng(Path file) {
		try {
			if (file.getParent() != null) Files.createDirectories(file.getParent());
			ImageIO.write(image, "png", file.toFile());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int guiWidth() {
		return image.getWidth();
	}

	public int guiHeight() {
		return image.getHeight();
	}

	public PoseStack pose() {
		return pose;
	}

	// Blends an ARGB colour over pixel (x, y) given in GUI coordinates before the pose's translation.
	private void plot(int x, int y, int argb) {
		Matrix4f m = pose.last().pose();
		x += (int) m.m30();
		y += (int) m.m31();
		int a = argb >>> 24;
		if (a == 0 || x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
		int d = image.getRGB(x, y);
		int da = d >>> 24;
		int oa = a + da * (255 - a) / 255;
		int out = oa << 24;
		for (int sh = 0; sh <= 16; sh += 8) {
			int s = argb >> sh & 255, t = d >> sh & 255;
			out |= (oa == 0 ? 0 : (s * a + t * da * (255 - a) / 255) / oa) << sh;
		}
		image.setRGB(x, y, out);
	}

	public void fill(int minX, int minY, int maxX, int maxY, int color) {
		for (int y = Math.min(minY, maxY); y < Math.max(minY, maxY); y++)
			for (int x = Math.min(minX, maxX); x < Math.max(minX, maxX); x++) plot(x, y, color);
	}

	public void renderOutline(int x, int y, int width, int height, int color) {
		fill(x, y, x + width, y + 1, color);
		fill(x, y + height - 1, x + width, y + height, color);
		fill(x, y + 1, x + 1, y + height - 1, color);
		fill(x + width - 1, y + 1, x + width, y + height - 1, color);
	}

	/** Draws the part (uOffset, vOffset, width, height) of a 256x256 texture (scaled from its real size). */
	public void blit(ResourceLocation atlasLocation, int x, int y, int uOffset, int vOffset, int uWidth, int vHeight) {
		BufferedImage tex = TEXTURES.computeIfAbsent(atlasLocation, GuiGraphics::load);
		for (int j = 0; j < vHeight; j++)
			for (int i = 0; i < uWidth; i++) {
				int u = (uOffset + i) * tex.getWidth() / 256, v = (vOffset + j) * tex.getHeight() / 256;
				if (u < tex.getWidth() && v < tex.getHeight()) plot(x + i, y + j, tex.getRGB(u, v));
			}
	}

	// A missing texture shows the game's magenta and black check.
	private static BufferedImage load(ResourceLocation id) {
		try (InputStream in = GuiGraphics.class.getResourceAsStream("/assets/" + id.getNamespace() + "/" + id.getPath())) {
			if (in != null) return ImageIO.read(in);
		} catch (IOException e) {
			// falls through to the missing texture
		}
		BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(0, 0, 0xFFF800F8);
		img.setRGB(1, 1, 0xFFF800F8);
		img.setRGB(1, 0, 0xFF000000);
		img.setRGB(0, 1, 0xFF000000);
		return img;
	}

	/** Draws the text with the font's pixels; a colour without alpha is opaque; the shadow is a quarter as bright. */
	public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
		if ((color & 0xFC000000) == 0) color |= 0xFF000000;
		if (dropShadow) glyphs(font, text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
		glyphs(font, text, x, y, color);
		return x + font.width(text) + (dropShadow ? 1 : 0);
	}

	private void glyphs(Font font, String text, int x, int y, int color) {
		for (int i = 0; i < text.length(); i++)
			for (int py = 0; py < 5; py++)
				for (int px = 0; px < 3; px++)
					if (font.pixelStandIn(text.charAt(i), px, py)) plot(x + 4 * i + px, y + 1 + py, color);
	}

	public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
		return drawString(font, text.getString(), x, y, color, dropShadow);
	}

	public void drawCenteredString(Font font, String text, int x, int y, int color) {
		drawString(font, text, x - font.width(text) / 2, y, color, true);
	}

	public void drawCenteredString(Font font, Component text, int x, int y, int color) {
		drawCenteredString(font, text.getString(), x, y, color);
	}

	public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
		renderComponentTooltip(font, List.of(text), mouseX, mouseY);
	}

	/** A dark box with a purple border beside the mouse, kept on screen, the first line set apart. */
	public void renderComponentTooltip(Font font, List<Component> tooltips, int mouseX, int mouseY) {
		if (tooltips.isEmpty()) return;
		int w = 0;
		for (Component c : tooltips) w = Math.max(w, font.width(c.getString()));
		int h = tooltips.size() == 1 ? 8 : 10 + (tooltips.size() - 1) * 10;
		int x = mouseX + 12, y = mouseY - 12;
		if (x + w > guiWidth()) x = Math.max(4, x - 28 - w);
		if (y + h + 3 > guiHeight()) y = guiHeight() - h - 3;
		y = Math.max(4, y);
		fill(x - 3, y - 4, x + w + 3, y + h + 4, 0xF0100010);
		renderOutline(x - 3, y - 3, w + 6, h + 6, 0x505000FF);
		for (int i = 0; i < tooltips.size(); i++)
			drawString(font, tooltips.get(i).getString(), x, y + i * 10 + (i > 0 ? 2 : 0), 0xFFFFFF, true);
	}

	/** The stack as a 16x16 square in its layer-0 tint, or a colour made from its item id when untinted. */
	public void renderItem(ItemStack stack, int x, int y) {
		if (stack.isEmpty()) return;
		int c = Minecraft.getInstance().itemColorsStandIn.getColor(stack, 0);
		if (c == -1) c = BuiltInRegistries.ITEM.getKey(stack.getItem()).hashCode() * 0x9E3779B1 >>> 8;
		fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | c);
		renderOutline(x + 1, y + 1, 14, 14, 0xFF202020);
	}

	/** The stack's count at the square's lower right, when above one. */
	public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
		if (stack.getCount() != 1 && !stack.isEmpty()) {
			String n = String.valueOf(stack.getCount());
			drawString(font, n, x + 17 - font.width(n), y + 9, 0xFFFFFF, true);
		}
	}
}
