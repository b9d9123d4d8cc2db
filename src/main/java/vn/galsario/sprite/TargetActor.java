/*
 * Draws one scrolling target for RunnerScreen2 as an engine BaseActor. The constructor picks one
 * of five atlas regions and its GameConfig size by type, falls back to type 1 for any other value,
 * and places the actor at the given point. On each frame act shows the actor only while it lies in
 * the on-screen range and, while the scene is RUNNING, calls moveBy with speed and dt.
 * setTargetType and setSpeed let a caller reuse the actor with new art or pace.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.RunnerScreen2;

public class TargetActor extends BaseActor {
	private float speed;
	private RunnerScreen2 scene;
	private TextureAtlas atlas;
	private TextureRegion region1;
	private TextureRegion region2;
	private TextureRegion region3;
	private TextureRegion region4;
	private TextureRegion region5;
	private TextureRegion region;
	private int type;
	private float posX;
	private float posY;
	private float scaleW = ScreenMetrics.getScaleX();
	private float scaleH = ScreenMetrics.getScaleY();

	public TargetActor(final RunnerScreen2 scene, TextureAtlas atlas, float speed,
			float x, float y, int type) {
		this.scene = scene;
		this.scene = scene;
		this.atlas = atlas;
		this.speed = speed;
		this.posX = x;
		this.posY = y;
		this.type = type;
		// All five regions are fetched up front, so setTargetType can switch art without another
		// atlas lookup.
		region1 = this.atlas.findRegion("target-1");
		region2 = this.atlas.findRegion("target-2");
		region3 = this.atlas.findRegion("target-3");
		region4 = this.atlas.findRegion("target-4");
		region5 = this.atlas.findRegion("target-5");
		
		switch (this.type) {
		case 1:
			region = region1;
			setWidth(GameConfig.target1Width * scaleW);
			setHeight(GameConfig.target1Height * scaleH);
			break;
		case 2:
			region = region2;
			setWidth(GameConfig.target2Width * scaleW);
			setHeight(GameConfig.target2Height * scaleH);
			break;
		case 3:
			region = region3;
			setWidth(GameConfig.target3Width * scaleW);
			setHeight(GameConfig.target3Height * scaleH);			
			break;
		case 4:
			region = region4;
			setWidth(GameConfig.target4Width * scaleW);
			setHeight(GameConfig.target4Height * scaleH);
			break;
		case 5:
			region = region5;
			setWidth(GameConfig.target5Width * scaleW);
			setHeight(GameConfig.target5Height * scaleH);
			break;
		default:
			region = region1;
			setWidth(GameConfig.target1Width * scaleW);
			setHeight(GameConfig.target1Height * scaleH);
			break;
		}
		
		setRegion(region, true);

		setPosition(posX, posY);
	}
	
	/**
	 * Only the argument decides, not the actor's own type. Types 1 to 3 sit raisedTargetOffsetY*scaleH above
	 * types 4 and 5, and any other type returns the constructor's y. For example, targetY 100 and
	 * raisedTargetOffsetY 50 at scale 1 give 150 versus 100.
	 */
	public float spawnY(int type) {
		float y = posY;
		switch (type) {
		case 1:
		case 2:
		case 3:
			y = GameConfig.targetY * scaleH + GameConfig.raisedTargetOffsetY * scaleH;
			break;
		case 4:
		case 5:
			y = GameConfig.targetY * scaleH;
			break;
		}
		
		return y;
	}
	
	@Override
	public void act(float dt) {
		super.act(dt);

		// Visible for x from -(2*scaleW + width) up to but not including the screen width; e.g.
		// width 100 at scale 1 keeps it shown for x in [-102, ScreenMetrics.width).
		if (getX() >= -2 * scaleW - getWidth() && getX() < ScreenMetrics.width) {
			setVisible(true);
		} else {
			setVisible(false);
		}

		// In any other state the actor stays put. Unlike MountainActor there is no wrap-around
		// here, so a target keeps moving, hidden, past the left edge.
		if (scene.getState() == RunnerScreen2.GameState.RUNNING) {

			// move the actor
			moveBy(speed, 0, dt);

		}
	}

	/**
	 * Repeats the constructor's type switch, with the same fallback to type 1, but leaves the
	 * position alone; only the region and size change, and spawnY gives the matching height for
	 * the new type.
	 */
	public void setTargetType(int type) {
		 switch (type) {
		case 1:
			region = region1;
			setWidth(GameConfig.target1Width * scaleW);
			setHeight(GameConfig.target1Height * scaleH);
			break;
		case 2:
			region = region2;
			setWidth(GameConfig.target2Width * scaleW);
			setHeight(GameConfig.target2Height * scaleH);
			break;
		case 3:
			region = region3;
			setWidth(GameConfig.target3Width * scaleW);
			setHeight(GameConfig.target3Height * scaleH);			
			break;
		case 4:
			region = region4;
			setWidth(GameConfig.target4Width * scaleW);
			setHeight(GameConfig.target4Height * scaleH);			
			break;
		case 5:
			region = region5;
			setWidth(GameConfig.target5Width * scaleW);
			setHeight(GameConfig.target5Height * scaleH);
			break;
		default:
			region = region1;
			setWidth(GameConfig.target1Width * scaleW);
			setHeight(GameConfig.target1Height * scaleH);
			break;
		}
		
		setRegion(region, true);
	}
	
	/**
	 * The new value is used from the next act call onward.
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

}
