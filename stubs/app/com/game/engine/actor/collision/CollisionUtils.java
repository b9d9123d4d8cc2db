// Stand-in replacement of the game's missing framework, written from the game's callers.
package com.game.engine.actor.collision;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class CollisionUtils {
	private CollisionUtils() {
	}

	/** Whether the two actors' bounds overlap; touching edges do not count. */
	public static boolean overlaps(Actor a, Actor b) {
		return a.getX() < b.getX() + b.getWidth() && a.getX() + a.getWidth() > b.getX()
				&& a.getY() < b.getY() + b.getHeight() && a.getY() + a.getHeight() > b.getY();
	}
}
