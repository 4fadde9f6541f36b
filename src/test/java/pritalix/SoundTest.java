/*
 * Runs in name order on one started game. t1 follows the title and map tunes through the keys, and
 * t2 stops every player. t3 asks playStateMusic for its track directly through music. The sound
 * object's fields trackName, playing and pendingTrack are what the asserts read.
 */
package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Music and sound through SoundPlayer, and how playStateMusic picks the track. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundTest {

	@BeforeClass
	public static void start() {
		Game.start();
	}

	@Test
	public void t1TheTitleTunePlaysAtLoadStep27ThenTheMapsTuneAfterANewGame() {
		Game.press(-5);
		Game.until(() -> TitleScreen.loadStep == 27);
		Game.until(() -> GameServices.sound.playing && "/res/bgm/title.mid".equals(GameServices.sound.trackName));
		Game.press(-5);
		Game.press(-5);
		Game.until(() -> GameServices.sound.playing && "/res/bgm/4_forest.mid".equals(GameServices.sound.trackName));
	}

	@Test
	public void t2StopAllSilencesEveryPlayer() {
		GameServices.sound.playEffect("/res/bgm/title.mid", 2);
		GameServices.sound.play("/res/bgm/8_boss.mid", true);
		Game.until(() -> "/res/bgm/8_boss.mid".equals(GameServices.sound.trackName));
		GameServices.sound.stopAll();
		assertEquals(false, GameServices.sound.playing);
		assertNull(GameServices.sound.effectPlayers[2]);
		assertNull(GameServices.sound.musicPlayers[GameServices.sound.currentIndex]);
	}

	/** The track that playStateMusic asks for in the state, on the map, at the story step; "" for none. */
	private String music(int state, int map, int step) {
		// Holds the sound object's lock from clearing pendingTrack to reading it back, so code
		// synchronized on that object cannot change it in between.
		synchronized (GameServices.sound) {
			// Cleared first so that "" means playStateMusic asked for no track.
			GameServices.sound.pendingTrack = "";
			GameState.state = state;
			GameState.mapId = map;
			GameState.storyStep = step;
			Game.ui.playStateMusic();
			// Strips the folder, so "/res/bgm/title.mid" becomes "title.mid".
			return GameServices.sound.pendingTrack.replace("/res/bgm/", "");
		}
	}

	@Test
	public void t3PlayStateMusicPicksByStateMapMusicTypeAndStoryStep() {
		Game.park();
		// In state 2 no track is asked for until loadStep reaches 27, the same step t1 waits for.
		TitleScreen.loadStep = 26;
		assertEquals("", music(2, 192, 0));
		TitleScreen.loadStep = 27;
		assertEquals("title.mid", music(2, 192, 0));
		assertEquals("8_boss.mid", music(17, 100, 0));
		assertEquals("1_city.mid", music(17, 82, 0));
		assertEquals("8_boss.mid", music(17, 20, 28));
		assertEquals("7_dungeon.mid", music(17, 49, 82));
		assertEquals("6_field.mid", music(6, 48, 79));
		assertEquals("8_boss.mid", music(17, 141, 95));
		assertEquals("1_city.mid", music(17, 0, 0));
		// Map 192, whose musicType StartTest checks as 4, gets 4_forest.mid.
		assertEquals("4_forest.mid", music(0, 192, 5));
		assertEquals("", music(3, 192, 0));
		assertEquals("", music(4, 192, 0));
	}
}
