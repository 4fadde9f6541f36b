/*
 * Holds a frame's width and height with three tile arrays; setup narrows the sizes to short and
 * keeps the arrays by reference.
 */
package pritalix;

public class FrameData {

	short width;
	short height;
	short[] tileIds;
	short[] tileFlags;
	short[] tilePalette;

	FrameData() {
	}

	public void setup(int width, int height, short[] tileIds, short[] tileFlags, short[] tilePalette) {
		this.width = (short) width;
		this.height = (short) height;
		this.tileIds = tileIds;
		this.tileFlags = tileFlags;
		this.tilePalette = tilePalette;
	}
}
