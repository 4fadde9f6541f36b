package pritalix;

import javax.microedition.lcdui.Image;

/**
 * The projectiles (GameState.projectiles): each moves on by dx, dy a frame and is gone off the screen.
 */
public class ProjectileManager {

	Image image;

	public void init() {
		image = GameServices.painter.loadImage("shot");
	}

	public void update() {
		for (int i = 0; i < GameState.projectileCount; i++) {
			Actor p = GameState.projectiles[i];
			if (p.type != -1) {
				p.x += p.dx;
				p.y += p.dy;
				// A projectile past any edge of the screen is marked empty (type -1); one exactly
				// on an edge stays.
				if (p.x < 0 || p.x > GameState.screenWidth || p.y < 0 || p.y > GameState.screenHeight) {
					p.type = -1;
				}
			}
		}
	}

	public void draw(int i) {
		// Anchor 2: x, y is the bottom centre of the 8 by 8 shot.
		GameServices.painter.drawRegion(GameState.projectiles[i].x, GameState.projectiles[i].y, 8, 8, image, 0, 0, 0, 2, 0, 0);
	}

	public void reset() {
		for (int i = 0; i < GameState.projectileCount; i++) {
			GameState.projectiles[i].type = -1;
		}
	}
}
