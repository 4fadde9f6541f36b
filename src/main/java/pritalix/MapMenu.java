package pritalix;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Over the map: the intro text (state 6), the game menu (state 7) and the item list (state 8),
 * whose entries are used through the game's ActionExecutor.
 */
public class MapMenu extends EngineBase {

	ActionExecutor actions;
	String text = "";
	String[] lines = new String[0];

	public void setEngine(GameContext engine) {
		super.setEngine(engine);
		// This is built on each setEngine, so item actions act on the context given.
		actions = new ActionExecutor(engine);
	}

	/** Takes the text of the map on show. */
	public void open() {
		text = GameState.maps[GameState.mapId].description;
	}

	/** Cuts the text into lines that fit the box, four lines a page. */
	public void prepare() {
		Font font = ResourceManager.getInstance().font;
		Vector cut = new Vector();
		for (int from = 0, to; from < text.length(); from = to) {
			// The line grows while one more character fits in the screen width less 40. A line
			// always gets at least one character, even one too wide to fit.
			for (to = from + 1; to < text.length() && font.substringWidth(text, from, to + 1 - from) <= GameState.screenWidth - 40;) {
				to++;
			}
			cut.addElement(text.substring(from, to));
		}
		lines = new String[cut.size()];
		cut.copyInto(lines);
	}

	public void paint() {
		if (GameState.state == 6) {
			// The last page may be short: 10 lines give pages of 4, 4 and 2.
			String[] page = new String[Math.min(4, lines.length - GameState.scrollState * 4)];
			System.arraycopy(lines, GameState.scrollState * 4, page, 0, page.length);
			GameServices.textBox.drawLines(GameState.screenHeight - 80, page, -1);
		} else if (GameState.state == 7) {
			GameServices.textBox.drawLines(40, new String[] { "物品", "状态", "返回标题" }, GameState.menuCursor);
		} else {
			// up to 14 entries, scrolled so that the chosen one shows
			int first = Math.max(0, GameState.selectedItem - 13);
			String[] entries = new String[Math.min(14, Globals.slotCount)];
			for (int i = 0; i < entries.length; i++) {
				SaveSlot s = Globals.slots[first + i];
				// A leading * marks an entry whose action has been applied.
				entries[i] = (s.state == 1 ? "*" : "") + s.code + " x" + s.count;
			}
			GameServices.textBox.drawLines(40, entries, GameState.selectedItem - first);
		}
	}

	/** Fire or down pages on; after the last page the player walks (state 17). */
	public void handleScrollKey(int keyCode) {
		if (keyCode == -5 || keyCode == -2) {
			GameState.scrollState++;
			// Once the page passes the last line, the text is done.
			if (GameState.scrollState * 4 >= lines.length) {
				engine.ui.setState(17);
			}
		}
	}

	public void handleMenuKey(int keyCode) {
		GameState.menuCursor = Menu.moveCursor(GameState.menuCursor, keyCode, 3);
		if (keyCode == -7) {
			engine.ui.setState(17);
		} else if (keyCode == -5 && GameState.menuCursor == 0) {
			GameState.selectedItem = 0;
			engine.ui.setState(8);
		} else if (keyCode == -5 && GameState.menuCursor == 1) {
			GameServices.statusMenu.init();
			engine.ui.setState(14);
		} else if (keyCode == -5) {
			engine.ui.startTitle();
		}
	}

	public void handleItemKey(int keyCode) {
		if (keyCode == -7) {
			engine.ui.setState(7);
		} else if (Globals.slotCount > 0) {
			// This runs only when there are entries, since moveCursor divides by the count.
			GameState.selectedItem = Menu.moveCursor(GameState.selectedItem, keyCode, Globals.slotCount);
			if (keyCode == -5) {
				actions.executeAction(GameState.selectedItem);
			}
		}
	}
}
