package pritalix;

/**
 * The inventory over Globals.slots: each entry holds its kind (timer), code (wave), count (score),
 * level and stars; frame 1 marks an entry whose action has been applied.
 */
public class Inventory {

	/** Adds count of code; kind 2 stacks onto an entry of its own code below 99. */
	public void spawn(int kind, int code, int level, int stars, int count) {
		for (int i = 0; kind == 2 && i < Globals.slotCount; i++) {
			if (Globals.slots[i].timer == 2 && Globals.slots[i].wave == code && Globals.slots[i].score < 99) {
				Globals.slots[i].score += count;
				return;
			}
		}
		if (Globals.slotCount == Globals.unitTotal) {
			return;
		}
		SaveSlot s = Globals.slots[Globals.slotCount++];
		s.timer = kind;
		s.wave = (short) code;
		s.level = (short) level;
		s.stars = (short) stars;
		s.score = count;
	}

	public void clear() {
		Globals.slotCount = 0;
		for (int i = 0; i < Globals.unitTotal; i++) {
			Globals.slots[i] = new SaveSlot();
		}
	}

	public void addTime(long ms) {
		Globals.timeRemaining += ms;
	}

	public void setState(int i, int state) {
		Globals.slots[i].frame = state;
	}
}
