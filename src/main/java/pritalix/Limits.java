package pritalix;

/**
 * The limits that items set on the two axes (0 and 1), the turns replayed, and the owner chosen.
 */
public class Limits {

	int[] limits = new int[2];
	int advanced;
	int selected;

	public void setLimit(int axis, int value) {
		// The axis must be 0 or 1.
		limits[axis] = value;
	}

	public void advance(int turns) {
		// This adds to the total, so repeated calls sum.
		advanced += turns;
	}

	public void select(int owner) {
		selected = owner;
	}
}
