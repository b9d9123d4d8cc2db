package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.n;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.RunnerScreen2;

public class MountainActor extends BaseActor {

	private int type;
	private float speed;
	private RunnerScreen2 scene;
	private TextureAtlas atlas;
	private n region1;
	private n region2;
	private n region;
	private float scaleW = ScreenMetrics.scaleX();
	private float scaleH = ScreenMetrics.scaleY();
	private float posX;
	private float posY;
	
	public MountainActor(final RunnerScreen2 scene, TextureAtlas atlas, float speed, float x, float y, int type) {
		this.scene = scene;
		this.atlas = atlas;
		this.speed = speed;
		this.posX = x;
		this.posY = y;
		this.type = type;
		region1 = this.atlas.a("mountain-1");
		region2 = this.atlas.a("mountain-2");
		
		// Types other than 2 take type 1's region and size.
		switch (this.type) {
		case 1:
			region = region1;
			b(GameConfig.trackLength * scaleW);
			c(GameConfig.lanePadding * scaleH);	
			break;
		case 2:
			region = region2;
			b(GameConfig.cameraWidth * scaleW);
			c(GameConfig.obstacleWidth * scaleH);
			break;
		default:
			region = region1;
			b(GameConfig.trackLength * scaleW);
			c(GameConfig.lanePadding * scaleH);			
			break;	
		}
		
		setRegion(region, true);

		a(posX, posY);

	}
	@Override
	public void a(float dt) {
		super.a(dt);

		// The actor is visible while i() lies in [-(2*scaleW + k()), ScreenMetrics.width). Outside
		// that range it is hidden but still moves.
		if (i() >= -2 * scaleW - k() && i() < ScreenMetrics.width) {
			a(true);
		} else {
			a(false);
		}
		// In any state other than RUNNING the layer stands still.
		if (scene.getState() == RunnerScreen2.GameState.RUNNING) {

			//move the actor
			move(speed, 0, dt);

			// wrap around once it has scrolled far enough off the left edge
			if (i() <= -ScreenMetrics.width * 1.2f) {
				// The actor reappears at 1.2 widths plus k() and keeps posY. For example, with
				// width 1280 and k() 500 it lands at x 2036.
				a(ScreenMetrics.width * 1.2f + k(), posY);
			}
		}
	}
}
