package pritalix;

/**
 * The event of a marked tile (state 9): its box, closed with fire.
 */
public class MapEvent extends EngineBase {

	public void paint() {
		// eventIndex is a tile index, and the box shows that tile's mark.
		GameServices.textBox.drawLines(GameState.screenHeight - 72, new String[] { "事件 " + GameState.tiles[GameState.eventIndex], "……" }, -1);
	}

	public void handleKey(int keyCode) {
		// Only fire closes the box.
		if (keyCode == -5) {
			engine.ui.setState(17);
		}
	}
}
