package pritalix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Keeps the game's string resource in memory and draws text with the device font.
 */
public class ResourceManager {

	private static ResourceManager instance;
	byte[] data;
	Font font = Font.getDefaultFont();

	public static ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}

	/** Reads the named resource into memory if it is there. */
	public void load(String name) {
		InputStream in = getClass().getResourceAsStream("/" + name);
		// A missing resource leaves data as it was; a failed read sets it to null.
		if (in == null) {
			return;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Bytes are read one at a time until read() gives -1 at the end of the stream.
			for (int b = in.read(); b != -1; b = in.read()) {
				out.write(b);
			}
			in.close();
			data = out.toByteArray();
		} catch (IOException e) {
			data = null;
		}
	}

	public void drawText(Graphics g, String text, int x, int y, int anchor) {
		g.setFont(font);
		// Anchor 0 stands for top left.
		g.drawString(text, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
	}
}
