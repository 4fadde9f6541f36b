package pritalix;

public class SaveSlot {

	int timer;
	int frame;
	int score;
	short level;
	short flags;
	short ammo;
	short cooldown;
	short wave;
	short stars;
}
