/*
 * Draws a cloud sprite whose atlas region and scaled size come from its variant. Each frame it
 * shows or hides itself by whether it can overlap the screen. While the RunnerScreen2 level
 * reports RUNNING it moves by speed, wrapping from the left side back past the right edge. Only
 * posY is reused on wrap; posX sets the start alone.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.RunnerScreen2;

public class Cloud extends BaseActor {
	private RunnerScreen2 level;
	private TextureAtlas atlas;
	private float speed;
	private float posX;
	private float posY;
	private int variant;

	private TextureRegion region;

	/**
	 * Screen scale is read once per instance, so size and the visibility margin ignore later
	 * ScreenMetrics changes.
	 */
	private float scaleX = ScreenMetrics.getScaleX();
	private float scaleY = ScreenMetrics.getScaleY();

	public Cloud(RunnerScreen2 level, TextureAtlas atlas, float speed, float posX, float posY, int variant) {
		this.level = level;
		this.atlas = atlas;
		this.speed = speed;
		this.posX = posX;
		this.posY = posY;
		this.variant = variant;

		// Variant 2 selects the large "cloud-4"; 1 and any other value give the small "cloud-3".
		switch (this.variant) {
			case 1 : {
				this.region = this.atlas.findRegion("cloud-3");
				setWidth(GameConfig.smallCloudWidth * scaleX);
				setHeight(GameConfig.smallCloudHeight * scaleY);
			}
				break;
			case 2 : {
				this.region = this.atlas.findRegion("cloud-4");
				setWidth(GameConfig.largeCloudWidth * scaleX);
				setHeight(GameConfig.largeCloudHeight * scaleY);
			}
				break;

			default : {
				this.region = this.atlas.findRegion("cloud-3");
				setWidth(GameConfig.smallCloudWidth * scaleX);
				setHeight(GameConfig.smallCloudHeight * scaleY);
			}
		}
		setRegion(this.region, true);
		setPosition(this.posX, this.posY);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Visible while some part can be on screen: with width 200 and scaleX 1, x from -202 to
		// just under the screen width.
		if (getX() >= -2 * scaleX - getWidth() && getX() < ScreenMetrics.width)
			setVisible(true);
		else
			setVisible(false);

		if (level.getState() == RunnerScreen2.GameState.RUNNING) {
			moveBy(speed, 0f, delta);
			// With screen width 1280, reaching x = -640 moves the cloud to 1536, off the right
			// edge, so it scrolls back in.
			if (getX() <= -ScreenMetrics.width * 0.5f) {

				setPosition(ScreenMetrics.width * 1.2f, posY);
			}
		}

	}

}
