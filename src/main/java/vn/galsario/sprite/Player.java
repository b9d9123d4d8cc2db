/*
 * Controls the runner's vertical motion and animation from both the GameScreen's state and its own
 * five-value state. While RUNNING, a jump rises under updateJump, switches to DROPING and lands
 * back on groundY under updateDrop. The landing ends in RUNING, or in ROLLING if the screen
 * reports a drop request. PAUSE re-applies the current state's animation and raises its flag.
 * GAMEOVER forces FALL and moves the sprite by FALL_SPEED while it stays above groundY less 15
 * scaled units. setState is the public way in, and its result depends on the current state as well
 * as the requested one.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.engine.animation.AnimationHelper;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.GameScreen;

/**
 * Runner driven by a five-state machine. The state picks the branch in act(delta), and the per-state
 * flags make each state's setup run once on entry.
 */
public class Player extends BaseActor {
	public static enum PlayerState {
		RUNING, ROLLING, JUMPING, DROPING, FALL
	}

	/**
	 * Seconds of delta summed within the current jump and the current drop. Each resets to 0 when
	 * its phase ends.
	 */
	private float jumpTime = 0f;
	private float dropTime = 0f;

	private float scaleX = ScreenMetrics.getScaleX();
	private float scaleY = ScreenMetrics.getScaleY();

	/**
	 * Field initializers run in textual order, so scaleX and scaleY above must stay declared
	 * before these two scaled values.
	 */
	private float startX = GameConfig.PLAYER_X * scaleX;
	private float groundY = GameConfig.GROUND_Y * scaleY;

	/**
	 * Entry flags: a raised flag makes the next RUNNING frame in that state call setAnimation and
	 * resize, then clears the flag. runningFlag starts raised so the first frame applies the run
	 * animation.
	 */
	private boolean runningFlag = true;
	private boolean rollingFlag = false;
	private boolean jumpingFlag = false;
	private boolean droppingFlag = false;
	private boolean fallFlag = false;

	private PlayerState state = PlayerState.RUNING;

	private GameScreen screen;
	private TextureAtlas atlas;

	private Animation<TextureRegion> runAnimation;
	private Animation<TextureRegion> rollAnimation;
	private Animation<TextureRegion> jumpAnimation;
	private Animation<TextureRegion> dropAnimation;
	private Animation<TextureRegion> fallAnimation;

	public Player(GameScreen screen, TextureAtlas atlas) {
		this.screen = screen;
		this.atlas = atlas;

		// Run and roll share the run frames, but run's frame duration is divided by 1.5, so it
		// plays 1.5 times faster. For example, if FRAME_DURATION were 0.1, each run frame would
		// last about 0.067 seconds.
		runAnimation = AnimationHelper.createAnimation(this.atlas, "run", 8,
				GameConfig.FRAME_DURATION / 1.5f, false, false);
		rollAnimation = AnimationHelper.createAnimation(this.atlas, "run", 8,
				GameConfig.FRAME_DURATION, false, false);
		jumpAnimation = AnimationHelper.createAnimation(this.atlas, "jump", 3,
				GameConfig.FRAME_DURATION, false, false);
		dropAnimation = AnimationHelper.createAnimation(this.atlas,
				"drop", 2, GameConfig.FRAME_DURATION, false, false);
		fallAnimation = AnimationHelper.createAnimation(this.atlas, "fall", 6,
				GameConfig.FRAME_DURATION * 2f, false, false);

		setPosition(startX, groundY);
		setWidth(GameConfig.RUN_WIDTH * scaleX);
		setHeight(GameConfig.RUN_HEIGHT * scaleY);
	}

	/**
	 * Raises exactly one entry flag, or none for default. act(delta) then applies that state's
	 * animation and sizes on its next RUNNING frame.
	 */
	private void applyState(PlayerState newState) {
		switch (newState) {
		case RUNING:
			runningFlag = true;
			rollingFlag = false;
			jumpingFlag = false;
			droppingFlag = false;
			fallFlag = false;
			break;
		
		case ROLLING:
			runningFlag = false;
			rollingFlag = true;
			jumpingFlag = false;
			droppingFlag = false;
			fallFlag = false;
			break;
		
		case JUMPING:
			runningFlag = false;
			rollingFlag = false;
			jumpingFlag = true;
			droppingFlag = false;
			fallFlag = false;
			break;
		
		case DROPING:
			runningFlag = false;
			rollingFlag = false;
			jumpingFlag = false;
			droppingFlag = true;
			fallFlag = false;
			break;
		
		case FALL:
			runningFlag = false;
			rollingFlag = false;
			jumpingFlag = false;
			droppingFlag = false;
			fallFlag = true;
			break;
		
		default:
			runningFlag = false;
			rollingFlag = false;
			jumpingFlag = false;
			droppingFlag = false;
			fallFlag = false;
			break;
		}
	}

	private void updateJump(float delta) {
		jumpTime += delta;

		// Rises while getY() is at most groundY + 190 scaled units and jumpTime <
		// GameConfig.JUMP_DURATION. The rise rate shrinks linearly: if JUMP_DURATION were 0.3, at jumpTime
		// 0.1 it is 0.2 × 3800 = 760 scaled units. Reaching either limit switches to DROPING.
		if (getY() <= groundY + (190f * scaleY) && jumpTime < GameConfig.JUMP_DURATION) {
			moveBy(0, Math.max((GameConfig.JUMP_DURATION - jumpTime)* 3800f * scaleY, 0), delta);
		} else {
			// setState from JUMPING always yields DROPING. jumpTime is cleared so the next jump
			// starts timing from zero.
			setState(PlayerState.DROPING);
			jumpTime = 0f;
		}
	}

