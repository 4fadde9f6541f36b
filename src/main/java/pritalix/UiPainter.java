package pritalix;

import javax.microedition.lcdui.Graphics;

/**
 * Paints each frame into the back buffer and copies it to the screen.
 */
public class UiPainter {

	/** Starts a frame: the back buffer's graphics, once the first paint has made it. */
	public Graphics beginFrame(int width, int height, Graphics g) {
		return Globals.backGraphics;
	}

	public Graphics endFrame(Graphics g) {
		return g;
	}

	/** Shows the back buffer now. */
	public void present(Graphics g) {
		GameCanvas2.instance.requestRepaint();
		// serviceRepaints waits until the pending paint has been done.
		GameCanvas2.instance.serviceRepaints();
	}

	/** Copies the back buffer to the screen. */
	public void draw(Graphics g) {
		g.drawImage(Globals.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/** The key code of the screen region that holds the point: -1 (up) to -7 (right soft key), or 0. */
	public int mapPoint(int x, int y) {
		for (int i = 0; i < GameState.screens.length; i++) {
			ScreenRegion r = GameState.screens[i];
			if (x >= r.left && x < r.left + r.width && y >= r.top && y < r.top + r.height) {
				// Region i gives key -1 - i: region 0 is -1 and region 6 is -7.
				return -1 - i;
			}
		}
		return 0;
	}

	/** Takes the back buffer's translation and clip back to the whole buffer. */
	public void reset() {
		Graphics g = Globals.backGraphics;
		// translate() adds to the current origin, so translating by its negative brings the origin
		// back to 0, 0.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, Globals.backBuffer.getWidth(), Globals.backBuffer.getHeight());
	}
}
