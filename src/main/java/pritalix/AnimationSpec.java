/*
 * Holds one animation's sprite, size, frame range, delay, loop count, draw offset, hitbox and
 * combat numbers, all as shorts, filled by init after the no-argument constructor.
 */
package pritalix;

public class AnimationSpec {

	short spriteId;
	short width;
	short height;
	short startFrame;
	short endFrame;
	short frameDelay;
	short loopCount;
	short offsetX;
	short offsetY;
	short hitboxX;
	short hitboxY;
	short hitboxWidth;
	short hitboxHeight;
	short damage;
	short range;
	short speed;
	short cooldown;
	short priority;
	short cost;

	AnimationSpec() {
	}

	/**
	 * Each int argument is narrowed with a cast, so values outside -32768 to 32767 wrap: 40000,
	 * for example, is stored as -25536.
	 */
	public void init(int spriteId, int width, int height, int startFrame, int endFrame, int frameDelay, int loopCount, int offsetX, int offsetY,
			int hitboxX, int hitboxY, int hitboxWidth, int hitboxHeight, int damage, int range, int speed, int cooldown, int priority,
			int cost) {
		this.spriteId = (short) spriteId;
		this.width = (short) width;
		this.height = (short) height;
		this.startFrame = (short) startFrame;
		this.endFrame = (short) endFrame;
		this.frameDelay = (short) frameDelay;
		this.loopCount = (short) loopCount;
		this.offsetX = (short) offsetX;
		this.offsetY = (short) offsetY;
		this.hitboxX = (short) hitboxX;
		this.hitboxY = (short) hitboxY;
		this.hitboxWidth = (short) hitboxWidth;
		this.hitboxHeight = (short) hitboxHeight;
		this.damage = (short) damage;
		this.range = (short) range;
		this.speed = (short) speed;
		this.cooldown = (short) cooldown;
		this.priority = (short) priority;
		this.cost = (short) cost;
	}
}
