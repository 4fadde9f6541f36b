package pritalix;

/**
 * How many of the counters (GameState.counters) are in play.
 */
public class Counters {

	/**
	 * This may be below GameState.counters.length; entries from count onward are not in play.
	 */
	static int count;
}
