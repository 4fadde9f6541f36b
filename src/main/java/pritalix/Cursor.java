package pritalix;

/**
 * The area that the world map's cursor is on; setting it takes the player's map to that area.
 */
public class Cursor {

	int area;

	public void setCursor(int area) {
		this.area = area;
		// Loading replaces the map's units, NPCs and offsets with those of the new area.
		GameServices.map.load(area);
	}
}
