/*
 * Drives the runner's player sprite as a state machine over run, roll, jump, drop and fall,
 * swapping animation and hitbox size and moving the sprite vertically. Each state has a one-shot
 * flag that applyState raises, and act consumes it on the first RUNNING frame to set that state's
 * animation and size once. act branches on the RunnerScreen's game state. RUNNING advances the
 * jump and drop motion, PAUSE reapplies the current visuals every frame and re-raises the flag,
 * and GAMEOVER steers toward FALL. setState limits which transitions the current state allows.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.engine.actor.BaseActor;
import com.game.engine.animation.AnimationHelper;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.RunnerScreen;

public class PlayerActor2 extends BaseActor {

	/**
	 * Seconds spent in the current jump or drop. Each is reset to 0 when that phase ends.
	 */
	private float jumpTime = 0;
	private float dropTime = 0;

	/**
	 * Read once at construction, so a later change in ScreenMetrics does not affect this actor.
	 */
	private float scaleX = ScreenMetrics.getScaleX();
	private float scaleY = ScreenMetrics.getScaleY();

	/**
	 * Start X and ground Y scaled to the screen. The jump ceiling and the landing test are
	 * measured from groundY.
	 */
	private float startX = GameConfig.PLAYER_X * scaleX;
	private float groundY = GameConfig.GROUND_Y * scaleY;

	/**
	 * One-shot flags set by applyState. runFlag starts true, so the first RUNNING act installs the
	 * run animation and size.
	 */
	private boolean runFlag = true;
	private boolean rollFlag = false;
	private boolean jumpFlag = false;
	private boolean dropFlag = false;
	private boolean fallFlag = false;

	public enum PlayerState {

		RUNING, ROLLING, JUMPING, DROPING, FALL
	}

	private PlayerState state = PlayerState.RUNING;

	private RunnerScreen game;

	private TextureAtlas atlas;
	private Animation<TextureRegion> runAnim;
	private Animation<TextureRegion> rollAnim;
 	private Animation<TextureRegion> jumpAnim;
	private Animation<TextureRegion> fallAnim;
	private Animation<TextureRegion> dropAnim;

	public PlayerActor2(RunnerScreen game, TextureAtlas atlas) {
		this.game = game;
		this.atlas = atlas;
		// Each run frame lasts two thirds of FRAME_DURATION, so the run cycles faster. If
		// FRAME_DURATION were 0.1, the eight frames would take about 0.53 seconds.
		runAnim = AnimationHelper.createAnimation(this.atlas, "run", 8, GameConfig.FRAME_DURATION / 1.5f, false, false);
		// Uses the same "run" frames as runAnim; only the timing argument differs (FRAME_DURATION
		// versus FRAME_DURATION / 1.5).
		rollAnim = AnimationHelper.createAnimation(this.atlas, "run", 8, GameConfig.FRAME_DURATION, false, false);

		jumpAnim = AnimationHelper.createAnimation(this.atlas, "jump", 3, GameConfig.FRAME_DURATION, false, false);
		dropAnim = AnimationHelper.createAnimation(this.atlas, "drop", 2, GameConfig.FRAME_DURATION, false, false);
		// The fall plays at half speed, since each of its six frames lasts twice FRAME_DURATION.
		fallAnim = AnimationHelper.createAnimation(this.atlas, "fall", 6, GameConfig.FRAME_DURATION * 2, false, false);

		setPosition(startX, groundY);

		setWidth(GameConfig.RUN_WIDTH * scaleX);
		setHeight(GameConfig.RUN_HEIGHT * scaleY);
	}

	/**
	 * Raises exactly the flag of the given state and clears the other four. It changes no
	 * animation itself and leaves that to act.
	 */
	private void applyState(PlayerState next) {
		switch (next) {
		case RUNING:
			runFlag = true;
			rollFlag = false;
			jumpFlag = false;
			dropFlag = false;
			fallFlag = false;
			break;
		case ROLLING:
			runFlag = false;
			rollFlag = true;
			jumpFlag = false;
			dropFlag = false;
			fallFlag = false;
			break;
		case JUMPING:
			runFlag = false;
			rollFlag = false;
			jumpFlag = true;
			dropFlag = false;
			fallFlag = false;
			break;
		case DROPING:
			runFlag = false;
			rollFlag = false;
			jumpFlag = false;
			dropFlag = true;
			fallFlag = false;
			break;
		case FALL:
			runFlag = false;
			rollFlag = false;
			jumpFlag = false;
			dropFlag = false;
			fallFlag = true;
			break;
		default:
			runFlag = false;
			rollFlag = false;
			jumpFlag = false;
			dropFlag = false;
			fallFlag = false;
			break;
		}
	}

	private void updateJump(float delta) {
		jumpTime += delta;
		// Upward speed falls linearly with jumpTime and is clamped at 0. If JUMP_DURATION were 0.25, with
		// scaleY 1, jumpTime 0.1 gives 0.15 * 3800 = 570. The rise ends at 190 * scaleY above
		// groundY or once jumpTime reaches JUMP_DURATION.
		if (getY() <= groundY + 190 * scaleY && jumpTime < GameConfig.JUMP_DURATION) {
			moveBy(0, Math.max((GameConfig.JUMP_DURATION - jumpTime) * 3800.0f * scaleY, 0), delta);
		} else {
			setState(PlayerState.DROPING);
			jumpTime = 0f;
		}
	}

	private void updateDrop(float delta) {
		dropTime += delta;
		// The descent lasts at least JUMP_DURATION seconds, even below groundY. Landing needs both that
		// time to pass and getY() to be under groundY.
		if (dropTime < GameConfig.JUMP_DURATION || getY() >= groundY) {
			moveBy(0, -GameConfig.JUMP_DURATION * 1700.0f * scaleY, delta);
		} else {
			dropTime = 0f;

			// ROLLING is set directly here because setState called from DROPING always yields
			// RUNING.
			if (game.isDropRequested()) {
				state = PlayerState.ROLLING;
				applyState(PlayerState.ROLLING);
			} else {
				setState(PlayerState.RUNING);
			}

			// Snaps to groundY, removing whatever the last step moved below the ground.
			setPosition(getX(), groundY);
		}
	}

	private void updateFall() {

	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Here RUNING and ROLLING only install visuals. Vertical motion happens just in JUMPING
		// and DROPING, and FALL falls through to the default case.
		if (game.getState() == RunnerScreen.GameState.RUNNING) {

			switch (state) {
			case RUNING:
				if (runFlag) {
					setAnimation(runAnim, true, true);
					setHeight(GameConfig.RUN_HEIGHT * scaleY);
					setWidth(GameConfig.RUN_WIDTH * scaleX);
					runFlag = false;
				}
				break;

			case ROLLING:
				if (rollFlag) {
					setAnimation(rollAnim, false, false);
					setWidth(GameConfig.ROLL_WIDTH * scaleX);
					setHeight(GameConfig.ROLL_HEIGHT * scaleY);
					rollFlag = false;
				}
				break;

			case JUMPING:
				if (jumpFlag) {
					setAnimation(jumpAnim, true, true);
					setWidth(GameConfig.JUMP_WIDTH * scaleX);
					setHeight(GameConfig.JUMP_HEIGHT * scaleY);
					jumpFlag = false;
				}
				updateJump(delta);
				break;

			case DROPING:
				if (dropFlag) {
					setAnimation(dropAnim, true, true);
					setWidth(GameConfig.JUMP_WIDTH * scaleX);
					setHeight(GameConfig.JUMP_HEIGHT * scaleY);
					dropFlag = false;
				}

				updateDrop(delta);
				break;

			default:
				break;
			}

		} else if (game.getState() == RunnerScreen.GameState.PAUSE) {
			// Runs on every paused frame: setAnimation gets false as its last argument and the
			// flag is re-raised, so the first RUNNING act afterwards calls it again with true.
			switch (state) {

			case RUNING:
				setAnimation(runAnim, true, false);
				setHeight(GameConfig.RUN_HEIGHT * scaleY);
				setWidth(GameConfig.RUN_WIDTH * scaleX);
				runFlag = true;
				break;
			case ROLLING:
				setAnimation(rollAnim, false, false);
				setWidth(GameConfig.ROLL_WIDTH * scaleX);
				setHeight(GameConfig.ROLL_HEIGHT * scaleY);
				rollFlag = true;
				break;

			case JUMPING:
				setAnimation(jumpAnim, true, false);
				setWidth(GameConfig.JUMP_WIDTH * scaleX);
				setHeight(GameConfig.JUMP_HEIGHT * scaleY);
				jumpFlag = true;
				break;

			case DROPING:
				setAnimation(dropAnim, true, false);
				setWidth(GameConfig.JUMP_WIDTH * scaleX);
				setHeight(GameConfig.JUMP_HEIGHT * scaleY);
				dropFlag = true;
				break;

			default:
				break;
			}

		} else if (game.getState() == RunnerScreen.GameState.GAMEOVER) {

			// Drops any actions queued on the actor while the game is over.
			clearActions();

			// setState reaches FALL only from RUNING or ROLLING. From JUMPING the first call
			// yields DROPING and the next RUNING, so FALL arrives on the third GAMEOVER act, and
			// fallFlag is raised only then.
			if (state != PlayerState.FALL) {
				setState(PlayerState.FALL);
			}

			if (fallFlag) {
				setAnimation(fallAnim, true, false);
				setWidth(GameConfig.FALL_WIDTH * scaleX);
				setHeight(GameConfig.FALL_HEIGHT * scaleY);
				fallFlag = false;
			}

			// Moves only while Y is above groundY minus 15 * scaleY. With scaleY 1 and groundY 100
			// it stops once Y is 85 or less.
			if (getY() > groundY - 15 * scaleY) {
				moveBy(0, GameConfig.FALL_SPEED * scaleY / 10, delta);
			}
			updateFall();

		}
	}

	/**
	 * The requested state is honored only from RUNING or ROLLING. From JUMPING the result is
	 * always DROPING, and from DROPING or FALL always RUNING, whatever is passed.
	 */
	public void setState(PlayerState next) {

		if (state == PlayerState.RUNING || state == PlayerState.ROLLING) {
			state = next;
			applyState(next);

		} else if (state == PlayerState.JUMPING) {
			state = PlayerState.DROPING;
			applyState(PlayerState.DROPING);

		} else {
			state = PlayerState.RUNING;
			applyState(PlayerState.RUNING);
		}
	}

}
