// Stand-in for Minecraft 1.21.1 (host): the text font, here a tiny 3x5 pixel font of its own for ASCII.
package net.minecraft.client.gui;

public class Font {
	// Each glyph is five octal digits, one per row, top first; a row's bits are its three pixels, left first.
	private static final String CHARS = " 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ.,:;!?-+%/()[]'\"=_<>#*";
	private static final String ROWS = "00000 75557 26227 71747 71717 55711 74717 74757 71111 75757 75717 25755 65656 34443"
			+ " 65556 74647 74644 34553 55755 72227 11152 55655 44447 57755 65555 25552 65644 25563 65655 34216 72222"
			+ " 55557 55552 55775 55255 55222 71247 00002 00024 02020 02024 22202 61202 00700 02720 51245 11244 24442"
			+ " 42224 64446 32223 22000 55000 07070 00007 12421 42124 57575 52725";

	public int width(String text) {
		return text.isEmpty() ? 0 : text.length() * 4 - 1;
	}

	/** Stand-in only: whether pixel (x 0..2, y 0..4) of the character's glyph is set; unknown characters show '?'. */
	public boolean pixelStandIn(char c, int x, int y) {
		int i = CHARS.indexOf(Character.toUpperCase(c));
		if (i < 0) i = CHARS.indexOf('?');
		return (ROWS.charAt(i * 6 + y) - '0' & 4 >> x) != 0;
	}
}
