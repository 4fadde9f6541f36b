/*
 * Holds one stage's name, lock flag, text, image path, time and turn limits, and arrays of spawn,
 * terrain and unit ids.
 */
package pritalix;

public class StageData {

	String name;
	boolean locked;
	String description;
	String imagePath;
	long timeLimit;
	int turnLimit;
	short[] spawnPoints;
	short[] terrainIds;
	short[] unitIds;
	int musicType;

	StageData() {
	}

	/**
	 * init sets every field but musicType, which keeps its value, zero for a new object; the three
	 * arrays are kept by reference, so later changes to the caller's arrays show here.
	 */
	public void init(String name, boolean locked, String description, String imagePath, long timeLimit, int turnLimit, short[] spawnPoints,
			short[] terrainIds, short[] unitIds) {
		this.name = name;
		this.locked = locked;
		this.description = description;
		this.imagePath = imagePath;
		this.timeLimit = timeLimit;
		this.turnLimit = turnLimit;
		this.spawnPoints = spawnPoints;
		this.terrainIds = terrainIds;
		this.unitIds = unitIds;
	}
}
