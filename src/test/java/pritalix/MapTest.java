/*
 * Starts a new game from the parked title menu, then checks the map screen by reading back-buffer
 * pixels after frames turned by hand. The tests run in name order on one shared game, so
 * positions, images and unit values one test sets stay in place for the next. Solid-colour images
 * set in place of the sprites let a single pixel show which one was drawn last.
 */
package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A new game on map 192, the map screen, walking and checkCollision. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapTest {

	@BeforeClass
	public static void start() {
		Game.startParkedOnTheTitleMenu();
	}

	private static Image solid(int width, int height, int colour) {
		// A new mutable image filled entirely with one colour, so any of its pixels reads back as
		// that colour.
		Image image = Image.createImage(width, height);
		Graphics g = image.getGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, width, height);
		return image;
	}

	@Test
	public void t1NewGameShowsMap192AndItsIntroThenWalking() {
		// Fire on the title menu starts the game on map 192 with three units and the intro box
		// (state 6).
		Game.key(-5);
		assertEquals(6, GameState.state);
		assertEquals(192, GameState.mapId);
		assertEquals(3, GameState.unitCount);
		assertEquals(0, GameState.npcs[0].type);
		assertTrue(Game.shows(0xFFFFFF, 16, 244, 200, 60));
		// as many pages of four lines as the machine's font cuts the text into
		int pages = (GameServices.mapMenu.lines.length + 3) / 4;
		for (int page = 1; page < pages; page++) {
			Game.key(-5);
			assertEquals(6, GameState.state);
		}
		// The fire after the last page leaves for walking (17), with the six starting entries
		// given.
		Game.key(-5);
		assertEquals(17, GameState.state);
		assertEquals(6, Globals.slotCount);
		assertEquals(125, Globals.slots[2].code);
		assertEquals(10, Globals.slots[5].count);
	}

	@Test
	public void t2TheMapIsDrawnRowByRowWithWhatStandsLowerOnTop() {
		GameServices.player.image = solid(64, 96, 0xFF0000);
		GameServices.npcManager.image = solid(64, 24, 0x0000FF);
		Actor npc = GameState.npcs[0];
		// Standing 4 below the player, the NPC is drawn later, so its blue covers the player's red
		// 2 above the feet; moved 4 above, the player's red shows 8 above instead.
		npc.x = GameState.playerX;
		npc.y = GameState.playerY + 4;
		Game.frame();
		assertEquals(0x0000FF, Game.pixel(GameState.playerX, GameState.playerY - 2));
		npc.y = GameState.playerY - 4;
		Game.frame();
		assertEquals(0xFF0000, Game.pixel(GameState.playerX, GameState.playerY - 8));
		assertEquals(0x999999, Game.pixel(136, 130));
		// One frame takes the shot from x 200 to 250, past the 240-wide screen, so its type
		// becomes -1.
		Actor shot = GameState.projectiles[0];
		shot.type = 1;
		shot.x = 200;
		shot.dx = 50;
		Game.frame();
		assertEquals(-1, shot.type);
	}

	@Test
	public void t2bTheFountainDrawnAfterTheFireTakesItsOwnImage() {
		// unit 0 is the fire; unit 2, the fountain, is brought on screen in a lower row
		GameState.unitX[2] = GameState.unitX[0] + 30;
		Game.frame();
		assertTrue(GameState.unitRow[0] < GameState.unitRow[2]);
		assertEquals(57, GameState.effectImages[0].getWidth());
	}

	@Test
	public void t3AUnitInFrontOfThePlayerIsHalfTransparentWithOption8() {
		// Unit positions are in map coordinates, which is why the offsets are subtracted, placing
		// unit 2 four below the player.
		GameState.unitType[2] = 18;
		GameState.unitSprite[2] = 0;
		GameState.unitX[2] = GameState.playerX - GameState.offsetX;
		GameState.unitY[2] = GameState.playerY - GameState.offsetY + 4;
		GameState.unitImages[18] = solid(32, 32, 0x0000FF);
		GameState.options[8] = 0;
		Game.frame();
		assertEquals(0x0000FF, Game.pixel(GameState.playerX, GameState.playerY - 2));
		GameState.options[8] = 1;
		Game.frame();
		// With option 8 on, the pixel is neither pure blue nor pure red, so the unit is blended
		// rather than drawn opaque.
		assertNotEquals(0x0000FF, Game.pixel(GameState.playerX, GameState.playerY - 2));
		assertNotEquals(0xFF0000, Game.pixel(GameState.playerX, GameState.playerY - 2));
	}

	@Test
	public void t4ArrowsWalkThePlayerWithinTheShownMapAndReleaseStopsIt() {
		int x = GameState.playerX;
		// The right arrow (-4) moves the player 8 and sets facing to -1 - (-4) = 3; the tick has
		// stepped the walking frame.
		Game.key(-4);
		assertEquals(x + 8, GameState.playerX);
		assertEquals(3, GameServices.player.facing);
		assertNotEquals(0, GameServices.player.frame);
		Game.ui.updateHold(-4);
		assertEquals(false, GameServices.player.walking);
		// the map goes on past the screen's right edge; the player stays on the screen
		GameState.playerX = GameState.screenWidth - 1;
		// The clamp in walk limits x to min(offset + mapWidth, 240) - 1 = 239, so 239 + 8 falls
		// back to 239.
		Game.key(-4);
		assertEquals(GameState.screenWidth - 1, GameState.playerX);
	}

	@Test
	public void t5CheckCollisionOfRectanglesAndCircles() {
		GameCanvas ui = Game.ui;
		// The first and sixth arguments give each box's shape: 0 a rectangle and 1 the ellipse
		// inside it. Boxes 0..10 and 5..15 overlap, while 0..10 and 10..20 only share an edge and
		// count as apart.
		assertEquals(1, ui.checkCollision(0, 0, 0, 10, 10, 0, 5, 5, 10, 10));
		assertEquals(0, ui.checkCollision(0, 0, 0, 10, 10, 0, 10, 0, 10, 10));
		// a corner at distance squared 80 of a circle of radius squared 81
		assertEquals(1, ui.checkCollision(0, 17, 13, 5, 5, 1, 0, 0, 18, 18));
		assertEquals(0, ui.checkCollision(1, 0, 0, 18, 18, 0, 18, 13, 5, 5));
		// corners inside and outside the ellipse of a 20 by 10 box
		assertEquals(1, ui.checkCollision(0, 17, 8, 5, 5, 1, 0, 0, 20, 10));
		assertEquals(0, ui.checkCollision(0, 19, 9, 5, 5, 1, 0, 0, 20, 10));
		// Two ellipses in the same box meet, as do two 9 apart; at 10 apart they only touch and do
		// not meet.
		assertEquals(1, ui.checkCollision(1, 0, 0, 10, 10, 1, 0, 0, 10, 10));
		assertEquals(1, ui.checkCollision(1, 0, 0, 10, 10, 1, 9, 0, 10, 10));
		assertEquals(0, ui.checkCollision(1, 0, 0, 10, 10, 1, 10, 0, 10, 10));
	}

	@Test
	public void t6SpawnStacksKind2OntoItsCodeBelow99() {
		Inventory inventory = GameServices.inventory;
		// Kind 2 of code 3 adds 5 onto entry 5, taking it from 10 to 15; kind 1 always appends a
		// new entry.
		inventory.spawn(2, 3, 0, 0, 5);
		assertEquals(6, Globals.slotCount);
		assertEquals(15, Globals.slots[5].count);
		inventory.spawn(1, 3, 0, 0, 1);
		assertEquals(7, Globals.slotCount);
		Globals.slots[5].count = 99;
		// Once entry 5 reaches 99, kind 2 no longer stacks onto it and starts a new entry at index
		// 7 with a count of 1.
		inventory.spawn(2, 3, 0, 0, 1);
		assertEquals(8, Globals.slotCount);
		assertEquals(1, Globals.slots[7].count);
	}
}
