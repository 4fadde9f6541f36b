/*
 * Gives subclasses a GameContext reference named engine, which stays null until setEngine is
 * called.
 */
package pritalix;

public class EngineBase {

	GameContext engine;

	public void setEngine(GameContext engine) {
		this.engine = engine;
	}
}
