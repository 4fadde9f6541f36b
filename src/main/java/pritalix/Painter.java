package pritalix;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Loads the game's images and draws regions of them on the frame being painted.
 */
public class Painter {

	public Image loadImage(String name) {
		try {
			return Image.createImage("/res/img/" + name + ".png");
		} catch (IOException e) {
			// A missing or unreadable image gives null rather than an exception.
			return null;
		}
	}

	/**
	 * Draws the w by h region at sx, sy of img at x, y: flip mirrors it, anchor 1 places x, y at its
	 * top centre and 2 at its bottom centre; mode 7 draws it half transparent, the other modes as is.
	 */
	public void drawRegion(int x, int y, int w, int h, Image img, int sx, int sy, int flip, int anchor, int unused, int mode) {
		Graphics g = GameState.graphics;
		// Every anchor centres the region on x; only anchor 2 also moves its top up by h.
		int left = x - w / 2;
		int top = anchor == 2 ? y - h : y;
		if (mode != 7) {
			g.drawRegion(img, sx, sy, w, h, flip != 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, left, top, Graphics.TOP | Graphics.LEFT);
			return;
		}
		int[] region = new int[w * h];
		int[] pixels = new int[w * h];
		img.getRGB(region, 0, w, sx, sy, w, h);
		for (int i = 0; i < pixels.length; i++) {
			// Mirroring reads each row from its far end: with w 4, pixel 1 of a row takes pixel 2
			// (0 + 3 - 1).
			int from = flip != 0 ? i / w * w + w - 1 - i % w : i;
			// The alpha is shifted right by 25 and back left by 24, which halves it: 0xFF becomes
			// 0x7F.
			pixels[i] = ((region[from] >>> 25) << 24) | (region[from] & 0xFFFFFF);
		}
		g.drawImage(Image.createRGBImage(pixels, w, h, true), left, top, Graphics.TOP | Graphics.LEFT);
	}

	public void setColor(int r, int g, int b) {
		GameState.graphics.setColor(Globals.makeColor(r, g, b));
	}

	public void fillRect(int x, int y, int w, int h, int mode) {
		GameState.graphics.fillRect(x, y, w, h);
	}
}
