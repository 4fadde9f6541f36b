package pritalix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The title (state 2, and behind the title menu in state 3). It loads in 27 steps, one a frame,
 * then plays the title tune and waits for a key.
 */
public class TitleScreen extends EngineBase {

	static int loadStep;
	Image image;

	public void init() {
		image = GameServices.painter.loadImage("title");
	}

	public void paint() {
		if (loadStep < 27) {
			if (image == null) {
				// The image is loaded on the first paint if init() has not run.
				init();
			}
			loadStep++;
			if (loadStep == 27) {
				// The music starts on the step that reaches 27, and only once, because loadStep
				// stops there.
				engine.ui.playStateMusic();
			}
		}
		Graphics g = GameState.graphics;
		g.setColor(0);
		g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
		g.drawImage(image, GameState.screenWidth / 2, GameState.screenHeight / 3, Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(0xFFFFFF);
		if (loadStep < 27) {
			// Progress bar: step 9 on a 240 wide screen is 200 * 9 / 27 = 66 pixels.
			g.fillRect(20, GameState.screenHeight - 30, (GameState.screenWidth - 40) * loadStep / 27, 4);
		}
	}

	/** Once loaded, a key leads to the title menu. */
	public void handleKey(int keyCode) {
		if (loadStep >= 27) {
			engine.ui.setState(3);
		}
	}

	public void release() {
		image = null;
	}
}
