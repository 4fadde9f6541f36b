package pritalix;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it makes the game's services once and shows the game canvas.
 */
public class PritaLix1 extends MIDlet {

	int emblemId;
	static GameServices services;

	protected void startApp() {
		// startApp is called again after a pause; the services and the canvas are made only on the
		// first call.
		if (services == null) {
			services = new GameServices(this);
			Display.getDisplay(this).setCurrent(new GameCanvas2(false, this));
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
