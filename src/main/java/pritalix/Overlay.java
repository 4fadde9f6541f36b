package pritalix;

import javax.microedition.lcdui.Graphics;

/**
 * What is drawn over the map: the player's shadow, the cooldown bars, the name of a map arrived on
 * (which holds input while it shows) and the story's event box (state 22).
 */
public class Overlay extends EngineBase {

	// frames left to show the map's name
	int step;

	/** A new game starts with no cooldown running. */
	public void init() {
		for (int i = 0; i < Globals.cooldowns.length; i++) {
			Globals.cooldowns[i] = 0;
			Globals.prevCooldowns[i] = 0;
		}
	}

	public void reset() {
		step = 0;
	}

	public void prepare() {
		// The count stops at 0, so isBlocking turns false on the tenth prepare after refresh sets
		// it to 10.
		if (step > 0) {
			step--;
		}
	}

	public boolean isBlocking() {
		return step > 0;
	}

	/** Row 0, under everything: the player's shadow. */
	public void drawObjects() {
		GameState.graphics.setColor(0x202020);
		GameState.graphics.fillArc(GameState.playerX - GameState.playerWidth / 2, GameState.playerY - 3, GameState.playerWidth, 6, 0, 360);
	}

	/** Each running cooldown as a bar of what is left of its length. */
	public void drawPanels() {
		Graphics g = GameState.graphics;
		for (int i = 0; i < Globals.cooldowns.length; i++) {
			// prevCooldowns[i] is the full length; requiring it above 0 keeps the division below
			// from dividing by zero.
			if (Globals.cooldowns[i] > 0 && Globals.prevCooldowns[i] > 0) {
				g.setColor(0x404040);
				g.fillRect(GameState.screenWidth - 50, 20 + i * 8, 40, 5);
				g.setColor(0x40C0FF);
				// The bar shrinks with what is left: 5 of 10 frames left gives 40 * 5 / 10 = 20
				// pixels.
				g.fillRect(GameState.screenWidth - 50, 20 + i * 8, 40 * Globals.cooldowns[i] / Globals.prevCooldowns[i], 5);
			}
		}
	}

	public void drawTop() {
		if (step > 0) {
			GameServices.textBox.drawLines(GameState.screenHeight / 2 - 12, new String[] { GameState.maps[GameState.mapId].name }, -1);
		}
	}

	/** The player has arrived on a map: its name shows for ten frames. */
	public void refresh() {
		step = 10;
	}

	public void paintEvent() {
		GameServices.textBox.drawLines(GameState.screenHeight - 72, new String[] { "事件", "……" }, -1);
	}

	public void handleKey(int keyCode) {
		// Only fire leaves the event box; other keys are ignored.
		if (keyCode == -5) {
			engine.ui.setState(GameState.previousState);
		}
	}
}
