/*
 * Plays the game menu and the item actions on a game whose frame loop Game has parked, so each
 * step is one turn the test makes itself. The tests run in name order on one shared game, and each
 * starts where the one before it left off: t7, for example, leaves from the game menu that t6
 * returns to. use() runs an action code through slot 0 and reads slot 0's state back to tell
 * whether the action was applied.
 */
package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The game menu, the items through ActionExecutor, the status and the way back to the title. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemTest {

	/**
	 * The engine's Limits object, taken once the new game is running; the tests read and set its
	 * values directly.
	 */
	static Limits limits;

	@BeforeClass
	public static void start() {
		Game.startParkedOnTheTitleMenu();
		// newGame turns the loop by hand, so the loop must already be parked on the title menu.
		Game.newGame();
		limits = GameCanvas2.instance.engine.limits;
	}

	/** Runs the action of entry 0 holding the code, as fire on it in the item list does; whether it was applied. */
	private static boolean use(int code) {
		Globals.slots[0].code = (short) code;
		// Setting the state to 0 first means a 1 afterwards can only come from this call.
		Globals.slots[0].state = 0;
		GameServices.mapMenu.actions.executeAction(0);
		return Globals.slots[0].state == 1;
	}

	@Test
	public void t1AnItemFromTheMenuRunsItsActionWhenItsCooldownAllows() {
		// The left soft key opens the game menu (state 7) and fire opens the item list (state 8).
		Game.key(-6);
		assertEquals(7, GameState.state);
		Game.key(-5);
		assertEquals(8, GameState.state);
		Game.key(-5);
		assertEquals(50, limits.limits[0]);
		assertEquals(1, Globals.slots[0].state);
		Game.key(-2);
		Game.key(-5);
		assertEquals(100, limits.limits[0]);
		assertEquals(10, Globals.prevCooldowns[0]);
		// The bar drawPanels draws for cooldown 0 starts at x 240 - 50 = 190 and y 20 + 0 * 8 =
		// 20.
		assertTrue(Game.shows(0x40C0FF, 190, 20, 40, 5));
		// With limits[0] cleared, the use below, made while the cooldown still runs, should leave
		// it at 0.
		limits.limits[0] = 0;
		Game.key(-5);
		assertEquals(0, limits.limits[0]);
		// Each frame's Renderer.update takes one off the cooldown.
		while (Globals.cooldowns[0] > 0) {
			Game.frame();
		}
		Game.key(-5);
		assertEquals(100, limits.limits[0]);
		// Two right soft keys back out of the list and then the menu, returning to walking (17).
		Game.key(-7);
		Game.key(-7);
		assertEquals(17, GameState.state);
	}

	@Test
	public void t2TownPortalTakesThePlayerToTheAreaUnlessTheStageCannotBeLeft() {
		// On map 27, code 11 is expected to refuse, queue state 12 and leave the map unchanged.
		GameState.mapId = 27;
		assertEquals(false, use(11));
		assertEquals(12, Globals.nextState);
		assertEquals(27, GameState.mapId);
		GameState.mapId = 192;
		int turns = Globals.turns;
		GameState.level = 2;
		Game.key(-6);
		Game.key(-5);
		Game.key(-5);
		assertEquals(turns + 1, Globals.turns);
		assertEquals(2, GameState.startLevel);
		assertEquals(0, GameState.mapId);
		assertEquals(17, GameState.state);
		assertEquals(0, GameState.offsetX);
		assertEquals(0, GameState.offsetY);
		assertEquals(Globals.centerY + 50, Globals.clipBottom);
		// Arriving on a map shows its name for ten frames and holds input, so the soft key does
		// not open the menu; the ten frames below let the name run out.
		Game.key(-6);
		assertEquals(17, GameState.state);
		for (int i = 0; i < 10; i++) {
			Game.frame();
		}
	}

	@Test
	public void t3TheOtherCodesAsWritten() {
		Globals.hitCount = 5;
		use(13);
		assertEquals(0, Globals.hitCount);
		use(21);
		assertEquals(3, Globals.speedLevel);
		assertEquals(100, Globals.prevCooldowns[1]);
		Globals.mapHeight = 39;
		use(28);
		assertEquals(51, limits.limits[0]);
		// Code 10 belongs to both group 0 and group 3 (see t4), so the cooldowns the uses above
		// left running are cleared first.
		Globals.cooldowns[0] = Globals.cooldowns[3] = 0;
		Globals.mapHeight = 30;
		use(10);
		assertEquals(22, limits.limits[0]);
		assertEquals(200, Globals.prevCooldowns[3]);
		Globals.turns = 5;
		Globals.leftTurn = 3;
		Globals.leftPos = 7;
		Globals.rightTurn = 4;
		Globals.rightPos = 9;
		Globals.turnsLeft = 8;
		limits.advanced = 0;
		use(130);
		assertEquals(4, limits.advanced);
		assertEquals(9, Globals.pendingCell);
		assertEquals(0, Globals.turnsLeft);
		Globals.turns = 4;
		Globals.slots[3].state = 1;
		use(132);
		assertEquals(9, Globals.pendingCell);
		assertEquals(0, Globals.slots[3].state);
		assertEquals(0, Globals.slotOwner[0]);
		Globals.spawned = Globals.spawnCap - 1;
		use(134);
		assertEquals(Globals.spawnCap, Globals.spawned);
		long time = Globals.timeRemaining;
		use(141);
		assertEquals(time + 150000, Globals.timeRemaining);
		int count = Globals.slotCount;
		use(151);
		// Code 151 appends an entry of code 153 at the old end; together with 149, the list ends
		// six entries longer.
		assertEquals(153, Globals.slots[count].code);
		use(149);
		assertEquals(count + 6, Globals.slotCount);
	}

	@Test
	public void t4EachCooldownGroupBlocksOnlyItsCodes() {
		// Each row holds a cooldown index followed by codes that cooldown should block.
		int[][] runs = { { 0, 1, 7, 10 }, { 1, 18, 27 }, { 2, 28, 41 }, { 3, 4, 9, 10 } };
		for (int group = 0; group < runs.length; group++) {
			for (int i = 1; i < runs[group].length; i++) {
				// A fresh array each time, so no cooldown from an earlier use or row carries over.
				Globals.cooldowns = new int[4];
				Globals.cooldowns[runs[group][0]] = 5;
				assertEquals(false, use(runs[group][i]));
			}
			// code 6 sets axis 0 alone, so only cooldown 0 holds it back
			assertTrue(use(group == 0 ? 3 : 6));
		}
	}

	@Test
	public void t5TheCapacityChecks() {
		Globals.spawned = 0;
		// With one place left, 148 fills it, after which 147 and 151 find no room.
		Globals.slotCount = Globals.baseLimit - 1;
		assertTrue(use(148));
		assertEquals(Globals.baseLimit, Globals.slotCount);
		assertEquals(false, use(147));
		assertEquals(false, use(151));
		// when full, 148 only stacks onto an entry of the code it draws below 99
		SaveSlot last = Globals.slots[Globals.slotCount - 1];
		last.count = 99;
		assertEquals(false, use(148));
		// A second Random seeded with 7 repeats the first nextInt(28) the engine's generator
		// gives, so the last entry holds the code 148 is expected to draw, at 98, one below the
		// cap.
		GameCanvas2.instance.engine.random = new Random(7);
		last.code = (short) (101 + new Random(7).nextInt(28));
		last.count = 98;
		assertTrue(use(148));
		assertEquals(99, last.count);
		Globals.slotCount = Globals.baseLimit - 4;
		// Four places short of the limit, 149 is still expected to refuse and to queue state 39.
		assertEquals(false, use(149));
		assertEquals(39, Globals.nextState);
		Globals.spawned = Globals.spawnCap;
		assertEquals(false, use(133));
	}

	@Test
	public void t6StatusShowsTheParty() {
		Game.key(-6);
		// The menu opens with its cursor at 0; down moves to row 1, whose fire opens the status
		// screen.
		Game.key(-2);
		Game.key(-5);
		assertEquals(14, GameState.state);
		// The status box is drawn from y 8 and its text from x 16 and y 8 + 4 = 12, so white shows
		// within this area.
		assertTrue(Game.shows(0xFFFFFF, 16, 12, 200, 120));
		Game.key(-2);
		assertEquals(1, GameState.statusPage);
		// The right soft key returns to the previous state, the game menu.
		Game.key(-7);
		assertEquals(7, GameState.state);
	}

	@Test
	public void t7BackToTheTitleAndANewGameAgain() {
		// The cursor stays at 1 from t6, so one step down reaches row 2.
		Game.key(-2);
		assertEquals(2, GameState.menuCursor);
		Game.key(-5);
		assertEquals(3, GameState.state);
		assertNotNull(GameServices.titleScreen);
		// Fire on the title menu's first row starts the intro again.
		Game.key(-5);
		assertEquals(6, GameState.state);
	}
}
