package pritalix;

import javax.microedition.lcdui.Font;

/**
 * Makes the font that the game's text is drawn with.
 */
public class TextFactory {

	public Font create(int face, int style, int size) {
		return Font.getFont(face, style, size);
	}
}
