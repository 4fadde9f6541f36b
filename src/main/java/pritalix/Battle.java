package pritalix;

/**
 * The battle's figures: the turn count and the hp of each NPC that fights.
 */
public class Battle {

	public void endTurn() {
		Globals.turns++;
	}

	/** Puts the figures on the status line that the map screen draws last. */
	public void paint() {
		String text = "回合 " + Globals.turns;
		for (int i = 0; i < GameState.npcCount; i++) {
			if (GameState.npcs[i].fighting()) {
				text += "  NPC " + GameState.npcs[i].type + " " + GameState.npcs[i].hp;
			}
		}
		GameState.statusText = text;
	}

	public void reset() {
		Globals.turns = 1;
		GameState.statusText = "";
	}
}
