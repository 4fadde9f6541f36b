package pritalix;

/**
 * The battle's figures: the turn count and the hp of each NPC that fights.
 */
public class Battle {

	public void endTurn() {
		Globals.turns++;
	}

	/** Draws the figures at the top left, over the map that the battle state has drawn. */
	public void paint() {
		String text = "回合 " + Globals.turns;
		// Only NPCs that fight are listed, each as its type and then its hp.
		for (int i = 0; i < GameState.npcCount; i++) {
			if (GameState.npcs[i].fighting()) {
				text += "  NPC " + GameState.npcs[i].type + " " + GameState.npcs[i].hp;
			}
		}
		GameState.graphics.setColor(0xFFFFFF);
		ResourceManager.getInstance().drawText(GameState.graphics, text, 0, 0, 0);
	}

	public void reset() {
		// Turns count from 1, so the first turn shows as 1; endTurn adds one after each turn.
		Globals.turns = 1;
	}
}
