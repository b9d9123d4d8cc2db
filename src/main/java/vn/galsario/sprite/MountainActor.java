package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.RunnerScreen2;

public class MountainActor extends BaseActor {

	private int type;
	private float speed;
	private RunnerScreen2 scene;
	private TextureAtlas atlas;
	private TextureRegion region1;
	private TextureRegion region2;
	private TextureRegion region;
	private float scaleW = ScreenMetrics.getScaleX();
	private float scaleH = ScreenMetrics.getScaleY();
	private float posX;
	private float posY;
	
	public MountainActor(final RunnerScreen2 scene, TextureAtlas atlas, float speed, float x, float y, int type) {
		this.scene = scene;
		this.atlas = atlas;
		this.speed = speed;
		this.posX = x;
		this.posY = y;
		this.type = type;
		region1 = this.atlas.findRegion("mountain-1");
		region2 = this.atlas.findRegion("mountain-2");
		
		// Types other than 2 take type 1's region and size.
		switch (this.type) {
		case 1:
			region = region1;
			setWidth(GameConfig.mountain1Width * scaleW);
			setHeight(GameConfig.mountain1Height * scaleH);	
			break;
		case 2:
			region = region2;
			setWidth(GameConfig.mountain2Width * scaleW);
			setHeight(GameConfig.mountain2Height * scaleH);
			break;
		default:
			region = region1;
			setWidth(GameConfig.mountain1Width * scaleW);
			setHeight(GameConfig.mountain1Height * scaleH);			
			break;	
		}
		
		setRegion(region, true);

		setPosition(posX, posY);

	}
	@Override
	public void act(float dt) {
		super.act(dt);

		// The actor is visible while getX() lies in [-(2*scaleW + getWidth()), ScreenMetrics.width). Outside
		// that range it is hidden but still moves.
		if (getX() >= -2 * scaleW - getWidth() && getX() < ScreenMetrics.width) {
			setVisible(true);
		} else {
			setVisible(false);
		}
		// In any state other than RUNNING the layer stands still.
		if (scene.getState() == RunnerScreen2.GameState.RUNNING) {

			//move the actor
			moveBy(speed, 0, dt);

			// wrap around once it has scrolled far enough off the left edge
			if (getX() <= -ScreenMetrics.width * 1.2f) {
				// The actor reappears at 1.2 widths plus getWidth() and keeps posY. For example, with
				// width 1280 and getWidth() 500 it lands at x 2036.
				setPosition(ScreenMetrics.width * 1.2f + getWidth(), posY);
			}
		}
	}
}
