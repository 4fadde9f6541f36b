/*
 * Plain mutable record with no methods; kind, state and count are int, and the other fields are
 * short.
 */
package pritalix;

public class SaveSlot {

	int kind;
	int state;
	int count;
	short level;
	short flags;
	short ammo;
	short cooldown;
	short code;
	short stars;
}
