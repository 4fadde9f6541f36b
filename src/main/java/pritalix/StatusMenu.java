package pritalix;

import javax.microedition.lcdui.Graphics;

/**
 * The loading screen, and the status screen (state 14): one party member a page.
 */
public class StatusMenu extends EngineBase {

	public void init() {
		GameState.statusPage = 0;
	}

	/** Puts a loading screen on the display at once. */
	public void drawLoading() {
		Graphics g = GameState.graphics;
		g.setColor(0);
		g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
		g.setColor(0xFFFFFF);
		g.drawString("载入中…", GameState.screenWidth / 2, GameState.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
		// present() forces the repaint and waits for it, so the loading screen shows at once
		// instead of on the next frame.
		engine.ui.uiPainter.present(g);
	}

	public void paint() {
		CharacterData c = GameState.party[GameState.statusPage];
		String skills = "";
		for (int i = 0; i < c.learnedSkills.length; i++) {
			// Each skill shows as its id with its cost in brackets, for example " 3(12)"; the id
			// indexes GameState.skills.
			skills += " " + c.learnedSkills[i] + "(" + GameState.skills[c.learnedSkills[i]].cost + ")";
		}
		GameServices.textBox.drawLines(8, new String[] { c.name + "  " + (GameState.statusPage + 1) + "/" + GameState.party.length, "等级 " + c.level,
				"生命 " + c.hp + "  魔法 " + c.mp, "攻击 " + c.attack + "  防御 " + c.defense, "速度 " + c.speed + "  幸运 " + c.luck,
				"敏捷 " + c.agility + "  魔力 " + c.magic, "抗性 " + c.resistance + "  移动 " + c.movement, "技能" + skills }, -1);
	}

	/** Up and down turn the pages; the right soft key returns to the state it came from. */
	public void handleKey(int keyCode) {
		// Every key, -7 included, goes through moveCursor first; the tests show -2 turning page 0
		// to page 1.
		GameState.statusPage = Menu.moveCursor(GameState.statusPage, keyCode, GameState.party.length);
		if (keyCode == -7) {
			engine.ui.setState(GameState.previousState);
		}
	}
}
