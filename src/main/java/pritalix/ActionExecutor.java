/*
 * Applies the effect chosen by the code stored in Globals.slots[action], then marks that slot
 * through engine.spawner. A chain of guards first refuses any code whose cooldown group, one of
 * four counters in Globals.cooldowns, is still above zero. The effects are these: set axis limits
 * through engine.limits with a new cooldown, grant timed boosts, clear counters, leave the stage
 * and place the view, restart turn state, add time, or spawn entries within a capacity. Every path
 * that returns early, and every refusal by the guard, leaves the slot unmarked. All state is
 * shared through static fields of Globals and GameState and the engine set in the constructor.
 */
package pritalix;

/**
 * Runs one action by the code of the slot it indexes; the slot is marked with state 1 only
 * when its action was actually applied.
 */
public class ActionExecutor extends EngineBase {

	/**
	 * Only stores the engine; every effect below reaches subsystems through it and shared state
	 * through Globals and GameState.
	 */
	public ActionExecutor(GameContext engine) {
		setEngine(engine);
	}

	/**
	 * The slot's code picks the effect; the method returns with no effect and no mark when the
	 * guard refuses, and some cases also return unmarked when a precondition fails.
	 */
	public void executeAction(int action) {
		// code is used only by cases 147 and 148, room only by 148, and oldTurns only by 130 and
		// 132; all three start at zero.
		int code = 0;
		int room = 0;
		int oldTurns = 0;
		// each action group is refused while its cooldown is still running
		if ((Globals.slots[action].code < 0 || Globals.slots[action].code > 2) && (Globals.slots[action].code < 6 || Globals.slots[action].code > 7) || Globals.cooldowns[0] <= 0) {
			// Codes 18 to 27 share cooldowns[1], so using any of them blocks all ten until it
			// drops to zero or below.
			if (Globals.slots[action].code < 18 || Globals.slots[action].code > 27 || Globals.cooldowns[1] <= 0) {
				// Codes 28 to 41 likewise share cooldowns[2].
				if (Globals.slots[action].code < 28 || Globals.slots[action].code > 41 || Globals.cooldowns[2] <= 0) {
					// Code 4 with cooldowns[3] at 5 passes the first three tests, fails here, and
					// falls out of every branch untouched.
					if ((Globals.slots[action].code < 3 || Globals.slots[action].code > 5) && (Globals.slots[action].code < 8 || Globals.slots[action].code > 9)
							|| Globals.cooldowns[3] <= 0) {
						// Code 10 touches both axes, so it needs cooldowns 0 and 3 both clear.
						if (Globals.slots[action].code != 10 || Globals.cooldowns[0] <= 0 && Globals.cooldowns[3] <= 0) {
							// Codes outside every group above, such as 11 or 130, pass the guard
							// whatever the cooldowns hold.
							switch (Globals.slots[action].code) {
							case 0:
								// Cases 0 to 9 set one limit axis: axis 0 for the codes tied to
								// cooldowns[0] and mapHeight, axis 1 for those tied to
								// cooldowns[3] and mapWidth.
								engine.limits.setLimit(0, 50);
								// Code 0 leaves cooldowns[0] at zero, so it can be used again at
								// once.
								Globals.cooldowns[0] = 0;
								// prevCooldowns gets the same value, so both arrays start equal
								// for this group.
								Globals.prevCooldowns[0] = Globals.cooldowns[0];
								break;
							case 1:
								engine.limits.setLimit(0, 100);
								Globals.cooldowns[0] = 10;
								Globals.prevCooldowns[0] = Globals.cooldowns[0];
								break;
							case 2:
								engine.limits.setLimit(0, 250);
								Globals.cooldowns[0] = 20;
								Globals.prevCooldowns[0] = Globals.cooldowns[0];
								break;
							case 3:
								engine.limits.setLimit(1, 50);
								Globals.cooldowns[3] = 0;
								Globals.prevCooldowns[3] = Globals.cooldowns[3];
								break;
							case 4:
								engine.limits.setLimit(1, 100);
								Globals.cooldowns[3] = 10;
								Globals.prevCooldowns[3] = Globals.cooldowns[3];
								break;
							case 5:
								engine.limits.setLimit(1, 250);
								Globals.cooldowns[3] = 20;
								Globals.prevCooldowns[3] = Globals.cooldowns[3];
								break;
							case 6:
								// Integer division: a mapHeight of 30 gives a limit of 7.
								engine.limits.setLimit(0, Globals.mapHeight / 4);
								Globals.cooldowns[0] = 60;
								Globals.prevCooldowns[0] = Globals.cooldowns[0];
								break;
							case 7:
								engine.limits.setLimit(0, Globals.mapHeight / 2);
								Globals.cooldowns[0] = 120;
								Globals.prevCooldowns[0] = Globals.cooldowns[0];
								break;
							case 8:
								engine.limits.setLimit(1, Globals.mapWidth / 4);
								Globals.cooldowns[3] = 60;
								Globals.prevCooldowns[3] = Globals.cooldowns[3];
								break;
							case 9:
								engine.limits.setLimit(1, Globals.mapWidth / 2);
								Globals.cooldowns[3] = 120;
								Globals.prevCooldowns[3] = Globals.cooldowns[3];
								break;
							case 10:
								// Multiplying first keeps the remainder: a mapHeight of 30 gives
								// 30 * 3 / 4 = 22.
								engine.limits.setLimit(0, Globals.mapHeight * 3 / 4);
								engine.limits.setLimit(1, Globals.mapWidth * 3 / 4);
								// Both cooldowns are set, so code 10 also blocks codes 0 to 9
								// until both drop.
								Globals.cooldowns[0] = 200;
								Globals.cooldowns[3] = 200;
								Globals.prevCooldowns[0] = Globals.cooldowns[0];
								Globals.prevCooldowns[3] = Globals.cooldowns[3];
								break;
							case 11:
								// A busy engine refuses the action and leaves the slot unmarked,
								// as does the stage check below.
								if (Globals.busy > 0) {
									return;
								}
								// these stages cannot be left this way
								if (GameState.mapId == 27 || GameState.mapId == 28 || GameState.mapId == 32 || GameState.mapId == 46 || GameState.mapId == 47 || GameState.mapId == 53
										|| GameState.mapId == 59 || GameState.mapId == 68 || GameState.mapId == 75 || GameState.mapId == 79 || GameState.mapId == 87
										|| GameState.mapId == 99) {
									// nextState is set to 12 in place of leaving, and the slot
									// stays unmarked.
									Globals.nextState = 12;
									return;
								}
								// The turn is ended and the game saved before the cursor moves to
								// areaId and the UI switches to state 17.
								engine.battle.endTurn();
								engine.save.saveGame();
								engine.cursor.setCursor(Globals.areaId);
								engine.ui.setState(17);
								// Each listed area gets its own base offset and clip box; any
								// other areaId keeps the current offsets and clip, and only the
								// HUD refresh below runs.
								if (Globals.areaId == 0) {
									GameState.offsetX = 0;
									// With mapRows 20, topRows 2 and screenHeight 320, the block
									// is 352 pixels tall and half the overflow is 16, so offsetY
									// is -16 + 32 = 16, plus viewShiftY and minus viewAdjustY.
									GameState.offsetY = - ((GameState.mapRows + GameState.topRows) * 16 - GameState.screenHeight) / 2 + GameState.topRows * 16
											+ GameState.viewShiftY - GameState.viewAdjustY;
									// Area 0 has no clamp, and its clip box is tied to the screen
									// centre, not to the offsets.
									Globals.clipRight = Globals.centerX;
									Globals.clipBottom = Globals.centerY + GameState.viewShiftY + 50;
								} else if (Globals.areaId == 20) {
									GameState.offsetX = -320 + Globals.centerX;
									GameState.offsetY = -80 + Globals.centerY;
									// Clamp so the bottom of the map never rises above
									// screenHeight minus viewAdjustY; for example, with 10 rows,
									// a screen of 320 and padding 0, offsetY is at least 160.
									if (GameState.offsetY + GameState.mapRows * 16 < GameState.screenHeight - GameState.viewAdjustY) {
										GameState.offsetY = GameState.screenHeight - GameState.mapRows * 16 - GameState.viewAdjustY;
									}
									// The clip box is fixed in size per area and follows offsetX
									// and offsetY, so it moves with the clamped scroll.
									Globals.clipRight = GameState.offsetX + 336;
									Globals.clipBottom = GameState.offsetY + 96;
								} else if (Globals.areaId == 39) {
									// This uses the same clamp as area 20 with a 224 by 112 clip
									// box; with centerX 120, offsetX is -120 and clipRight is 104.
									GameState.offsetX = -240 + Globals.centerX;
									GameState.offsetY = -96 + Globals.centerY;
									if (GameState.offsetY + GameState.mapRows * 16 < GameState.screenHeight - GameState.viewAdjustY) {
										GameState.offsetY = GameState.screenHeight - GameState.mapRows * 16 - GameState.viewAdjustY;
									}
									Globals.clipRight = GameState.offsetX + 224;
									Globals.clipBottom = GameState.offsetY + 112;
								} else if (Globals.areaId == 47) {
									// Same placement as area 20 but 16 pixels higher, with a 304
									// by 112 clip box.
									GameState.offsetX = -320 + Globals.centerX;
									GameState.offsetY = -96 + Globals.centerY;
									if (GameState.offsetY + GameState.mapRows * 16 < GameState.screenHeight - GameState.viewAdjustY) {
										GameState.offsetY = GameState.screenHeight - GameState.mapRows * 16 - GameState.viewAdjustY;
									}
									Globals.clipRight = GameState.offsetX + 304;
									Globals.clipBottom = GameState.offsetY + 112;
								} else if (Globals.areaId == 64) {
									// Areas 39, 64 and 87 use identical offsets and clip sizes.
									GameState.offsetX = -240 + Globals.centerX;
									GameState.offsetY = -96 + Globals.centerY;
									if (GameState.offsetY + GameState.mapRows * 16 < GameState.screenHeight - GameState.viewAdjustY) {
										GameState.offsetY = GameState.screenHeight - GameState.mapRows * 16 - GameState.viewAdjustY;
									}
									Globals.clipRight = GameState.offsetX + 224;
									Globals.clipBottom = GameState.offsetY + 112;
								} else if (Globals.areaId == 87) {
									GameState.offsetX = -240 + Globals.centerX;
									GameState.offsetY = -96 + Globals.centerY;
									if (GameState.offsetY + GameState.mapRows * 16 < GameState.screenHeight - GameState.viewAdjustY) {
										GameState.offsetY = GameState.screenHeight - GameState.mapRows * 16 - GameState.viewAdjustY;
									}
									Globals.clipRight = GameState.offsetX + 224;
									Globals.clipBottom = GameState.offsetY + 112;
								} else if (Globals.areaId == 99) {
									// Area 99 has the narrowest clip box, 144 wide; with centerX
									// 120, offsetX is -40 and clipRight is 104.
									GameState.offsetX = -160 + Globals.centerX;
									GameState.offsetY = -96 + Globals.centerY;
									if (GameState.offsetY + GameState.mapRows * 16 < GameState.screenHeight - GameState.viewAdjustY) {
										GameState.offsetY = GameState.screenHeight - GameState.mapRows * 16 - GameState.viewAdjustY;
									}
									Globals.clipRight = GameState.offsetX + 144;
									Globals.clipBottom = GameState.offsetY + 112;
								}
								// The HUD is refreshed for every area, listed or not.
								engine.hud.refresh();
								break;
							case 13:
								// Cases 13 to 16 each clear a pair or triple of counters; case 17
								// clears all nine at once.
								Globals.hitCount = 0;
								Globals.missCount = 0;
								break;
							case 14:
								Globals.potionCount = 0;
								Globals.elixirCount = 0;
								break;
							case 15:
								Globals.gold = 0;
								Globals.ticket = 0;
								break;
							case 16:
								Globals.ammo = 0;
								Globals.bombs = 0;
								Globals.keys = 0;
								break;
							case 17:
								Globals.gold = 0;
								Globals.potionCount = 0;
								Globals.hitCount = 0;
								Globals.ammo = 0;
								Globals.keys = 0;
								Globals.elixirCount = 0;
								Globals.missCount = 0;
								Globals.ticket = 0;
								Globals.bombs = 0;
								break;
							case 18:
								// Cases 18 to 27 set one of four effects (boostKind, speed, shield
								// or magnet) with a 300 timer and the shared cooldown of 100; each
								// writes only its own fields, so a new speed level replaces the
								// old one.
								Globals.boostKind = 1;
								Globals.boostTimer = 300;
								Globals.cooldowns[1] = 100;
								Globals.prevCooldowns[1] = Globals.cooldowns[1];
								break;
							case 19:
								Globals.speedLevel = 1;
								Globals.speedTimer = 300;
								Globals.cooldowns[1] = 100;
								Globals.prevCooldowns[1] = Globals.cooldowns[1];
								break;
							case 20:
								Globals.speedLevel = 2;
								Globals.speedTimer = 300;
								Globals.cooldowns[1] = 100;
								Globals.prevCooldowns[1] = Globals.cooldowns[1];
								break;
							case 21:
								Globals.speedLevel = 3;
								Globals.speedTimer = 300;
								Globals.cooldowns[1] = 100;
								Globals.prevCooldowns[1] = Globals.cooldowns[1];
								break;
							case 22:
								Globals.shieldLevel = 1;
								Globals.shieldTimer = 300;
								Globals.cooldowns[1] = 100;
								Globals.prevCooldowns[1] = Globals.cooldowns[1];
								break;
							case 23:
								Globals.shieldLevel = 2;
								Globals.shieldTimer = 300;
								Globals.cooldowns[1] = 100;
								Globals.prevCooldowns[1] = Globals.cooldowns[1];
								break;
							case 24:
								Globals.shieldLevel = 3;
								Globals.shieldTimer = 300;
								Globals.cooldowns[1] = 100;
								Globals.prevCooldowns[1] = Globals.cooldowns[1];
								break;
							case 25:
								Globals.magnetLevel = 1;
								Globals.magnetTimer = 300;
								Globals.cooldowns[1] = 100;
								Globals.prevCooldowns[1] = Globals.cooldowns[1];
								break;
							case 26:
								Globals.magnetLevel = 2;
								Globals.magnetTimer = 300;
								Globals.cooldowns[1] = 100;
								Globals.prevCooldowns[1] = Globals.cooldowns[1];
								break;
							case 27:
								Globals.magnetLevel = 3;
								Globals.magnetTimer = 300;
								Globals.cooldowns[1] = 100;
								Globals.prevCooldowns[1] = Globals.cooldowns[1];
								break;
							case 28:
								// Cases 28 to 41 size limits from the map and share cooldowns[2];
								// a mapHeight of 100 gives 50 + 5 = 55 here.
								engine.limits.setLimit(0, 50 + Globals.mapHeight / 20);
								Globals.cooldowns[2] = 75;
								Globals.prevCooldowns[2] = Globals.cooldowns[2];
								break;
							case 29:
								engine.limits.setLimit(1, 50 + Globals.mapWidth / 20);
								Globals.cooldowns[2] = 75;
								Globals.prevCooldowns[2] = Globals.cooldowns[2];
								break;
							case 30:
								engine.limits.setLimit(0, Globals.mapHeight / 20);
								engine.limits.setLimit(1, Globals.mapWidth / 20);
								Globals.cooldowns[2] = 100;
								Globals.prevCooldowns[2] = Globals.cooldowns[2];
								break;
							case 31:
								engine.limits.setLimit(1, Globals.mapWidth / 10);
								Globals.cooldowns[2] = 100;
								Globals.prevCooldowns[2] = Globals.cooldowns[2];
								break;
							case 32:
								engine.limits.setLimit(0, Globals.mapHeight / 10);
								Globals.cooldowns[2] = 100;
								Globals.prevCooldowns[2] = Globals.cooldowns[2];
								break;
							case 33:
								engine.limits.setLimit(0, Globals.mapHeight / 10);
								engine.limits.setLimit(1, Globals.mapWidth / 10);
								Globals.cooldowns[2] = 100;
								Globals.prevCooldowns[2] = Globals.cooldowns[2];
								break;
							case 34:
								engine.limits.setLimit(0, Globals.mapHeight / 20);
								Globals.cooldowns[2] = 75;
								Globals.prevCooldowns[2] = Globals.cooldowns[2];
								break;
							case 35:
								engine.limits.setLimit(0, Globals.mapHeight / 5);
								engine.limits.setLimit(1, Globals.mapWidth / 5);
								Globals.cooldowns[2] = 150;
								Globals.prevCooldowns[2] = Globals.cooldowns[2];
								break;
							case 36:
								engine.limits.setLimit(0, Globals.mapHeight / 4);
								engine.limits.setLimit(1, Globals.mapWidth / 10);
								Globals.cooldowns[2] = 150;
								Globals.prevCooldowns[2] = Globals.cooldowns[2];
								break;
							case 37:
								engine.limits.setLimit(0, Globals.mapHeight / 10);
								engine.limits.setLimit(1, Globals.mapWidth / 10);
								Globals.cooldowns[2] = 100;
								Globals.prevCooldowns[2] = Globals.cooldowns[2];
								break;
							case 38:
								// Dividing before multiplying drops the remainder first: a
								// mapHeight of 30 gives 1 * 7 = 7, not the 10 that 30 * 7 / 20
								// would give.
								engine.limits.setLimit(0, Globals.mapHeight / 20 * 7);
								engine.limits.setLimit(1, Globals.mapWidth / 20 * 7);
								Globals.cooldowns[2] = 250;
								Globals.prevCooldowns[2] = Globals.cooldowns[2];
								break;
							case 39:
								engine.limits.setLimit(0, Globals.mapHeight / 10);
								// A mapWidth of 48 gives 9 * 2 = 18.
								engine.limits.setLimit(1, Globals.mapWidth / 5 * 2);
								Globals.cooldowns[2] = 300;
								Globals.prevCooldowns[2] = Globals.cooldowns[2];
								break;
							case 40:
								engine.limits.setLimit(0, Globals.mapHeight / 2);
								Globals.cooldowns[2] = 500;
								Globals.prevCooldowns[2] = Globals.cooldowns[2];
								break;
							case 41:
								// A mapHeight of 30 gives 3 * 3 = 9, and a mapWidth of 48 gives 2
								// * 3 = 6.
								engine.limits.setLimit(0, Globals.mapHeight / 10 * 3);
								engine.limits.setLimit(1, Globals.mapWidth / 20 * 3);
								Globals.cooldowns[2] = 400;
								Globals.prevCooldowns[2] = Globals.cooldowns[2];
								break;
							case 130:
								// The old turn count is kept before it is reset, because the loop
								// below replays one limits.advance per turn from 2 to the old count.
								oldTurns = Globals.turns;
								Globals.turns = 1;
								Globals.phase = 6;
								Globals.pendingCell = 0;
								// nextInt(7) returns 0 to 6, so each base stat is rerolled in the
								// range 11 to 17.
								Globals.hpBase = 11 + engine.random.nextInt(7);
								Globals.mpBase = 11 + engine.random.nextInt(7);
								Globals.atkBase = 11 + engine.random.nextInt(7);
								Globals.defBase = 11 + engine.random.nextInt(7);
								Globals.spdBase = 11 + engine.random.nextInt(7);
								Globals.roundTimer = 100L;
								Globals.elapsed = 0L;
								// With an old count of 1 or less the loop does not run; otherwise
								// pendingCell ends as the position of the last turn that matched,
								// and rightPos wins when both match the same turn.
								for (int i = 2; i <= oldTurns; i++) {
									engine.limits.advance(1);
									// Pending moves and attacks are cleared after every replayed
									// advance, so none carry out of the replay.
									Globals.pendingMoves = 0;
									Globals.pendingAttacks = 0;
									if (i == Globals.leftTurn) {
										Globals.pendingCell = Globals.leftPos;
									}
									if (i == Globals.rightTurn) {
										Globals.pendingCell = Globals.rightPos;
									}
								}
								// turnsLeft is taken from turns as it stands after the replay.
								Globals.turnsLeft = Globals.turns - 1;
								break;
							case 131:
								Globals.turnsLeft = Globals.turns - 1;
								// Sound stops first; then, of the first seven slot flags, each one
								// equal to 1 is set to -1 along with its assignment, and other
								// flag values are kept.
								engine.sound.stopAll();
								for (int i = 0; i < 7; i++) {
									if (Globals.slotFlags[i] == 1) {
										Globals.slotAssign[i] = -1;
										Globals.slotFlags[i] = -1;
									}
								}
								break;
							case 132:
								// Case 132 repeats case 130 and then case 131 in order, and then
								// resets wider slot state.
								oldTurns = Globals.turns;
								Globals.turns = 1;
								Globals.phase = 6;
								Globals.pendingCell = 0;
								Globals.hpBase = 11 + engine.random.nextInt(7);
								Globals.mpBase = 11 + engine.random.nextInt(7);
								Globals.atkBase = 11 + engine.random.nextInt(7);
								Globals.defBase = 11 + engine.random.nextInt(7);
								Globals.spdBase = 11 + engine.random.nextInt(7);
								Globals.roundTimer = 100L;
								Globals.elapsed = 0L;
								for (int i = 2; i <= oldTurns; i++) {
									engine.limits.advance(1);
									Globals.pendingMoves = 0;
									Globals.pendingAttacks = 0;
									if (i == Globals.leftTurn) {
										Globals.pendingCell = Globals.leftPos;
									}
									if (i == Globals.rightTurn) {
										Globals.pendingCell = Globals.rightPos;
									}
								}
								Globals.turnsLeft = Globals.turns - 1;
								engine.sound.stopAll();
								for (int i = 0; i < 7; i++) {
									if (Globals.slotFlags[i] == 1) {
										Globals.slotAssign[i] = -1;
										Globals.slotFlags[i] = -1;
									}
								}
								// Slot states of 1 drop to 0 here, before the marking at the end
								// of the method, so the mark for this action is applied after the
								// reset and not cleared by it.
								for (int i = 0; i < Globals.slotCount; i++) {
									if (Globals.slots[i].state == 1) {
										Globals.slots[i].state = 0;
									}
								}
								// The six locks are cleared and the owners set to -1; then owner 0
								// is given back to 0 before limits.select(0) and a full redraw.
								for (int i = 0; i < 6; i++) {
									Globals.slotLock[i] = 0;
									Globals.slotOwner[i] = -1;
								}
								Globals.slotOwner[0] = 0;
								engine.limits.select(0);
								engine.renderer.refreshAll();
								break;
							case 133:
							case 143:
								// At or over spawnCap the action is refused and the slot is left
								// unmarked.
								if (Globals.spawned >= Globals.spawnCap) {
									return;
								}
								Globals.spawned++;
								break;
							case 134:
								if (Globals.spawned >= Globals.spawnCap) {
									return;
								}
								// The jump of 2 is clamped: with spawnCap 5, a spawned of 4
								// becomes 6 and is cut back to 5.
								Globals.spawned += 2;
								if (Globals.spawned >= Globals.spawnCap) {
									Globals.spawned = Globals.spawnCap;
								}
								break;
							case 139:
								Globals.timeStopped = 1;
								// The products are 600000, 60000, 150000 and 300000 for codes 139
								// to 142.
								Globals.timeRemaining += 10 * 60 * 1000;
								break;
							case 140:
								engine.spawner.addTime(1 * 60 * 1000);
								break;
							case 141:
								engine.spawner.addTime(2 * 60 * 1000 + 30 * 1000);
								break;
							case 142:
								engine.spawner.addTime(5 * 60 * 1000);
								break;
							case 147:
								do {
									// nextInt(135) - 1 gives -1 to 133 and is redrawn while it
									// hits 23, 26 or 29; the draw happens before the capacity
									// check, so a refused action still uses random numbers.
									code = engine.random.nextInt(135) - 1;
								} while (code == 23 || code == 26 || code == 29);
								// Capacity is baseLimit plus spawned times spawnFactor: 20 + 2 * 5
								// = 30, so a slotCount of 30 refuses the spawn and leaves the slot
								// unmarked.
								if (Globals.slotCount >= Globals.baseLimit + Globals.spawned * Globals.spawnFactor) {
									return;
								}
								// nextInt(40) % 4 + 1 gives 1 to 4 and nextInt(30) % 3 + 1 gives 1
								// to 3, each value equally likely because 40 and 30 divide evenly.
								engine.spawner.spawn(1, code, engine.random.nextInt(40) % 4 + 1, engine.random.nextInt(30) % 3 + 1, 1);
								break;
							case 148:
								// The code is drawn from 101 to 128.
								code = 101 + engine.random.nextInt(28);
								if (Globals.slotCount >= Globals.baseLimit + Globals.spawned * Globals.spawnFactor) {
									// when full, only stack onto an existing entry below 99
									room = 0;
									// The search runs over slotTotal entries, not slotCount, and
									// stops at the first match.
									for (int i = 0; i < Globals.slotTotal; i++) {
										// Only entries of kind 2 are checked, and only those
										// with a count below 99 count as room to add.
										if (Globals.slots[i].code == code && Globals.slots[i].kind == 2 && Globals.slots[i].count < 99) {
											room = 1;
											break;
										}
									}
									if (room == 0) {
										return;
									}
								}
								// Reached either with room under the capacity or with a stackable
								// entry found.
								engine.spawner.spawn(2, code, 0, 0, 1);
								break;
							case 149:
								// Five free places are needed: a slotCount of 26 with capacity 30
								// gives 31, which is over, so nextState becomes 39 and nothing
								// spawns.
								if (Globals.slotCount + 5 > Globals.baseLimit + Globals.spawned * Globals.spawnFactor) {
									Globals.nextState = 39;
									return;
								}
								// Five entries with codes 140 to 144 are spawned one by one; case
								// 150 does the same for 145 to 149.
								engine.spawner.spawn(1, 140, 4, 1, 1);
								engine.spawner.spawn(1, 141, 4, 1, 1);
								engine.spawner.spawn(1, 142, 4, 1, 1);
								engine.spawner.spawn(1, 143, 4, 1, 1);
								engine.spawner.spawn(1, 144, 4, 1, 1);
								break;
							case 150:
								if (Globals.slotCount + 5 > Globals.baseLimit + Globals.spawned * Globals.spawnFactor) {
									Globals.nextState = 39;
									return;
								}
								engine.spawner.spawn(1, 145, 4, 1, 1);
								engine.spawner.spawn(1, 146, 4, 1, 1);
								engine.spawner.spawn(1, 147, 4, 1, 1);
								engine.spawner.spawn(1, 148, 4, 1, 1);
								engine.spawner.spawn(1, 149, 4, 1, 1);
								break;
							case 151:
							case 152:
							case 153:
							case 154:
							case 155:
							case 156:
							case 157:
							case 158:
							case 159:
								// Under capacity the spawn happens and break reaches the marking;
								// otherwise return leaves the slot unmarked.
								if (Globals.slotCount < Globals.baseLimit + Globals.spawned * Globals.spawnFactor) {
									// Spawns this code plus 2, so code 151 spawns 153.
									engine.spawner.spawn(1, Globals.slots[action].code + 2, 4, engine.random.nextInt(30) % 3 + 1, 1);
									break;
								}
								return;
							default:
								// Codes with no case, such as 12 or 42, do nothing here yet still
								// reach the marking below.
								break;
							}
							// Every case that ends in break arrives here; each return above skips
							// it.
							engine.spawner.setState(action, 1);
							return;
						}
					}
				}
			}
		}
	}
}
