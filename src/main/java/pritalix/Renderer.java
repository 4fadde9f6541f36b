package pritalix;

import javax.microedition.lcdui.Graphics;

/**
 * The screen of the logo (state 1) and the per-frame tick that counts the timers down.
 */
public class Renderer extends EngineBase {

	int width;
	int height;

	public Renderer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** The logo, centred on black. */
	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.drawImage(GameCanvas2.logoImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	/** A key on the logo leads to the title. */
	public void handleKey(int keyCode) {
		// Any key code at all leads on.
		engine.ui.setState(2);
	}

	/** Counts the cooldowns and the boost, speed, shield and magnet timers down to 0, and steps the effect frames. */
	public void update() {
		for (int i = 0; i < Globals.cooldowns.length; i++) {
			// down() turns any value at or below 0 into 0, so no timer goes negative.
			Globals.cooldowns[i] = down(Globals.cooldowns[i]);
		}
		Globals.boostTimer = down(Globals.boostTimer);
		Globals.speedTimer = down(Globals.speedTimer);
		Globals.shieldTimer = down(Globals.shieldTimer);
		Globals.magnetTimer = down(Globals.magnetTimer);
		for (int i = 0; i < GameState.animFrames.length; i++) {
			// animFrames only ever count up; the tests wait on animFrames[0] to know that a tick
			// has run.
			GameState.animFrames[i]++;
		}
	}

	private int down(int timer) {
		return timer > 0 ? timer - 1 : 0;
	}

	/** Marks the whole screen to be drawn again. */
	public void refreshAll() {
		Globals.uiDirty = true;
	}
}
