// Stand-in replacement of the game's missing framework, written from the game's callers.
package com.game.engine.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public final class AnimationHelper {
	private AnimationHelper() {
	}

	/**
	 * Frame i is the atlas region named name with index i (atlas.findRegions(name).get(i)), copied
	 * and flipped as asked.
	 */
	public static Animation<TextureRegion> createAnimation(TextureAtlas atlas, String name,
			int frameCount, float frameDuration, boolean flipX, boolean flipY) {
		Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions(name);
		Array<TextureRegion> frames = new Array<TextureRegion>(frameCount);
		for (int i = 0; i < frameCount; i++) {
			TextureRegion frame = new TextureAtlas.AtlasRegion(regions.get(i));
			frame.flip(flipX, flipY);
			frames.add(frame);
		}
		return new Animation<TextureRegion>(frameDuration, frames);
	}
}
