package pritalix;

import javax.microedition.lcdui.Graphics;

/**
 * The map on show: its tiles, its units and its NPCs, from the map's StageData and FrameData.
 */
public class GameMap {

	// the offsets that the actors on the map were placed at
	int placedX;
	int placedY;

	public void load(int id) {
		StageData stage = GameState.maps[id];
		FrameData frame = GameState.frames[id];
		GameState.mapId = id;
		GameState.mapCols = frame.width;
		GameState.mapRows = frame.height;
		GameState.tiles = frame.tileFlags;
		// Tiles are 16 pixels wide, and the map is centred. A 10x8 map is 160x128 pixels, so on a
		// 176-wide screen offsetX is 8; a map wider than the screen gets a negative offset.
		Globals.mapWidth = frame.width * 16;
		Globals.mapHeight = frame.height * 16;
		GameState.offsetX = (GameState.screenWidth - Globals.mapWidth) / 2;
		GameState.offsetY = (GameState.screenHeight - Globals.mapHeight) / 2;
		GameState.sceneType = 1;
		// A map may place at most 32 units, the length of the unit arrays.
		GameState.unitCount = stage.unitIds.length;
		for (int i = 0; i < GameState.unitCount; i++) {
			int[] unit = GameState.units[stage.unitIds[i]];
			GameState.unitType[i] = unit[0];
			GameState.unitSprite[i] = unit[1];
			GameState.unitX[i] = unit[2];
			GameState.unitY[i] = unit[3];
			GameState.unitFlip[i] = unit[4];
			// rows 0 and 1 are kept as they are by layoutAndDraw: a standing unit starts from 2
			GameState.unitRow[i] = 2;
			AnimationSpec spec = GameState.animations[unit[0]];
			// Only one size is kept: after the loop it is that of the last unit's type.
			GameState.unitWidth = spec.width;
			GameState.unitHeight = spec.height;
			GameState.unitFrameX = spec.offsetX;
			GameState.unitFrameY = spec.offsetY;
			// Each type's image loads once and stays until release.
			if (GameState.unitImages[unit[0]] == null) {
				GameState.unitImages[unit[0]] = GameServices.painter.loadImage(GameState.textures[unit[0]]);
			}
		}
		// The reset comes first so that no NPC of the previous map stays; at most 8 spawn triples
		// fit.
		GameServices.npcManager.reset();
		for (int i = 0; i * 3 < stage.spawnPoints.length; i++) {
			GameState.npcs[i].type = stage.spawnPoints[i * 3];
			// Spawn points are relative to the map; adding the offsets makes them screen pixels.
			GameState.npcs[i].x = GameState.offsetX + stage.spawnPoints[i * 3 + 1];
			GameState.npcs[i].y = GameState.offsetY + stage.spawnPoints[i * 3 + 2];
		}
		// Actors now sit at these offsets, so drawBackground moves them only when the offsets
		// change.
		placedX = GameState.offsetX;
		placedY = GameState.offsetY;
	}

	/** Clears the screen and draws the tiles in the colours of their terrain. */
	public void drawBackground() {
		Graphics g = GameState.graphics;
		g.setColor(0);
		g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
		short[] tileIds = GameState.frames[GameState.mapId].tileIds;
		short[] terrainIds = GameState.maps[GameState.mapId].terrainIds;
		for (int i = 0; i < GameState.mapCols * GameState.mapRows; i++) {
			// A tile id picks the map's terrain id, which picks the colour.
			g.setColor(GameState.terrain[terrainIds[tileIds[i]]]);
			g.fillRect(GameState.offsetX + i % GameState.mapCols * 16, GameState.offsetY + i / GameState.mapCols * 16, 16, 16);
		}
		// the actors on the map move with it when its offsets change
		move(GameState.npcs);
		move(GameState.projectiles);
		move(GameState.items);
		placedX = GameState.offsetX;
		placedY = GameState.offsetY;
	}

	private void move(Actor[] actors) {
		for (int i = 0; i < actors.length; i++) {
			// Free entries move too. When the offset goes from 8 to 4, every actor shifts 4 pixels
			// left.
			actors[i].x += GameState.offsetX - placedX;
			actors[i].y += GameState.offsetY - placedY;
		}
	}

	/** A unit is drawn once its image is there. */
	public boolean isUnitVisible(int type, int sprite) {
		return GameState.unitImages[type] != null;
	}

	public void reset() {
		GameState.mapCols = 0;
		GameState.mapRows = 0;
		GameState.tiles = new short[0];
	}

	public void resetObjects() {
		GameState.unitCount = 0;
	}

	/** Drops the images of the units. */
	public void release() {
		for (int i = 0; i < GameState.unitImages.length; i++) {
			GameState.unitImages[i] = null;
		}
	}
}
