/*
 * One ground tile, sized by scaled config constants, that scrolls by speed only while the
 * RunnerScreen2 level is RUNNING. It never repositions itself after construction. setSpeed changes
 * the scroll rate for later frames.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.RunnerScreen2;

public class Ground2 extends BaseActor {
	private RunnerScreen2 level;
	private TextureAtlas atlas;
	private TextureRegion region;
	private float speed;
	private float posX;
	private float posY;

	private float scaleX = ScreenMetrics.getScaleX();
	private float scaleY = ScreenMetrics.getScaleY();

	
	public Ground2(RunnerScreen2 level, TextureAtlas atlas, float speed, float posX, float posY) {
		this.level = level;
		this.atlas = atlas;
		this.speed = speed;
		this.posX = posX;
		this.posY = posY;

		region = this.atlas.findRegion("ground");
		setRegion(region, true);
		setWidth(GameConfig.groundTileWidth *scaleX);
		setHeight(GameConfig.groundTileHeight *scaleY);
		setPosition(this.posX, this.posY);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (level.getState() == RunnerScreen2.GameState.RUNNING) {
			// Gated on RUNNING, so the tile stays put while the level is in any other state.
			moveBy(speed, 0f, delta);
		}
	}

	/**
	 * Takes effect on the next act call; the value is used as given, with no scaling.
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

}
