package pritalix;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Starts the game headless in the test's JVM, as the emulator runs it, and plays it: press() hands
 * a key to the running frame loop; after park() the test turns the loop itself with key() and
 * frame(), so that nothing else changes the game in between.
 */
class Game {

	static GameCanvas ui;
	static Thread loop;

	static void start() {
		new Thread(() -> Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "pritalix.PritaLix1" })).start();
		// frameReady is waited on as well, since the canvas exists before it first paints.
		until(() -> GameCanvas2.instance != null && GameState.frameReady);
		ui = GameCanvas2.instance.engine.ui;
		// The frame loop's thread is made by the emulator, so it is found by its stack; park()
		// checks that this thread sleeps.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (Arrays.toString(t.getStackTrace()).contains("GameCanvas2.run")) {
				loop = t;
			}
		}
	}

	/** Starts the game, goes by keys through the logo and the title to the title menu, and parks the loop there. */
	static void startParkedOnTheTitleMenu() {
		start();
		press(-5);
		until(() -> TitleScreen.loadStep == 27);
		press(-5);
		park();
	}

	/** A key pressed on the running game, once the loop has handled it and painted after it. */
	static void press(int key) {
		GameCanvas2.instance.keyPressed(key);
		// pendingKey 0 means the loop has taken the key. Waiting for two more ticks makes sure a
		// whole frame has painted after it was handled.
		until(() -> GameCanvas2.instance.pendingKey == 0);
		int frames = GameState.animFrames[0];
		until(() -> GameState.animFrames[0] > frames + 1);
	}

	/** Leaves the frame loop asleep: the loop's sleep grows with a negative frameHistory[5]. */
	static void park() {
		Globals.frameHistory[5] = -1000000;
		// The loop is parked only once sleepMs is huge and its thread waits in GameCanvas2.sleep;
		// before that it may still change the game.
		until(() -> Globals.sleepMs > 100000 && loop.getState() == Thread.State.TIMED_WAITING
				&& Arrays.toString(loop.getStackTrace()).contains("GameCanvas2.sleep"));
	}

	/** One turn of the loop with no key: a frame, then the tick. */
	static void frame() {
		ui.paintFrame(240, 320);
		// Same order as the loop: paint first, then the tick.
		ui.renderer.update();
	}

	/** One turn of the loop with a key, and one that paints after it. */
	static void key(int key) {
		ui.handleKey(key);
		ui.renderer.update();
		frame();
	}

	/** From wherever the game is: the title menu, 新游戏, and the intro paged on to walking. */
	static void newGame() {
		ui.startTitle();
		frame();
		key(-5);
		// State 6 is the intro; each fire turns a page until the intro leaves that state.
		while (GameState.state == 6) {
			key(-5);
		}
	}

	/** The colour of the back buffer at x, y. */
	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		Globals.backBuffer.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops the alpha, so colours compare as 0xRRGGBB.
		return rgb[0] & 0xFFFFFF;
	}

	/** Whether some pixel of the back buffer's rectangle has the colour. */
	static boolean shows(int colour, int x, int y, int width, int height) {
		int[] rgb = new int[width * height];
		Globals.backBuffer.getRGB(rgb, 0, width, x, y, width, height);
		for (int i = 0; i < rgb.length; i++) {
			if ((rgb[i] & 0xFFFFFF) == colour) {
				return true;
			}
		}
		return false;
	}

	static void until(BooleanSupplier condition) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			// 2000 tries 5 ms apart, about ten seconds, before the test fails.
			assertTrue("timed out", i < 2000);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
	}
}
