package pritalix;

import java.util.Random;

/**
 * Joins the game's parts: the canvas logic (ui) and the parts that the item actions use. The shared
 * ones are the objects of GameServices.
 */
public class GameContext extends EngineBase {

	GameCanvas ui = new GameCanvas();
	Limits limits = new Limits();
	/**
	 * These are read when the context is built, so GameServices must exist first or they stay
	 * null.
	 */
	Battle battle = GameServices.battle;
	SaveManager save = GameServices.save;
	Cursor cursor = new Cursor();
	Overlay hud = GameServices.overlay;
	Random random = new Random();
	SoundPlayer sound = GameServices.sound;
	/**
	 * Field initialisers run in order, so ui is already built when its renderer is read here.
	 */
	Renderer renderer = ui.renderer;
	Inventory spawner = GameServices.inventory;

	/** Hands the context on to each part that needs the others. */
	public void setEngine(GameContext engine) {
		super.setEngine(engine);
		// Every part gets the same context that was passed in, not this object.
		EngineBase[] parts = { ui, renderer, GameServices.titleScreen, GameServices.menu, GameServices.mapMenu, GameServices.statusMenu,
				GameServices.player, GameServices.mapEvent, GameServices.overlay };
		for (int i = 0; i < parts.length; i++) {
			parts[i].setEngine(engine);
		}
	}
}
