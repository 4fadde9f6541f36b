package pritalix;

/**
 * The items lying on the map (GameState.items), drawn from the drop image: the item on the floor
 * layer, and its glint over the scene.
 */
public class Drops {

	public void draw() {
		for (int i = 0; i < GameState.itemCount; i++) {
			if (GameState.items[i].id != -1) {
				// The glint sits one tile above the item and cycles over four 16-pixel columns as
				// animFrames[0] steps.
				GameServices.painter.drawRegion(GameState.items[i].x, GameState.items[i].y - 16, 16, 16, GameState.dropImage,
						GameState.animFrames[0] % 4 * 16, 16, 0, 2, 0, 0);
			}
		}
	}

	public void drawItem(int i) {
		// The picture is column id % 4 of the top row, so ids four apart look the same.
		GameServices.painter.drawRegion(GameState.items[i].x, GameState.items[i].y, 16, 16, GameState.dropImage, GameState.items[i].id % 4 * 16, 0, 0, 2, 0, 0);
	}

	public void reset() {
		for (int i = 0; i < GameState.itemCount; i++) {
			GameState.items[i].id = -1;
		}
	}
}
