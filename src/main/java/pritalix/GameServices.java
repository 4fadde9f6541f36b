/*
 * Holds one object of each of the game's parts in static fields, so any class reaches them as
 * GameServices.x; the constructor makes them all and starts the sound player, and shutdown stops
 * the sound before ending the MIDlet.
 */
package pritalix;

/**
 * The game's parts, one object each, made when the MIDlet starts.
 */
public class GameServices {

	static StatusMenu statusMenu;
	static TitleScreen titleScreen;
	static Menu menu;
	static Player player;
	static GameMap map;
	static Drops drops;
	static MapMenu mapMenu;
	static NpcManager npcManager;
	static ProjectileManager projectileManager;
	static MapEvent mapEvent;
	static Battle battle;
	static Overlay overlay;
	static Painter painter;
	static TextBox textBox;
	static SaveManager save;
	static SoundPlayer sound;
	static Inventory inventory;
	static Effects effects;
	static Quests quests;
	static Party party;
	PritaLix1 midlet;

	/**
	 * Every static field stays null until this constructor runs, and GameContext copies several of
	 * them in its field initializers, so a GameContext must be made after this.
	 */
	GameServices(PritaLix1 midlet) {
		this.midlet = midlet;
		statusMenu = new StatusMenu();
		titleScreen = new TitleScreen();
		menu = new Menu();
		player = new Player();
		map = new GameMap();
		drops = new Drops();
		mapMenu = new MapMenu();
		npcManager = new NpcManager();
		projectileManager = new ProjectileManager();
		mapEvent = new MapEvent();
		battle = new Battle();
		overlay = new Overlay();
		painter = new Painter();
		textBox = new TextBox();
		save = new SaveManager();
		sound = new SoundPlayer();
		sound.start();
		inventory = new Inventory();
		effects = new Effects();
		quests = new Quests();
		party = new Party();
	}

	/** Runs when the frame loop ends: stops the sound and ends the MIDlet. */
	public void shutdown() {
		sound.stopped = true;
		sound.stopAll();
		midlet.notifyDestroyed();
	}
}
