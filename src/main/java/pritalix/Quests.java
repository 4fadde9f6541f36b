package pritalix;

/**
 * The quests' flags and data, and their timers (the counters).
 */
public class Quests {

	/** A new game puts every counter in play. */
	public void init() {
		Counters.count = GameState.counters.length;
	}

	public void reset() {
		// Each row of questData is cleared by its own length, so the rows may differ in length.
		for (int i = 0; i < GameState.questData.length; i++) {
			for (int j = 0; j < GameState.questData[i].length; j++) {
				GameState.questData[i][j] = 0;
			}
		}
	}

	public void resetFlags() {
		for (int i = 0; i < GameState.questFlags.length; i++) {
			GameState.questFlags[i] = 0;
		}
	}

	public void resetTimers() {
		for (int i = 0; i < GameState.counters.length; i++) {
			// Done is cleared along with the count, so no counter stays marked as finished.
			GameState.counters[i].count = 0;
			GameState.counters[i].done = false;
		}
	}
}
