package pritalix;

/**
 * The inventory over Globals.slots: each entry holds its kind, code, count, level and stars; state
 * 1 marks an entry whose action has been applied.
 */
public class Inventory {

	/** Adds count of code; kind 2 stacks onto an entry of its own code below 99. */
	public void spawn(int kind, int code, int level, int stars, int count) {
		// Only the first entry of that code below 99 takes the count, and the sum may pass 99: 98
		// plus 5 gives 103.
		for (int i = 0; kind == 2 && i < Globals.slotCount; i++) {
			if (Globals.slots[i].kind == 2 && Globals.slots[i].code == code && Globals.slots[i].count < 99) {
				Globals.slots[i].count += count;
				return;
			}
		}
		// When every slot is used, the new entry is dropped without notice.
		if (Globals.slotCount == Globals.slotTotal) {
			return;
		}
		SaveSlot s = Globals.slots[Globals.slotCount++];
		s.kind = kind;
		s.code = (short) code;
		s.level = (short) level;
		s.stars = (short) stars;
		s.count = count;
	}

	public void clear() {
		Globals.slotCount = 0;
		for (int i = 0; i < Globals.slotTotal; i++) {
			// Fresh objects ensure that no field of an old entry carries over.
			Globals.slots[i] = new SaveSlot();
		}
	}

	public void addTime(long ms) {
		Globals.timeRemaining += ms;
	}

	public void setState(int i, int state) {
		Globals.slots[i].state = state;
	}
}
