/*
 * Plain mutable record with no methods; cost and price are int, and the other fields are short.
 */
package pritalix;

public class SkillData {

	short iconId;
	int cost;
	short slot;
	short tier;
	int price;
}
