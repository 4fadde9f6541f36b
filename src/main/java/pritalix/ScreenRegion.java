/*
 * Plain mutable record of a region's position, size and spacing, all short, with no methods.
 */
package pritalix;

public class ScreenRegion {

	short left;
	short top;
	short width;
	short height;
	short padding;
	short margin;
}
