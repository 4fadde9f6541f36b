/*
 * Runs the game on a full-screen Canvas: the constructor fixes a 240 by 320 screen, builds the
 * GameContext, runs the loaders and then starts a loop thread. That loop waits until the first
 * paint has created the back buffer. Each pass then either paints through engine.ui or handles one
 * queued key, updates the renderer and sleeps. Key and pointer events arrive on the display thread
 * and only queue a key or forward releases to engine.ui. Hiding the canvas saves the game once and
 * parks it in state 8000.
 */
package pritalix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas2 extends Canvas implements Runnable {

	GameContext engine;
	public static GameCanvas2 instance;
	boolean running = true, needsRefresh;
	static Image logoImage;
	static Image iconImage;
	static int creditsScroll;
	static int textScroll;
	static int iconScroll;
	static int thanksScroll;
	static boolean creditsDone;
	int pendingKey = 0;

	public GameCanvas2(boolean flag, PritaLix1 midlet) {
		GameCanvas2.instance = this;
		Globals.emblemId = midlet.emblemId;
		ResourceManager.getInstance().load("FEstr");
		super.setFullScreenMode(true);
		GameState.screenWidth = 240;
		GameState.screenHeight = 320;
		engine = new GameContext();
		engine.setEngine(engine);
		initGame();
		// The loop thread starts last, after initGame has built all game data.
		new Thread(this).start();
	}

	public int charWidth(char[] ch, int val) {
		return 0;
	}

	public void resetTimer() {
		Globals.timerReset = true;
		Globals.timerStart = System.currentTimeMillis();
	}

	public void run() {
		Globals.frameStart = System.currentTimeMillis();

		while (Globals.gameRunning) {

			// wait until the first paint has set up the back buffer
			if (needsInit) {
				continue;
			}

			// Only one pending key is handled per loop: a key that arrives before it is taken
			// overwrites it, and one that arrives while it is handled waits for the next loop.
			if (pendingKey == 0) {

				// With no key waiting, a pass paints and requests a repaint; a pass that handles a
				// key skips painting.
				engine.ui.paintFrame(getWidth(), getHeight());
				instance.requestRepaint();

			} else {
				int key = pendingKey;
				pendingKey = 0;
				engine.ui.handleKey(key);

			}

			engine.ui.renderer.update();

			// States 9999 and 1 sleep a fixed 100 ms and skip the paced sleep below.
			if (GameState.state == 9999 || GameState.state == 1) {
				sleep(100);
				continue;
			}

			// frameHistory[5] of 2 gives 60 ms; 5 or more gives 0 ms after the clamp.
			Globals.sleepMs = (5 - Globals.frameHistory[5]) * 20;
			if (Globals.sleepMs <= 0) {
				Globals.sleepMs = 0;
			}
			sleep(Globals.sleepMs);

		}

		// Reached only after Globals.gameRunning turns false.
		PritaLix1.services.shutdown();
	}

	public void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	@Override
	protected void showNotify() {
	}

	protected void hideNotify() {
		// The state is saved only once; suspendedState must be -1 again before another hide can save.
		if (GameState.suspendedState == -1) {
			// The running state is kept in suspendedState and replaced by 8000 before the save
			// runs.
			GameState.suspendedState = GameState.state;
			GameState.state = 8000;
			SaveManager.save();
		}
	}

	@Override
	public void keyPressed(int key) {
		// Runs on the event thread and only records the key for the loop thread to take.
		this.pendingKey = key;
	}

	@Override
	public void keyReleased(int key) {
		engine.ui.updateHold(key);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// A press is mapped to a key code and goes through the same single pendingKey path as
		// keys.
		pendingKey = engine.ui.mapPixel(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		engine.ui.resetView(x, y);
	}

	// volatile: the loop thread waits on it while the first paint, on the display thread, clears it
	volatile boolean needsInit = true;

	/**
	 * The loaders run in the listed order, and engine.ui.newGame runs only after all timers and
	 * flags are set.
	 */
	public void initGame() {
		GameInitializer gameInitializer = new GameInitializer();
		gameInitializer.init();
		gameInitializer.loadCharacters();
		gameInitializer.loadSkills();
		gameInitializer.loadTextures();
		gameInitializer.loadSounds();
		gameInitializer.loadMaps();
		gameInitializer.loadIcons();
		gameInitializer.loadFonts();
		gameInitializer.loadCounters();
		gameInitializer.loadAnimations();
		gameInitializer.loadFrames();
		gameInitializer.loadScreens();
		gameInitializer.loadScreens();
		gameInitializer.loadSaves();
		gameInitializer.loadStats();
		gameInitializer.loadTerrain();
		gameInitializer.loadUnits();
		gameInitializer.finish();
		GameState.viewShiftY = 0;
		Globals.frameStart = 0L;
		Globals.timerStart = System.currentTimeMillis();
		Globals.timerReset = true;
		Globals.uiDirty = true;
		engine.ui.newGame();
		running = false;

	}

	@Override
	protected void paint(Graphics g) {

		// Only the first paint builds the 640 by 320 back buffer, keeps this Graphics, sets the
		// centre to 120 by 160 and picks fonts; clearing needsInit then lets the loop thread
		// proceed.
		if (needsInit) {
			Globals.backBuffer = null;
			Globals.backGraphics = null;
			Globals.screenGraphics = null;
			Globals.backBuffer = Image.createImage(640, 320);
			Globals.backGraphics = Globals.backBuffer.getGraphics();
			Globals.screenGraphics = g;
			Globals.centerX = GameState.screenWidth / 2;
			Globals.centerY = GameState.screenHeight / 2;
			Globals.textColor = Globals.makeColor(255, 255, 255);
			Globals.screenGraphics.setColor(Globals.textColor);
			Globals.textFont = Font.getFont(0, 0, 8);
			Globals.defaultFont = Font.getFont(0, 0, 8);
			Globals.screenGraphics.setFont(Globals.defaultFont);
			needsInit = false;

		}

		engine.ui.uiPainter.draw(g);

		System.out.println("run this" + Globals.screenGraphics.getTranslateX());

	}

	public void requestRepaint() {
		// Only requests a paint; the platform calls paint later on the display thread.
		repaint();
	}
}
