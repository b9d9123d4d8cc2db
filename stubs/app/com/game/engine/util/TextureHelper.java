// Stand-in replacement of the game's missing framework, written from the game's callers.
package com.game.engine.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

public final class TextureHelper {

	/** Minification and magnification filters, named min_mag. */
	public enum Filter {
		Linear_Linear(TextureFilter.Linear, TextureFilter.Linear);

		final TextureFilter min;
		final TextureFilter mag;

		Filter(TextureFilter min, TextureFilter mag) {
			this.min = min;
			this.mag = mag;
		}
	}

	private TextureHelper() {
	}

	/** Loads an internal texture with the given filters; the caller disposes it. */
	public static Texture loadTexture(String internalPath, Filter filter) {
		Texture texture = new Texture(Gdx.files.internal(internalPath));
		texture.setFilter(filter.min, filter.mag);
		return texture;
	}
}
