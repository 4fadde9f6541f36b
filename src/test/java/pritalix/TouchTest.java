/*
 * Checks that taps act as keys by screen region, and that setState shows the two soft-key commands
 * only in some states. tap and commands reach the canvas directly, commands through reflection on
 * Displayable.
 */
package pritalix;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Taps on the screen and the soft-key commands. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TouchTest {

	@BeforeClass
	public static void start() {
		Game.start();
	}

	private static void tap(int x, int y) {
		GameCanvas2.instance.pointerPressed(x, y);
		GameCanvas2.instance.pointerReleased(x, y);
		int frames = GameState.animFrames[0];
		// Waits until animFrames[0] has advanced at least twice, for example from 10 to 12, before
		// the asserts run.
		Game.until(() -> GameState.animFrames[0] > frames + 1);
	}

	@Test
	public void t1ATapActsAsTheKeyOfItsRegion() {
		tap(120, 100);
		assertEquals(1, GameState.state);
		tap(120, 270);
		assertEquals(2, GameState.state);
		Game.until(() -> TitleScreen.loadStep == 27);
		tap(120, 270);
		assertEquals(3, GameState.state);
		tap(120, 300);
		assertEquals(1, GameState.menuCursor);
	}

	private static int commands() {
		try {
			// Reads the canvas's commands through Displayable's declared getCommands, made
			// accessible; any reflection failure fails the test.
			Method commands = Displayable.class.getDeclaredMethod("getCommands");
			commands.setAccessible(true);
			return ((Vector) commands.invoke(GameCanvas2.instance)).size();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void t2TheCommandsShowInTheStatesThatSetStateNames() throws Exception {
		Game.park();
		Game.newGame();
		int[] shown = { 9, 4, 14, 21, 6, 3, 22, 11, 23 };
		for (int i = 0; i < shown.length; i++) {
			Game.ui.setState(shown[i]);
			Game.until(() -> commands() == 2);
		}
		int[] hidden = { 17, 7, 8, 10, 2 };
		for (int i = 0; i < hidden.length; i++) {
			Game.ui.setState(hidden[i]);
			Game.until(() -> commands() == 0);
		}
		Game.ui.setState(17);
		Game.ui.setState(11);
		// Firing the right command leaves a key in pendingKey, and pressing that key from talk,
		// state 11, returns to 17.
		GameServices.menu.commandAction(GameServices.menu.right, GameCanvas2.instance);
		Game.key(GameCanvas2.instance.pendingKey);
		assertEquals(17, GameState.state);
	}
}
