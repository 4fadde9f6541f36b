package pritalix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shared state of the frame loop and of the item actions (ActionExecutor).
 */
public class Globals {

	// frame loop and screen
	static boolean gameRunning = true;
	static int emblemId;
	static long frameStart;
	static long timerStart;
	static boolean timerReset;
	static boolean uiDirty;
	static int sleepMs;
	static int[] frameHistory = new int[6];
	static Image backBuffer;
	static Graphics backGraphics;
	static Graphics screenGraphics;
	static int centerX;
	static int centerY;
	static int textColor;
	static Font textFont;
	static Font defaultFont;
	static int mapWidth;
	static int mapHeight;

	// inventory: slots[0..slotCount) are in use, slotTotal is the array's length
	static SaveSlot[] slots;
	static int slotCount;
	static int slotTotal;
	static int baseLimit;
	static int spawnFactor;
	static int spawnCap;
	static int spawned;
	/**
	 * The time is in milliseconds; Inventory.addTime adds to it.
	 */
	static long timeRemaining;
	static int timeStopped;

	// cooldowns 0 to 3 of the action groups, and the length each one started with
	static int[] cooldowns = new int[4];
	static int[] prevCooldowns = new int[4];
	static int boostKind;
	static int boostTimer;
	static int speedLevel;
	static int speedTimer;
	static int shieldLevel;
	static int shieldTimer;
	static int magnetLevel;
	static int magnetTimer;

	// counters
	static int hitCount;
	static int missCount;
	static int potionCount;
	static int elixirCount;
	static int gold;
	static int ticket;
	static int ammo;
	static int bombs;
	static int keys;

	// turns and the replay
	static int busy;
	static int nextState;
	static int areaId;
	static int clipRight;
	static int clipBottom;
	static int turns;
	static int turnsLeft;
	static int phase;
	static long elapsed;
	static long roundTimer;
	static int pendingCell;
	static int pendingMoves;
	static int pendingAttacks;
	static int leftTurn;
	static int leftPos;
	static int rightTurn;
	static int rightPos;
	static int hpBase;
	static int mpBase;
	static int atkBase;
	static int defBase;
	static int spdBase;
	static int[] slotAssign = new int[7];
	static int[] slotFlags = new int[7];
	static int[] slotLock = new int[6];
	static int[] slotOwner = new int[6];

	static int makeColor(int r, int g, int b) {
		// Each part must be 0 to 255, or it spills into the next. For example, 255 128 0 gives
		// 0xFF8000.
		return (r << 16) | (g << 8) | b;
	}
}
