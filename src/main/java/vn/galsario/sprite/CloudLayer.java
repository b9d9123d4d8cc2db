/*
 * Draws a cloud picked from four atlas regions by variant and scrolls it horizontally by speed
 * every frame. Once it passes half a screen left of the origin, it jumps beyond the right edge at
 * its original height. It reads no game state, so it keeps moving whatever state the screen is in.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;

public class CloudLayer extends BaseActor {
	private TextureAtlas atlas;
	private float speed;
	private float posX;
	private float posY;
	private int variant;

	private TextureRegion region;

	public CloudLayer(TextureAtlas atlas, float speed, float posX, float posY, int variant) {
		this.atlas = atlas;
		this.speed = speed;
		this.posX = posX;
		this.posY = posY;
		this.variant = variant;

		// Variants 1 and 3 use the small cloud size and 2 and 4 the large size; variant 1 and any
		// unknown value both yield "cloud-1".
		switch (this.variant) {
			case 1 : {
				this.region = this.atlas.findRegion("cloud-1");
				setWidth(GameConfig.smallCloudWidth * ScreenMetrics.getScaleX());
				setHeight(GameConfig.smallCloudHeight * ScreenMetrics.getScaleY());
			}
				break;
			case 2 : {
				this.region = this.atlas.findRegion("cloud-2");
				setWidth(GameConfig.largeCloudWidth * ScreenMetrics.getScaleX());
				setHeight(GameConfig.largeCloudHeight * ScreenMetrics.getScaleY());
			}
				break;
			case 3 : {
				this.region = this.atlas.findRegion("cloud-3");
				setWidth(GameConfig.smallCloudWidth * ScreenMetrics.getScaleX());
				setHeight(GameConfig.smallCloudHeight * ScreenMetrics.getScaleY());
			}
				break;
			case 4 : {
				this.region = this.atlas.findRegion("cloud-4");
				setWidth(GameConfig.largeCloudWidth * ScreenMetrics.getScaleX());
				setHeight(GameConfig.largeCloudHeight * ScreenMetrics.getScaleY());
			}
				break;

			default : {
				this.region = this.atlas.findRegion("cloud-1");
				setWidth(GameConfig.smallCloudWidth * ScreenMetrics.getScaleX());
				setHeight(GameConfig.smallCloudHeight * ScreenMetrics.getScaleY());
			}
		}
		setRegion(this.region, true);
		setPosition(this.posX, this.posY);

	}

	/**
	 * This act does not call super.act, so only the movement and wrap below run for this actor
	 * each frame.
	 */
	@Override
	public void act(float delta) {
		// moves with a fixed step, independent of the frame time
		moveBy(speed, 0f, 0.02f);
		// With screen width 1000, the wrap fires at x <= -500 and sets x to 1200; y goes back to
		// the constructor's posY.
		if (getX() <= -ScreenMetrics.width * 0.5f) {

			setPosition(ScreenMetrics.width * 1.2f, posY);
		}

	}

}
