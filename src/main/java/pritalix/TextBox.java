package pritalix;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a text in lines of a fixed number of characters.
 */
public class TextBox {

	/**
	 * Draws text from start, perLine characters a line, each line lineHeight plus gap below the one
	 * before.
	 */
	public void drawWrapped(int x, int y, int lineHeight, char[] text, int perLine, int start, int gap, int anchor) {
		for (int i = start; i < text.length; i += perLine) {
			// The last line takes only what is left: 10 characters at 4 a line give lines of 4, 4
			// and 2.
			String line = new String(text, i, Math.min(perLine, text.length - i));
			ResourceManager.getInstance().drawText(GameState.graphics, line, x, y, anchor);
			y += lineHeight + gap;
		}
	}

	/** A box across the screen from y, one line of text a row; the cursor's row (-1 for none) is marked. */
	public void drawLines(int y, String[] lines, int cursor) {
		Graphics g = GameState.graphics;
		g.setColor(0x000040);
		// The box is 16 pixels a line plus 8 high, so three lines make it 56, and it is inset 8
		// pixels on each side.
		g.fillRect(8, y, GameState.screenWidth - 16, lines.length * 16 + 8);
		g.setColor(0xFFFFFF);
		g.drawRect(8, y, GameState.screenWidth - 16, lines.length * 16 + 8);
		for (int i = 0; i < lines.length; i++) {
			g.setColor(i == cursor ? 0xFFFF00 : 0xFFFFFF);
			// Unmarked lines get two spaces, the same width as "> ".
			ResourceManager.getInstance().drawText(g, (i == cursor ? "> " : "  ") + lines[i], 16, y + 4 + i * 16, 0);
		}
	}
}
