/*
 * Shows a bat at the given start coordinates, sized 153 by 56 before screen scaling. Its
 * three-frame bat animation is set once in the constructor; act only defers to BaseActor.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.engine.animation.AnimationHelper;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;

public class BatActor extends BaseActor
{
	private TextureAtlas atlas;
	private Animation<TextureRegion> batAnim;
	private float startX;
	private float startY;

	public BatActor(TextureAtlas atlas, float startX, float startY)
	{
		super();
		this.atlas = atlas;
		this.startX = startX;
		this.startY = startY;
		// Frames last five times the base duration; e.g. 0.1 s becomes 0.5 s per frame, or 1.5 s
		// per three-frame cycle.
		this.batAnim = AnimationHelper.createAnimation(this.atlas, "bat", 3, GameConfig.FRAME_DURATION * 5, false, false);

		this.setPosition(this.startX, this.startY);
		this.setWidth(153 * ScreenMetrics.getScaleX());
		this.setHeight(56 * ScreenMetrics.getScaleY());
		
		this.setAnimation(this.batAnim, true, true);
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
	}

}
