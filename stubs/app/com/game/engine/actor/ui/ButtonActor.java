// Stand-in replacement of the game's missing framework, written from the game's callers.
package com.game.engine.actor.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.engine.actor.BaseActor;

/**
 * A touchable actor showing one region; callers add the listeners and swap the pressed region.
 */
public class ButtonActor extends BaseActor {

	/** Placed at x, y with the region's size. */
	public ButtonActor(float x, float y, TextureRegion region, boolean active) {
		setRegion(region, active);
		setBounds(x, y, region.getRegionWidth(), region.getRegionHeight());
	}
}
