/*
 * Player sprite run by a state machine of run, roll, jump, drop and fall. On each act call the
 * GameScreen state picks the branch. RUNNING installs the current state's animation and size once,
 * then moves the sprite through jumps and drops. PAUSE sets non-playing animations and re-arms
 * setup, and GAMEOVER pushes the sprite into FALL. setState decides which transitions are allowed,
 * and applyState raises the matching one-shot flag that the next act call consumes. A jump climbs
 * until a height or time cap, then descends to baseY and becomes a roll if the screen has a drop
 * request pending.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.engine.actor.BaseActor;
import com.game.engine.animation.AnimationHelper;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.GameScreen;

public class Player22 extends BaseActor {
	private GameScreen game;
	private TextureAtlas atlas;
	private Animation<TextureRegion> runAnim;
	private Animation<TextureRegion> rollAnim;
	private Animation<TextureRegion> jumpAnim;
	private Animation<TextureRegion> dropAnim;

	private Animation<TextureRegion> fallAnim;

	/**
	 * Time in the current climb, in seconds; cleared once the climb ends.
	 */
	private float jumpTime = 0f;
	/**
	 * Time in the current descent; landing waits until this reaches GameConfig.JUMP_DURATION.
	 */
	private float dropTime = 0f;

	private float scaleX = ScreenMetrics.getScaleX();
	private float scaleY = ScreenMetrics.getScaleY();

	/**
	 * Declared after scaleX and scaleY on purpose: initializers run top to bottom, and earlier
	 * placement would multiply by an unset zero scale.
	 */
	private float baseX = GameConfig.PLAYER_X * scaleX;
	private float baseY = GameConfig.GROUND_Y * scaleY;
	/**
	 * Each flag marks setup still owed for its state. act performs it and clears the flag.
	 * runStarted begins true so the run animation is set on the first RUNNING frame.
	 */
	private boolean runStarted = true;
	private boolean rollStarted = false;
	private boolean jumpStarted = false;
	private boolean dropStarted = false;
	private boolean fallStarted = false;

	private PlayerState state = PlayerState.RUNING;

	public static enum PlayerState {
		RUNING, ROLLING, JUMPING, DROPING, FALL
	}

	public Player22(GameScreen game, TextureAtlas atlas) {
		this.game = game;
		this.atlas = atlas;

		// Run frames use FRAME_DURATION / 1.5 (0.1 gives about 0.067 seconds), and fall frames use
		// double the duration.
		runAnim = AnimationHelper.createAnimation(this.atlas, "run", 8, GameConfig.FRAME_DURATION / 1.5f, false, false);
		rollAnim = AnimationHelper.createAnimation(this.atlas, "roll", 9, GameConfig.FRAME_DURATION, false, false);
		jumpAnim = AnimationHelper.createAnimation(this.atlas, "jump", 3, GameConfig.FRAME_DURATION, false, false);
		dropAnim = AnimationHelper.createAnimation(this.atlas, "drop", 2, GameConfig.FRAME_DURATION, false, false);
		fallAnim = AnimationHelper.createAnimation(this.atlas, "fall", 6, GameConfig.FRAME_DURATION * 2, false, false);

		setPosition(baseX, baseY);
		setWidth(GameConfig.RUN_WIDTH * scaleX);
		setHeight(GameConfig.RUN_HEIGHT * scaleY);
	}

	/**
	 * Leaves only the flag of newState set; an unmatched value leaves all five cleared.
	 */
	private void applyState(PlayerState newState) {
		switch (newState) {
			case RUNING :
				runStarted = true;
				rollStarted = false;
				jumpStarted = false;
				dropStarted = false;
				fallStarted = false;
				break;
			case ROLLING :
				runStarted = false;
				rollStarted = true;
				jumpStarted = false;
				dropStarted = false;
				fallStarted = false;
				break;
			case JUMPING :
				runStarted = false;
				rollStarted = false;
				jumpStarted = true;
				dropStarted = false;
				fallStarted = false;
				break;
			case DROPING :
				runStarted = false;
				rollStarted = false;
				jumpStarted = false;
				dropStarted = true;
				fallStarted = false;
				break;
			case FALL :
				runStarted = false;
				rollStarted = false;
				jumpStarted = false;
				dropStarted = false;
				fallStarted = true;
				break;
			default :
				runStarted = false;
				rollStarted = false;
				jumpStarted = false;
				dropStarted = false;
				fallStarted = false;
		}
	}

	/**
	 * Rises by (GameConfig.JUMP_DURATION - jumpTime) * 3800 * scaleY per moveBy, shrinking linearly to zero.
	 * With GameConfig.JUMP_DURATION 0.3 and jumpTime 0.1 at scale 1 this is 760. The max keeps it from turning
	 * negative.
	 */
	private void updateJump(float delta) {

		jumpTime += delta;
		// rise with decreasing speed until the height or time limit is reached
		if (getY() > baseY + 190 * scaleY || jumpTime >= GameConfig.JUMP_DURATION) {
			// setState called from JUMPING always yields DROPING.
			setState(PlayerState.DROPING);
			jumpTime = 0;
		} else {
			moveBy(0, Math.max((GameConfig.JUMP_DURATION - jumpTime) * 3800 * scaleY, 0), delta);
		}
	}

	/**
	 * Falls at a constant -GameConfig.JUMP_DURATION * 1700 * scaleY. It lands only once the drop time has
	 * reached GameConfig.JUMP_DURATION and y is below baseY.
	 */
	private void updateDrop(float delta) {

		dropTime += delta;
		// keep falling until the drop time is over and the ground line is passed
		if (dropTime < GameConfig.JUMP_DURATION || getY() >= baseY) {
			moveBy(0, -(GameConfig.JUMP_DURATION) * 1700 * scaleY, delta);
		} else {
			dropTime = 0;
			if (game.isDropRequested()) {
				// Bypasses setState, which from DROPING would turn any request into RUNING.
				state = PlayerState.ROLLING;
				applyState(state);
			} else
				setState(PlayerState.RUNING);
			// The fall moves in fixed steps and typically stops a little under baseY, so the
			// position is corrected to the ground line.
			setPosition(getX(), baseY);
		}
	}

	private void onGameOver() {
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Setup for a state happens once, on the first RUNNING frame after its flag goes up. Jump
		// and drop keep moving each frame, while run and roll stay as they are until setState
		// changes them.
		if (game.getState() == GameScreen.State.RUNNING) {
			switch (state) {
				case RUNING :
					if (runStarted) {

						setAnimation(runAnim, true, true);
						setHeight(GameConfig.RUN_HEIGHT * scaleY);
						setWidth(GameConfig.RUN_WIDTH * scaleX);
						runStarted = false;
					}
					break;
				case ROLLING :
					if (rollStarted) {

						setAnimation(rollAnim, true, true);
						setWidth(GameConfig.ROLL_WIDTH * scaleX);
						setHeight(GameConfig.ROLL_HEIGHT * scaleY);
						rollStarted = false;
					}
					break;
				case JUMPING :
					if (jumpStarted) {
						setAnimation(jumpAnim, true, true);

						setWidth(GameConfig.JUMP_WIDTH * scaleX);
						setHeight(GameConfig.JUMP_HEIGHT * scaleY);
						jumpStarted = false;
					}
					updateJump(delta);
					break;
				case DROPING :
					if (dropStarted) {
						setAnimation(dropAnim, true, true);

						setWidth(GameConfig.JUMP_WIDTH * scaleX);
						setHeight(GameConfig.JUMP_HEIGHT * scaleY);
						dropStarted = false;
					}
					updateDrop(delta);

					break;

				default :
					break;
			}
		} else if (game.getState() == GameScreen.State.PAUSE) {
			// On pause the current animation is set with its last argument false and its flag is
			// raised, so resuming runs setup again with true. A FALL state gets no pause handling.
			switch (state) {
				case RUNING : {

					setAnimation(runAnim, true, false);
					setHeight(GameConfig.RUN_HEIGHT * scaleY);
					setWidth(GameConfig.RUN_WIDTH * scaleX);
					runStarted = true;
				}
					break;
				case ROLLING :
					setAnimation(rollAnim, true, false);
					setWidth(GameConfig.ROLL_WIDTH * scaleX);
					setHeight(GameConfig.ROLL_HEIGHT * scaleY);
					rollStarted = true;
					break;
				case JUMPING :
					setAnimation(jumpAnim, true, false);
					setWidth(GameConfig.JUMP_WIDTH * scaleX);
					setHeight(GameConfig.JUMP_HEIGHT * scaleY);
					jumpStarted = true;
					break;
				case DROPING :
					setAnimation(dropAnim, true, false);
					setWidth(GameConfig.JUMP_WIDTH * scaleX);
					setHeight(GameConfig.JUMP_HEIGHT * scaleY);
					dropStarted = true;
					break;
				default :
					break;
			}
		} else if (game.getState() == GameScreen.State.GAMEOVER) {

			stop();
			// From JUMPING this yields DROPING and from DROPING it yields RUNING, so FALL arrives
			// only once the state has passed through RUNING, possibly several frames later.
			if (this.state != PlayerState.FALL)
				setState(PlayerState.FALL);
			if (fallStarted) {
				setAnimation(fallAnim, true, false);
				setWidth(GameConfig.FALL_WIDTH * scaleX);
				setHeight(GameConfig.FALL_HEIGHT * scaleY);
				fallStarted = false;
			}
			// Moves by a tenth of the scaled GameConfig.FALL_SPEED only while y is above baseY - 15 * scaleY.
			if (getY() > baseY - 15 * scaleY)
				moveBy(0, GameConfig.FALL_SPEED * scaleY / 10, delta);
			onGameOver();
		}
	}

	/**
	 * Accepts any requested state from RUNING or ROLLING. From JUMPING it always moves to DROPING,
	 * and from DROPING or FALL it always returns to RUNING. applyState follows, so the next act
	 * call does the setup.
	 */
	public void setState(PlayerState newState) {

		if (this.state == PlayerState.RUNING || this.state == PlayerState.ROLLING) {
			this.state = newState;
			applyState(newState);
		} else if (this.state == PlayerState.JUMPING) {

			this.state = PlayerState.DROPING;
			applyState(this.state);
		} else {

			this.state = PlayerState.RUNING;
			applyState(this.state);
		}

	}

}
