package pritalix;

import javax.microedition.lcdui.Image;

/**
 * The NPCs of the map on show (GameState.npcs); in a battle (state 10) they fight: action 15 and up.
 */
public class NpcManager {

	Image image;

	/** Steps the NPCs' frames. */
	public void update() {
		for (int i = 0; i < GameState.npcCount; i++) {
			// Frames cycle from 0 to 3, including those of free entries; draw picks the 16-pixel
			// column.
			GameState.npcs[i].frame = (GameState.npcs[i].frame + 1) % 4;
		}
	}

	public void draw(int i) {
		if (image == null) {
			// The image loads on the first draw and is kept.
			image = GameServices.painter.loadImage("npc");
		}
		GameServices.painter.drawRegion(GameState.npcs[i].x, GameState.npcs[i].y, 16, 24, image, GameState.npcs[i].frame * 16, 0, 0, 2, 0, 0);
	}

	public void reset() {
		for (int i = 0; i < GameState.npcCount; i++) {
			GameState.npcs[i].type = -1;
			// Clearing action means a freed entry cannot be left fighting.
			GameState.npcs[i].action = 0;
		}
	}

	/** The map's NPCs fight, with the hp of their type. */
	public void enterBattle() {
		for (int i = 0; i < GameState.npcCount; i++) {
			if (GameState.npcs[i].type != -1) {
				GameState.npcs[i].action = 15;
				// The stats row is chosen by NPC type, and column 0 is hp.
				GameState.npcs[i].hp = GameState.stats[GameState.npcs[i].type][0];
			}
		}
	}

	/** The fighting NPCs close on the player. */
	public void updateBattle() {
		for (int i = 0; i < GameState.npcCount; i++) {
			Actor n = GameState.npcs[i];
			if (n.fighting()) {
				// An NPC moves one pixel each update and stops within 12 pixels across and 4
				// pixels down of the player.
				n.x += n.x < GameState.playerX - 12 ? 1 : n.x > GameState.playerX + 12 ? -1 : 0;
				n.y += n.y < GameState.playerY - 4 ? 1 : n.y > GameState.playerY + 4 ? -1 : 0;
			}
		}
	}

	public void leaveBattle() {
		for (int i = 0; i < GameState.npcCount; i++) {
			if (GameState.npcs[i].action >= 15) {
				GameState.npcs[i].action = 0;
			}
		}
	}
}
