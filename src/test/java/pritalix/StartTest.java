/*
 * Runs in name order on one started game. It checks the logo and the loaded tables, then the keys
 * through the title to a new game. It then checks the loading screen drawn while parked, and that
 * exit shuts down the loop, the sound and the MIDlet.
 */
package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The game starts on the logo, reaches the title menu and ends from it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	@BeforeClass
	public static void start() {
		Game.start();
	}

	@Test
	public void t1StartsOnTheLogoWithTheTablesFilled() {
		assertEquals(1, GameState.state);
		assertEquals(0x999999, Game.pixel(120, 160));
		assertEquals(7, GameState.screens.length);
		assertEquals(36, GameState.frames[192].width);
		assertEquals(4, GameState.maps[192].musicType);
		assertEquals("修奇", GameState.characters[0].name);
		assertEquals(64, Globals.slots.length);
	}

	@Test
	public void t2KeysLeadThroughTheTitleToTheMenuAndANewGame() {
		Game.press(-5);
		assertEquals(2, GameState.state);
		// Waits for loadStep 27 before the key that opens the menu, state 3.
		Game.until(() -> TitleScreen.loadStep == 27);
		Game.press(-5);
		assertEquals(3, GameState.state);
		assertTrue(Game.shows(0xFFFF00, 16, 244, 100, 16));
		// Key -2 moves the menu cursor down to 1 and -1 moves it back to 0, where -5 starts the
		// new game on map 192.
		Game.press(-2);
		assertEquals(1, GameState.menuCursor);
		Game.press(-1);
		assertEquals(0, GameState.menuCursor);
		Game.press(-5);
		assertEquals(6, GameState.state);
		assertEquals(192, GameState.mapId);
	}

	@Test
	public void t3TheLoadingScreenIsPainted() {
		Game.park();
		GameState.state = 0;
		Game.frame();
		assertEquals(0, Game.pixel(10, 10));
		assertTrue(Game.shows(0xFFFFFF, 80, 160, 80, 20));
	}

	@Test
	public void t4ExitEndsTheLoopTheSoundAndTheMidlet() {
		Game.ui.startTitle();
		assertNotNull(MIDletBridge.getMIDletContext(PritaLix1.services.midlet));
		// Clears one frameHistory entry and interrupts the loop thread before the keys that end
		// the game.
		Globals.frameHistory[5] = 0;
		Game.loop.interrupt();
		Game.press(-2);
		GameCanvas2.instance.keyPressed(-5);
		// Waits until both the loop and the sound thread have ended, then checks the running flag
		// and that the MIDlet's context is gone.
		Game.until(() -> !Game.loop.isAlive() && !GameServices.sound.isAlive());
		assertFalse(Globals.gameRunning);
		assertNull(MIDletBridge.getMIDletContext(PritaLix1.services.midlet));
	}
}
