/*
 * Starts a new game from the title menu, then checks that hiding the canvas pauses the game,
 * silences the music and saves, and that the save keeps options and level. Both tests share the
 * game that start sets up and the static GameState.
 */
package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The pause when the game is hidden, '*' to go on, and the save. */
public class PauseTest {

	@BeforeClass
	public static void start() {
		Game.startParkedOnTheTitleMenu();
		Game.newGame();
	}

	@Test
	public void hidingPausesAndSavesOnceAndStarGoesOnWithTheMusic() {
		// Waits for the map's forest track, so the pause below has music to stop.
		Game.until(() -> "/res/bgm/4_forest.mid".equals(GameServices.sound.trackName));
		GameCanvas2.instance.hideNotify();
		assertEquals(8000, GameState.state);
		assertEquals(17, GameState.suspendedState);
		assertEquals("", GameServices.sound.trackName);
		// This is set after the first hide. The load finds 0, not 7, so the second hideNotify
		// while paused writes no new save.
		GameState.options[3] = 7;
		GameCanvas2.instance.hideNotify();
		assertTrue(GameServices.save.load());
		assertEquals(0, GameState.options[3]);
		Game.frame();
		assertTrue(Game.shows(0xFFFFFF, 40, 140, 160, 40));
		// Key -5 leaves the pause on; only 42, the '*' key, puts back the state kept in
		// suspendedState.
		Game.key(-5);
		assertEquals(8000, GameState.state);
		Game.key(42);
		assertEquals(17, GameState.state);
		assertEquals(-1, GameState.suspendedState);
		assertTrue(SaveManager.resumed);
		Game.until(() -> "/res/bgm/4_forest.mid".equals(GameServices.sound.trackName));
	}

	@Test
	public void theSaveKeepsTheDefaultsOfTheFirstStartThenTheOptionsAndLevel() throws Exception {
		assertEquals(1, RecordStore.openRecordStore("pritalix", false).getNumRecords());
		GameState.options[5] = 0;
		assertTrue(GameServices.save.load());
		assertEquals(4, GameState.options[5]);
		GameState.options[8] = 0;
		GameState.optionFlags[2] = 5;
		// The saved level comes back in startLevel, not in level.
		GameState.level = 3;
		GameCanvas2.instance.engine.save.saveGame();
		GameState.options[8] = 1;
		GameState.optionFlags[2] = 0;
		GameState.startLevel = 0;
		assertTrue(GameServices.save.load());
		assertEquals(0, GameState.options[8]);
		assertEquals(5, GameState.optionFlags[2]);
		assertEquals(3, GameState.startLevel);
	}
}
