package pritalix;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The title menu (state 3), the world map (state 4), the talk box (state 11) and the soft-key
 * commands of the canvas.
 */
public class Menu extends EngineBase implements CommandListener, Runnable {

	Command left = new Command("菜单", Command.SCREEN, 1);
	Command right = new Command("返回", Command.BACK, 1);
	boolean commandsShown;

	public void paint(Renderer renderer) {
		GameServices.textBox.drawLines(renderer.height - 80, new String[] { "新游戏", "退出" }, GameState.menuCursor);
	}

	public void handleKey(int keyCode, Renderer renderer) {
		GameState.menuCursor = moveCursor(GameState.menuCursor, keyCode, 2);
		if (keyCode == -5 && GameState.menuCursor == 0) {
			engine.ui.startGame();
		} else if (keyCode == -5) {
			Globals.gameRunning = false;
		}
	}

	/** The areas that can be travelled to, the cursor on engine.cursor's. */
	public void paintMap() {
		String[] names = new String[GameState.maps.length];
		int count = 0;
		int cursor = 0;
		for (int i = 0; i < GameState.maps.length; i++) {
			if (GameState.maps[i] != null) {
				// The cursor is a position in the shown list of loaded areas, not a map id.
				cursor = i == engine.cursor.area ? count : cursor;
				names[count++] = GameState.maps[i].name;
			}
		}
		String[] lines = new String[count];
		System.arraycopy(names, 0, lines, 0, count);
		GameServices.textBox.drawLines(40, lines, cursor);
	}

	/** Up and down move the cursor from area to area; fire travels there. */
	public void handleMapKey(int keyCode) {
		// Other keys give step 0.
		int step = keyCode == -1 ? -1 : keyCode == -2 ? 1 : 0;
		int area = engine.cursor.area;
		do {
			// Adding maps.length keeps the sum non-negative when stepping back from area 0. Empty
			// entries are skipped, so at least one map must be loaded.
			area = (area + step + GameState.maps.length) % GameState.maps.length;
		} while (GameState.maps[area] == null);
		engine.cursor.area = area;
		if (keyCode == -5) {
			// Only fire loads the area; up and down just move the cursor.
			engine.cursor.setCursor(area);
			engine.ui.setState(17);
		}
	}

	/** The talk box with the NPC that the player talks to. */
	public void paintNpc() {
		GameServices.textBox.drawLines(GameState.screenHeight - 72, new String[] { "NPC " + GameState.npcs[GameState.targetUnit].type, "……" }, -1);
	}

	public void reset() {
		GameState.dialogIndex = 0;
	}

	public void showCommands() {
		commandsShown = true;
		// callSerially runs run() on the display's thread once pending events are done.
		Display.getDisplay(PritaLix1.services.midlet).callSerially(this);
	}

	public void hideCommands() {
		commandsShown = false;
		Display.getDisplay(PritaLix1.services.midlet).callSerially(this);
	}

	/**
	 * Puts the commands on the canvas or takes them off, on the display's thread: MicroEmulator's
	 * event queue can fail when another thread changes them while it paints.
	 */
	public void run() {
		// The flag is read when run executes, so of quick show and hide calls only the last one
		// counts.
		if (commandsShown) {
			GameCanvas2.instance.addCommand(left);
			GameCanvas2.instance.addCommand(right);
			GameCanvas2.instance.setCommandListener(this);
		} else {
			GameCanvas2.instance.removeCommand(left);
			GameCanvas2.instance.removeCommand(right);
		}
	}

	/** A command acts as its soft key pressed on the canvas. */
	public void commandAction(Command c, Displayable d) {
		// The left command is -6 and the right is -7.
		GameCanvas2.instance.keyPressed(c == left ? -6 : -7);
	}

	/** Up and down move a cursor over count entries, round from one end to the other. */
	static int moveCursor(int cursor, int keyCode, int count) {
		if (keyCode == -1) {
			// Adding count before taking the remainder keeps it non-negative: up from 0 of 3
			// entries gives 2. The count must be above 0.
			return (cursor + count - 1) % count;
		}
		return keyCode == -2 ? (cursor + 1) % count : cursor;
	}
}
