// Stand-in replacement of the game's missing framework, written from the game's callers.
package com.game.engine.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor that draws an animation frame or a region at its bounds, with its origin, scale,
 * rotation and colour.
 */
public class BaseActor extends Actor {
	private TextureRegion region;
	private boolean regionActive;
	private Animation<TextureRegion> animation;
	private boolean animationActive;
	private boolean looping;
	private float stateTime;

	public BaseActor() {
	}

	/** Keeps the actor's size; the region is drawn while active and no animation is. */
	public void setRegion(TextureRegion region, boolean active) {
		this.region = region;
		this.regionActive = active;
	}

	/** Restarts the animation from its first frame on every call. */
	public void setAnimation(Animation<TextureRegion> animation, boolean active, boolean looping) {
		this.animation = animation;
		this.animationActive = active;
		this.looping = looping;
		stateTime = 0f;
	}

	/** Moves by velocity times delta. */
	public void moveBy(float velocityX, float velocityY, float delta) {
		moveBy(velocityX * delta, velocityY * delta);
	}

	public void stop() {
		clearActions();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (animationActive)
			stateTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		TextureRegion frame = null;
		if (animationActive && animation != null)
			frame = animation.getKeyFrame(stateTime, looping);
		else if (regionActive)
			frame = region;
		if (frame == null)
			return;
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(frame, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation());
	}
}
