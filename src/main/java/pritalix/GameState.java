package pritalix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's shared state: the current state and screen, the map on show, its units and actors,
 * the player, the options and the tables that GameInitializer loads.
 */
public class GameState {

	// states, as GameCanvas dispatches them; -1 in suspendedState means not paused
	static int state;
	static int previousState;
	static int suspendedState = -1;
	static boolean running = true;
	static boolean inputEnabled;
	static boolean keyUnlocked = true;
	static boolean frameReady;
	static long resumeTime;
	static int frameDelay;

	static Graphics graphics;
	static int screenWidth;
	static int screenHeight;
	static String statusText = "";

	// options and the save
	static int[] options = new int[11];
	static int optionCursor;
	static int[] optionFlags = new int[3];
	static int level;
	static int startLevel;

	// story and scene progress
	static int storyStep;
	static int eventMode;
	static int eventStep;
	static int eventIndex;
	static int eventTimer;
	static int eventWait;
	static int eventFrame;
	static int eventDelay;
	static int sceneType;
	static int sceneFrame;
	static int scrollState;
	static int dialogIndex;
	static int dialogLine;
	static int dialogTimer;
	static int menuCursor;
	static int menuPage;
	static int shopCursor;
	static int statusPage;
	static int battleTimer;
	static int targetUnit;
	static int selectedItem;
	static boolean cutscenePlaying;
	static int fadeLevel;
	static int shakeX;
	static int shakeY;
	static int shakeTimer;
	static int comboCount;
	static int killCount;
	static int cameraMode;
	static int partyMode;
	static int[] keyStates = new int[4];
	static int[] keyTimers = new int[4];
	/**
	 * tempFlags is sized from this when the class loads; changing it later does not resize the
	 * array.
	 */
	static int tempFlagCount = 16;
	static int[] tempFlags = new int[tempFlagCount];
	static int[] questFlags = new int[64];
	static int[][] questData = new int[64][4];

	// the map on show: tiles are the marked tiles of its FrameData, offsets place it on the screen
	static int mapId;
	static int mapCols;
	static int mapRows;
	static int topRows;
	/**
	 * This starts empty, as reset leaves it, so its length is 0 before any map loads.
	 */
	static short[] tiles = new short[0];
	static int offsetX;
	static int offsetY;
	static int viewShiftX;
	static int viewShiftY;
	static int viewAdjustY;
	static int maxRow;

	// units placed on the map
	static int unitCount;
	/**
	 * A map places at most 32 units.
	 */
	static int[] unitX = new int[32];
	static int[] unitY = new int[32];
	static int[] unitType = new int[32];
	static int[] unitSprite = new int[32];
	static int[] unitFlip = new int[32];
	static int[] unitRow = new int[32];
	static int unitWidth;
	static int unitHeight;
	static int unitFrameX;
	static int unitFrameY;
	static int[] animFrames = new int[5];

	// actors: type (id for items) -1 marks a free entry
	static Actor[] npcs = Actor.pool(8);
	static int npcCount = 8;
	static Actor[] projectiles = Actor.pool(8);
	static int projectileCount = 8;
	static Actor[] items = Actor.pool(8);
	static int itemCount = 8;

	// the player, or the two partners in party mode 3
	static int playerX;
	static int playerY;
	static int playerRow;
	static int playerWidth;
	static int playerHeight;
	static int playerOffsetX;
	static int playerOffsetY;
	static int playerLift;
	/**
	 * These hold one entry for each of the two partners.
	 */
	static int[] partnerY = new int[2];
	static int[] partnerRow = new int[2];

	// images
	static Image commonImage;
	/**
	 * This is indexed by unit type, so types run from 0 to 63.
	 */
	static Image[] unitImages = new Image[64];
	static Image[] effectImages = new Image[4];
	static Image skillIcons;
	static Image itemIcons;
	static Image interfaceImage1;
	static Image interfaceImage2;
	static Image interfaceImage3;
	static Image dropImage;
	static Image minimapImage;
	static Image emoteImage;
	/**
	 * imageCache is sized from this when the class loads.
	 */
	static int cacheCount = 4;
	static Image[][] imageCache = new Image[cacheCount][3];

	// tables filled by GameInitializer
	static StageData[] maps;
	static FrameData[] frames;
	static AnimationSpec[] animations;
	static CharacterData[] characters;
	static CharacterData[] party;
	static SkillData[] skills;
	static CounterData[] counters;
	static ScreenRegion[] screens;
	static int[][] units;
	static int[][] stats;
	static int[] terrain;
	static String[] textures;
}
