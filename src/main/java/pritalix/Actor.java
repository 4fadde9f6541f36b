package pritalix;

/**
 * An NPC, a projectile or an item lying on the map; type (id for items) -1 marks a free entry.
 * Positions are screen pixels, y at the feet; row is the draw row layoutAndDraw gives it.
 */
public class Actor {

	int type = -1;
	int id = -1;
	int x;
	int y;
	short row;
	int action;
	int hp;
	int dx;
	int dy;
	int frame;

	/** In a battle (state 10) an NPC fights from action 15 up. */
	boolean fighting() {
		return type != -1 && action >= 15;
	}

	/**
	 * Every entry is a fresh Actor, so callers can set fields without null checks, and all entries
	 * start free (type -1).
	 */
	static Actor[] pool(int size) {
		Actor[] actors = new Actor[size];
		for (int i = 0; i < size; i++) {
			actors[i] = new Actor();
		}
		return actors;
	}
}
