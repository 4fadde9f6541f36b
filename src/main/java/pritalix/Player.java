package pritalix;

import javax.microedition.lcdui.Image;

/**
 * The player on the map: walks with the arrows in state 17, talks to an NPC or starts the event of
 * a marked tile with fire, opens the game menu with the left soft key, and strikes in a battle.
 */
public class Player extends EngineBase {

	Image image;
	// 0 up, 1 down, 2 left, 3 right: the row of the sprite
	int facing;
	boolean walking;
	int frame;

	/** Loads the sprite: four frames a row, a row for each way it faces. */
	public void prepare(int id) {
		if (image == null) {
			image = GameServices.painter.loadImage("player");
		}
		// The sheet is 4 by 4 frames, so a 64 by 96 image gives frames of 16 by 24.
		GameState.playerWidth = image.getWidth() / 4;
		GameState.playerHeight = image.getHeight() / 4;
	}

	public void release(int id) {
		image = null;
		GameState.playerWidth = 0;
		GameState.playerHeight = 0;
	}

	public void reset() {
		facing = 1;
		walking = false;
		frame = 0;
	}

	public void resetPosition() {
		GameState.playerX = 0;
		GameState.playerY = 0;
	}

	public void handleKey(int keyCode) {
		if (keyCode <= -1 && keyCode >= -4) {
			// Key codes -1 to -4 (up, down, left, right) give facing 0 to 3.
			facing = -1 - keyCode;
			walking = true;
			// A step is 8 pixels; both axes are clamped again, even the one that did not move.
			GameState.playerX = walk(GameState.playerX + (keyCode == -3 ? -8 : keyCode == -4 ? 8 : 0), GameState.offsetX, Globals.mapWidth, GameState.screenWidth);
			GameState.playerY = walk(GameState.playerY + (keyCode == -1 ? -8 : keyCode == -2 ? 8 : 0), GameState.offsetY, Globals.mapHeight, GameState.screenHeight);
		} else if (keyCode == -6 && GameState.state == 17) {
			GameState.menuCursor = 0;
			engine.ui.setState(7);
		} else if (keyCode == -5 && GameState.state == 10) {
			strike();
		} else if (keyCode == -5 && GameState.state == 17) {
			for (int i = 0; i < GameState.npcCount; i++) {
				// An NPC within 8 pixels of the player's box is spoken to before any tile is
				// looked at; type -1 marks an empty entry.
				if (GameState.npcs[i].type != -1 && meets(GameState.npcs[i], 8)) {
					GameState.targetUnit = i;
					engine.ui.setState(11);
					return;
				}
			}
			// the tile under the player's feet, if the player stands on the map (a map taken to keeps the player where it was)
			int tile = (GameState.playerX - GameState.offsetX) / 16 + (GameState.playerY - GameState.offsetY) / 16 * GameState.mapCols;
			// Tile values above 1 mark an event; eventIndex keeps the tile's index for state 9.
			if (GameState.playerX >= GameState.offsetX && GameState.playerX < GameState.offsetX + Globals.mapWidth && GameState.playerY >= GameState.offsetY
					&& tile < GameState.tiles.length && GameState.tiles[tile] > 1) {
				GameState.eventIndex = tile;
				engine.ui.setState(9);
			}
		}
	}

	/** Keeps a step within the part of the map that the screen shows, on one axis: the view does not follow the player. */
	private static int walk(int to, int mapOffset, int mapSize, int screenSize) {
		// The upper bound is the nearer of the map's end and the screen's edge, less one: offset
		// 0, map 400, screen 240 keeps the value in 0 to 239.
		return Math.max(Math.max(mapOffset, 0), Math.min(Math.min(mapOffset + mapSize, screenSize) - 1, to));
	}

	/** Strikes each fighting NPC whose box meets the player's; the battle ends when none is left fighting. */
	private void strike() {
		boolean fighting = false;
		for (int i = 0; i < GameState.npcCount; i++) {
			Actor n = GameState.npcs[i];
			if (n.fighting() && meets(n, 0)) {
				// Each hit takes the first party member's attack off the NPC's hp.
				n.hp -= GameState.party[0].attack;
			}
			// An NPC at 0 hp or less is marked empty and its action cleared.
			if (n.fighting() && n.hp <= 0) {
				n.type = -1;
				n.action = 0;
			}
			fighting |= n.fighting();
		}
		if (!fighting) {
			engine.ui.setState(GameState.previousState);
		}
	}

	/** Whether the NPC's box meets the player's, grown by reach on each side. */
	private boolean meets(Actor n, int reach) {
		// Both boxes hang up from a bottom centre: the player's from its feet, raised by
		// playerLift, and the NPC's 16 by 24 box from n.x, n.y. A result of 1 means they meet.
		return engine.ui.checkCollision(0, GameState.playerX + GameState.playerOffsetX - GameState.playerWidth / 2 - reach,
				GameState.playerY + GameState.playerOffsetY + GameState.playerLift - GameState.playerHeight - reach, GameState.playerWidth + reach * 2,
				GameState.playerHeight + reach * 2, 0, n.x - 8, n.y - 24, 16, 24) == 1;
	}

	/** Steps the walking frames. */
	public void update() {
		if (walking) {
			// Frame runs 0 to 3, the column of the sprite.
			frame = (frame + 1) % 4;
		}
	}

	/** The key is released: the walk stops. */
	public void handleHold(int id) {
		walking = false;
		frame = 0;
	}

	public void draw() {
		GameServices.painter.drawRegion(GameState.playerX + GameState.playerOffsetX, GameState.playerY + GameState.playerOffsetY + GameState.playerLift,
				GameState.playerWidth, GameState.playerHeight, image, frame * GameState.playerWidth, facing * GameState.playerHeight, 0, 2, 0, 0);
	}
}
