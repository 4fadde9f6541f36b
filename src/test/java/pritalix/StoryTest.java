/*
 * Starts one new game from the parked title menu and runs in name order, so each test begins in
 * state 17, where the one before it ended. It covers talk to the NPC, the event on a marked tile
 * and the story screens that setState enters. It also covers the ending, which scrolls and then
 * returns to the title menu.
 */
package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Talk, the map event, the story's screens as setState enters them, and the ending. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryTest {

	@BeforeClass
	public static void start() {
		Game.startParkedOnTheTitleMenu();
		Game.newGame();
	}

	@Test
	public void t1TalkToTheNpcOfMap192AndBackWithTheRightSoftKey() {
		Game.key(-5);
		assertEquals(17, GameState.state);
		// Three -3 presses then -5 open talk, state 11, with unit 0 as target; -7 goes back to 17.
		Game.key(-3);
		Game.key(-3);
		Game.key(-3);
		Game.key(-5);
		assertEquals(11, GameState.state);
		assertEquals(0, GameState.targetUnit);
		assertEquals(0x000040, Game.pixel(12, 252));
		Game.key(-7);
		assertEquals(17, GameState.state);
	}

	@Test
	public void t2FireOnTheMarkedTileShowsItsEvent() {
		// With the player placed on tile 136,136, key -5 opens the event, state 9.
		GameState.playerX = 136;
		GameState.playerY = 136;
		Game.key(-5);
		assertEquals(9, GameState.state);
		assertEquals(0x000040, Game.pixel(12, 252));
		Game.key(-5);
		assertEquals(17, GameState.state);
	}

	@Test
	public void t3TheStorysScreensAreDrawnAndLeftAgain() {
		Game.ui.setState(4);
		Game.frame();
		assertTrue(Game.shows(0xFFFF00, 16, 44, 100, 30));
		Game.key(-2);
		assertEquals(192, GameCanvas2.instance.engine.cursor.area);
		Game.key(-5);
		assertEquals(17, GameState.state);
		Game.ui.setState(10);
		Actor npc = GameState.npcs[0];
		assertEquals(15, npc.action);
		int x = npc.x;
		Game.frame();
		assertNotEquals(x, npc.x);
		assertTrue(Game.shows(0xFFFFFF, 0, 0, 240, 16));
		// With the player on the moving NPC, the first two -5 presses keep state 10; the third
		// sets its type to -1 and returns to 17.
		GameState.playerX = npc.x;
		GameState.playerY = npc.y;
		Game.key(-5);
		Game.key(-5);
		assertEquals(10, GameState.state);
		Game.key(-5);
		assertEquals(-1, npc.type);
		assertEquals(17, GameState.state);
		Game.ui.setState(22);
		Game.frame();
		assertEquals(0x000040, Game.pixel(12, 252));
		Game.key(-5);
		assertEquals(17, GameState.state);
		int[] story = { 23, 28, 29, 30, 31, 32 };
		// Each story state stays set after -5; setState(17) resets it before the next.
		for (int i = 0; i < story.length; i++) {
			Game.ui.setState(story[i]);
			Game.key(-5);
			assertEquals(story[i], GameState.state);
			Game.ui.setState(17);
		}
		assertEquals(0, Game.pixel(120, 160));
	}

	@Test
	public void t4TheEndingScrollsToItsEndThenAKeyLeadsToTheTitleMenu() {
		Game.ui.setState(9999);
		Game.key(-5);
		assertEquals(9999, GameState.state);
		// Frames run until creditsDone, at most 3000, and the scroll must stop at 290.
		for (int i = 0; i < 3000 && !GameCanvas2.creditsDone; i++) {
			Game.frame();
		}
		assertEquals(290, GameCanvas2.creditsScroll);
		assertTrue(GameCanvas2.creditsDone);
		Game.key(-5);
		assertEquals(3, GameState.state);
		Game.frame();
		assertTrue(Game.shows(0xFFFF00, 16, 244, 100, 16));
	}
}
