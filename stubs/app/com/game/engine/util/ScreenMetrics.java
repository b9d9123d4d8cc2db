// Stand-in replacement of the game's missing framework, written from the game's callers.
package com.game.engine.util;

/**
 * Screen size and its scale against the design size; set once at start.
 */
public final class ScreenMetrics {
	public static float width;
	public static float height;
	private static float scaleX = 1f;
	private static float scaleY = 1f;

	private ScreenMetrics() {
	}

	/** The world size is the screen size in this game, so only the screen size is kept. */
	public static void setup(float width, float height, float worldWidth, float worldHeight,
			float designWidth, float designHeight) {
		ScreenMetrics.width = width;
		ScreenMetrics.height = height;
		scaleX = width / designWidth;
		scaleY = height / designHeight;
	}

	public static float getScaleX() {
		return scaleX;
	}

	public static float getScaleY() {
		return scaleY;
	}

	/** One uniform factor for font and particle sizes. */
	public static float getScale() {
		return Math.min(scaleX, scaleY);
	}
}
