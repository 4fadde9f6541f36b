package pritalix;

/**
 * The fire, candle and fountain images, loaded when first drawn.
 */
public class Effects {

	public void reset() {
		for (int i = 0; i < GameState.effectImages.length; i++) {
			// With the entry null, its image loads again the next time it is drawn.
			GameState.effectImages[i] = null;
		}
	}
}
