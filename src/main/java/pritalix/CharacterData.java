/*
 * Holds one character's name, level, stats and learned skills; init fills every field, narrowing
 * each int to short.
 */
package pritalix;

public class CharacterData {

	String name;
	short level;
	short hp;
	short mp;
	short attack;
	short defense;
	short[] learnedSkills;
	short speed;
	short luck;
	short agility;
	short magic;
	short resistance;
	short movement;

	CharacterData() {
	}

	/**
	 * learnedSkills is kept by reference, so later changes to the caller's array show here.
	 */
	public void init(String name, int level, int hp, int mp, int attack, int defense, short[] learnedSkills, int speed, int luck, int agility,
			int magic, int resistance, int movement) {
		this.name = name;
		this.level = (short) level;
		this.hp = (short) hp;
		this.mp = (short) mp;
		this.attack = (short) attack;
		this.defense = (short) defense;
		this.learnedSkills = learnedSkills;
		this.speed = (short) speed;
		this.luck = (short) luck;
		this.agility = (short) agility;
		this.magic = (short) magic;
		this.resistance = (short) resistance;
		this.movement = (short) movement;
	}
}
