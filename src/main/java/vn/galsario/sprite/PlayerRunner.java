/*
 * Controls the player's runner actor, following the owning RunnerScreen2's game state on every
 * tick. While the game runs, a pending flag raised by updateStateFlags makes act apply a state's
 * animation and scaled size once. Jumps and drops move the actor through updateJump and
 * updateDrop. While paused, the current state's animation is reapplied each tick and its flag
 * raised again. At game over the actor is stopped and walked into FALL.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.game.engine.animation.AnimationHelper;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.RunnerScreen2;

public class PlayerRunner extends BaseActor
{
	private float jumpTime = 0;
	private float dropTime = 0;
	private float scaleX = ScreenMetrics.getScaleX();
	private float scaleY = ScreenMetrics.getScaleY();
	/**
	 * Declared after scaleX and scaleY, which Java initialises first, in declaration order; startY
	 * is the ground line that drops return to.
	 */
	private float startX = GameConfig.PLAYER_X * scaleX;
	private float startY = GameConfig.GROUND_Y * scaleY;
	
	/**
	 * updateStateFlags sets at most one pending flag. runPending starts true so the first running
	 * tick shows the run animation.
	 */
	private boolean runPending = true;
	private boolean rollPending = false;

	private boolean jumpPending = false;
	private boolean dropPending = false;
	private boolean fallPending = false;

	private RunnerScreen2 game;
	private RunnerState state = RunnerState.RUNING;
	private TextureAtlas atlas;

	private Animation runAnim;
	private Animation rollAnim;
	private Animation jumpAnim;
	private Animation dropAnim;
	private Animation fallAnim;
	
	public PlayerRunner(RunnerScreen2 game, TextureAtlas atlas)
	{
		super();
		this.game = game;
		this.atlas = atlas;
		
		this.runAnim = AnimationHelper.createAnimation(this.atlas, "run", 8, GameConfig.FRAME_DURATION / 1.5f, false, false);
		this.rollAnim = AnimationHelper.createAnimation(this.atlas, "run", 8, GameConfig.FRAME_DURATION, false, false);
		this.jumpAnim = AnimationHelper.createAnimation(this.atlas, "jump", 3, GameConfig.FRAME_DURATION, false, false);
		this.dropAnim = AnimationHelper.createAnimation(this.atlas, "drop", 2, GameConfig.FRAME_DURATION, false, false);
		this.fallAnim = AnimationHelper.createAnimation(this.atlas, "fall", 6, GameConfig.FRAME_DURATION * 2, false, false);

		this.setPosition(this.startX, this.startY);
		this.setWidth(GameConfig.RUN_WIDTH * scaleX);
		this.setHeight(GameConfig.RUN_HEIGHT * scaleY);
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);

		if (this.game.getState() == RunnerScreen2.GameState.RUNNING)
		{
			switch (state)
			{
				case RUNING:

					if (runPending)
					{
						this.setAnimation(this.runAnim, true, true);
						this.setHeight(GameConfig.RUN_HEIGHT * scaleY);
						this.setWidth(GameConfig.RUN_WIDTH * scaleX);
						runPending = false;
					}

					break;

				case ROLLING:

					if (rollPending)
					{
						this.setAnimation(this.rollAnim, false, false);
						this.setWidth(GameConfig.ROLL_WIDTH * scaleX);
						this.setHeight(GameConfig.ROLL_HEIGHT * scaleY);
						rollPending = false;
					}
					break;

				case JUMPING:

					if (jumpPending)
					{
						this.setAnimation(this.jumpAnim, true, true);
						this.setWidth(GameConfig.JUMP_WIDTH * scaleX);
						this.setHeight(GameConfig.JUMP_HEIGHT * scaleY);
						jumpPending = false;
					}
					
					// Movement runs on every tick of the state, not just the first one.
					updateJump(delta);
					

					break;
					
				case DROPING:

					if (dropPending)
					{
						this.setAnimation(this.dropAnim, true, true);
						this.setWidth(GameConfig.JUMP_WIDTH * scaleX);
						this.setHeight(GameConfig.JUMP_HEIGHT * scaleY);
						dropPending = false;
					}

					updateDrop(delta);
					
					break;
					
				default:
					break;
			}

		} else if (this.game.getState() == RunnerScreen2.GameState.PAUSE)
		{
			// Here the third setAnimation argument is false. Each flag is set back to true so that
			// on resume the running branch reapplies the animation with true.
			switch (state)
			{
				case RUNING:

						this.setAnimation(this.runAnim, true, false);
						this.setHeight(GameConfig.RUN_HEIGHT * scaleY);
						this.setWidth(GameConfig.RUN_WIDTH * scaleX);

						runPending = true;

					break;
					
				case ROLLING:

						this.setAnimation(this.rollAnim, false, false);
						this.setWidth(GameConfig.ROLL_WIDTH * scaleX);
						this.setHeight(GameConfig.ROLL_HEIGHT * scaleY);

						rollPending = true;

					break;

				case JUMPING:

						this.setAnimation(this.jumpAnim, true, false);
						this.setWidth(GameConfig.JUMP_WIDTH * scaleX);
						this.setHeight(GameConfig.JUMP_HEIGHT * scaleY);

						jumpPending = true;

					break;
					
				case DROPING:

						this.setAnimation(this.dropAnim, true, false);
						this.setWidth(GameConfig.JUMP_WIDTH * scaleX);
						this.setHeight(GameConfig.JUMP_HEIGHT * scaleY);

						dropPending = true;

					break;
					
				default:
					break;
			}

		} else if (this.game.getState() == RunnerScreen2.GameState.GAMEOVER)
		{
			// changeState only reaches FALL from RUNING or ROLLING: from JUMPING it goes to
			// DROPING, and from DROPING to RUNING. A player caught mid-jump therefore needs three
			// ticks to reach FALL. fallPending then lets the fall animation and size be applied
			// once.
			this.stop();

			if (this.state != RunnerState.FALL)
				this.changeState(RunnerState.FALL);

			if (fallPending)
			{
				this.setAnimation(fallAnim, true, false);
				this.setWidth(GameConfig.FALL_WIDTH * scaleX);
				this.setHeight(GameConfig.FALL_HEIGHT * scaleY);
				fallPending = false;
			}

			if (this.getY() > startY - 15 * scaleY)
				this.moveBy(0, GameConfig.FALL_SPEED * scaleY / 10, delta);
			
			onGameOverTick();
		}
	}

	public void changeState(RunnerState newState)
	{
		// From RUNING or ROLLING the requested state is taken. From JUMPING the argument is
		// ignored and DROPING follows. From DROPING or FALL it always returns to RUNING.
		if (state == RunnerState.RUNING || state == RunnerState.ROLLING)
		{
			state = newState;
			updateStateFlags(newState);
		} else if (state == RunnerState.JUMPING)
		{
			state = RunnerState.DROPING;
			updateStateFlags(RunnerState.DROPING);
		} else
		{
			state = RunnerState.RUNING;
			updateStateFlags(RunnerState.RUNING);
		}
	}
	
	private void updateStateFlags(RunnerState newState)
	{
		switch (newState)
		{
			case RUNING:
				runPending = true;
				rollPending = false;
				jumpPending = false;
				dropPending = false;
				fallPending = false;
				break;
				
			case ROLLING:
				runPending = false;
				rollPending = true;
				jumpPending = false;
				dropPending = false;
				fallPending = false;
				break;
				
			case JUMPING:
				runPending = false;
				rollPending = false;
				jumpPending = true;
				dropPending = false;
				fallPending = false;
				break;
				
			case DROPING:
				runPending = false;
				rollPending = false;
				jumpPending = false;
				dropPending = true;
				fallPending = false;
				break;
				
			case FALL:
				runPending = false;
				rollPending = false;
				jumpPending = false;
				dropPending = false;
				fallPending = true;
				break;
				
			default:
				runPending = false;
				rollPending = false;
				jumpPending = false;
				dropPending = false;
				fallPending = false;
				break;
		}
	}
	
	private void updateJump(float delta)
	{
		jumpTime += delta;

		// The rise continues while the actor is no more than 190 scaled units above startY and
		// jumpTime is under JUMP_DURATION. The upward speed falls linearly with time, e.g. to half
		// its starting value at half of JUMP_DURATION, and never goes below 0. Reaching either
		// limit switches to DROPING and resets jumpTime.
		if (getY() <= startY + 190 * scaleY && jumpTime < GameConfig.JUMP_DURATION)
		{
			this.moveBy(0, Math.max(3800 * (GameConfig.JUMP_DURATION - jumpTime) * scaleY, 0), delta);
		} else
		{
			changeState(RunnerState.DROPING);
			jumpTime = 0;
		}
	}

	private void updateDrop(float delta)
	{
		dropTime += delta;

		// Sinking continues at a constant speed while time is under JUMP_DURATION or Y is still at
		// or above startY. The landing snaps Y back to startY to undo any overshoot.
		if (dropTime < GameConfig.JUMP_DURATION || getY() >= startY)
		{
			this.moveBy(0, -GameConfig.JUMP_DURATION * 1700 * scaleY, delta);
		} else
		{
			dropTime = 0;

			if (game.isDropRequested())
			{
				// Set directly, because changeState from DROPING would always choose RUNING.
				state = RunnerState.ROLLING;
				updateStateFlags(RunnerState.ROLLING);
			} else
			{
				changeState(RunnerState.RUNING);
			}
			this.setPosition(getX(), startY);
		}
	}
	
	private void onGameOverTick()
	{
	}

	public static enum RunnerState
	{
		RUNING, ROLLING, JUMPING, DROPING, FALL
	}

}
