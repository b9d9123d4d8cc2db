/*
 * Animated witch sprite that loops its four-frame "witch" animation from construction. While the
 * GameScreen is RUNNING it flies left by a fixed -200 * scaleX passed to moveBy. Half a screen
 * past the left edge, it wraps back beyond the right edge at its starting height. Visibility
 * follows whether its bounds can overlap the screen.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.engine.actor.BaseActor;
import com.game.engine.animation.AnimationHelper;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.GameScreen;

public class Witch extends BaseActor {
	private GameScreen game;
	private TextureAtlas atlas;
	private float posX;
	private float posY;
	private Animation<TextureRegion> witchAnim;

	private float scaleX = ScreenMetrics.getScaleX();
	private float scaleY = ScreenMetrics.getScaleY();

	public Witch(GameScreen game, TextureAtlas atlas, float speed, float posX, float posY) {

		this.game = game;
		this.atlas = atlas;
		this.posX = posX;
		this.posY = posY;

		witchAnim = AnimationHelper.createAnimation(this.atlas, "witch", 4, GameConfig.FRAME_DURATION, false, false);
		setPosition(this.posX, this.posY);

		// Fixed base size, scaled by the screen values captured when the instance was created.
		setWidth(121 * scaleX);
		setHeight(91 * scaleY);
		setAnimation(witchAnim, true, true);

	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// With width 121 at scale 1, visible for x from -123 to just below the screen width.
		if (getX() >= -2 * scaleX - getWidth() && getX() < ScreenMetrics.width)
			setVisible(true);
		else
			setVisible(false);

		// Movement and wrapping happen only while RUNNING, so the witch stays in place in any
		// other state.
		if (game.getState() == GameScreen.State.RUNNING) {
			moveBy(-200 * scaleX, 0, delta);
			// With screen width 1000, the wrap fires at x <= -500 and places the witch at x =
			// 1200.
			if (getX() <= -ScreenMetrics.width * 0.5f) {
				setPosition(ScreenMetrics.width * 1.2f, posY);
			}
		}

	}

}
