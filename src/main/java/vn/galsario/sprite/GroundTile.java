/*
 * Ground tile drawn from the "ground" region at a caller-supplied width and height, applied
 * without screen scaling. It moves by speed every frame with no game-state check and no wrap.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.engine.actor.BaseActor;

public class GroundTile extends BaseActor {
	private TextureAtlas atlas;
	private float speed;
	private float posX;
	private float posY;
	private float width;
	private float height;

	private TextureRegion region;
	
	public GroundTile(TextureAtlas atlas, float speed, float posX, float posY, float width, float height) {
		this.atlas = atlas;
		this.speed = speed;
		this.posX = posX;
		this.posY = posY;
		this.width = width;
		this.height = height;

		region = this.atlas.findRegion("ground");
		setRegion(region, true);
		setWidth(this.width);
		setHeight(this.height);
		setPosition(this.posX, this.posY);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Moves in every state, because nothing here reads a game state.
		moveBy(speed, 0f, delta);
	}

}
