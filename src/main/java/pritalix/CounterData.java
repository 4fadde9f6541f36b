/*
 * Plain mutable record of a counter's progress with no methods; every field starts at zero or
 * false.
 */
package pritalix;

public class CounterData {

	boolean done;
	int count;
	int limit;
	int level;
	int value;
	int index;
}