	private void updateDrop(float delta) {
		dropTime += delta;

		// Lands only once dropTime has reached JUMP_DURATION and getY() is below groundY. Otherwise it
		// keeps falling at a constant JUMP_DURATION × 1700 scaled units.
		if (!(dropTime < GameConfig.JUMP_DURATION) && !(getY() >= groundY)) {
			// Snaps to groundY so any overshoot below the ground is not kept.
			setPosition(getX(), groundY);
			dropTime = 0f;

			if (screen.isDropRequested()) {
				// ROLLING is assigned directly because setState from DROPING always yields RUNING.
				state = PlayerState.ROLLING;
				applyState(PlayerState.ROLLING);
			} else {
				setState(PlayerState.RUNING);
			}
		} else {
			moveBy(0, -GameConfig.JUMP_DURATION * 1700f * scaleY, delta);
		}
	}

	private void onGameOver() {
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (screen.getState() == GameScreen.State.RUNNING) {
			switch (state) {
			case RUNING:
				if (runningFlag) {
					setAnimation(runAnimation, true, true);
					setHeight(GameConfig.RUN_HEIGHT * scaleY);
					setWidth(GameConfig.RUN_WIDTH * scaleX);
					runningFlag = false;
				}
				break;
			
			case ROLLING:
				if (rollingFlag) {
					setAnimation(rollAnimation, false, false);
					setWidth(GameConfig.ROLL_WIDTH * scaleX);
					setHeight(GameConfig.ROLL_HEIGHT * scaleY);
					rollingFlag = false;
				}
				break;
			
			case JUMPING:
				if (jumpingFlag) {
					setAnimation(jumpAnimation, true, true);
					setWidth(GameConfig.JUMP_WIDTH * scaleX);
					setHeight(GameConfig.JUMP_HEIGHT * scaleY);
					jumpingFlag = false;
				}
				updateJump(delta);
				break;
			
			case DROPING:
				if (droppingFlag) {
					setAnimation(dropAnimation, true, true);
					setWidth(GameConfig.JUMP_WIDTH * scaleX);
					setHeight(GameConfig.JUMP_HEIGHT * scaleY);
					droppingFlag = false;
				}
				updateDrop(delta);
				break;
			
			// FALL has no branch here, so a runner in FALL is neither re-animated nor moved while
			// RUNNING.
			default:
				break;
			}
		} else if (screen.getState() == GameScreen.State.PAUSE) {
			// On each PAUSE frame this sets the state's animation with its last argument false and
			// re-raises the state's flag. The first RUNNING frame afterwards then calls
			// setAnimation again with that state's RUNNING arguments.
			switch (state) {
			case RUNING:
				setAnimation(runAnimation, true, false);
				setHeight(GameConfig.RUN_HEIGHT * scaleY);
				setWidth(GameConfig.RUN_WIDTH * scaleX);
				runningFlag = true;
				break;
				
			case ROLLING:
				setAnimation(rollAnimation, false, false);
				setWidth(GameConfig.ROLL_WIDTH * scaleX);
				setHeight(GameConfig.ROLL_HEIGHT * scaleY);
				rollingFlag = true;
				break;
				
			case JUMPING:
				setAnimation(jumpAnimation, true, false);
				setWidth(GameConfig.JUMP_WIDTH * scaleX);
				setHeight(GameConfig.JUMP_HEIGHT * scaleY);
				jumpingFlag = true;
				break;
				
			case DROPING:
				setAnimation(dropAnimation, true, false);
				setWidth(GameConfig.JUMP_WIDTH * scaleX);
				setHeight(GameConfig.JUMP_HEIGHT * scaleY);
				droppingFlag = true;
				break;
				
			default:
				break;
			}
		} else if (screen.getState() == GameScreen.State.GAMEOVER) {
			// clearActions() runs on every GAMEOVER frame, dropping any scene2d actions attached
			// to the runner.
			clearActions();
			// setState reaches FALL only from RUNING or ROLLING. From JUMPING the state goes
			// DROPING, then RUNING, then FALL over successive frames.
			if (state != PlayerState.FALL) {
				setState(PlayerState.FALL);
			}

			if (fallFlag) {
				setAnimation(fallAnimation, true, false);
				setWidth(GameConfig.FALL_WIDTH * scaleX);
				setHeight(GameConfig.FALL_HEIGHT * scaleY);
				fallFlag = false;
			}

			// Moves by FALL_SPEED / 10, scaled, while getY() stays above groundY minus 15 scaled
			// units. For example, with groundY 100 at scale 1, it moves only while getY() is above
			// 85.
			if (getY() > groundY - (15f * scaleY)) {
				moveBy(0, GameConfig.FALL_SPEED * scaleY / 10, delta);
			}

			onGameOver();
		}
	}

	// Set
	public void setState(PlayerState newState) {
		// RUNING and ROLLING accept the request as given. JUMPING turns any request into DROPING,
		// and DROPING or FALL turn any request into RUNING.
		if (state == PlayerState.RUNING || state == PlayerState.ROLLING) {
			state = newState;
			applyState(newState);
		} else if (state == PlayerState.JUMPING) {
			state = PlayerState.DROPING;
			applyState(PlayerState.DROPING);
		} else {
			state = PlayerState.RUNING;
			applyState(PlayerState.RUNING);
		}
	}
}
