/*
 * Moves a self-driven runner actor through run, roll, jump and drop states each frame.
 * updateStateFlags raises one pending flag per state change, and act applies that state's
 * animation and scaled size once while the flag is up. Jumping and dropping also move the actor
 * every tick through updateJump and updateDrop. A finished drop snaps back to the ground line and
 * asks the RunnerScreen3 whether to roll or run.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.game.engine.animation.AnimationHelper;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.RunnerScreen3;

public class AutoRunner extends BaseActor
{
	private float jumpTime = 0;
	private float dropTime = 0;
	private float scaleX = ScreenMetrics.getScaleX();
	private float scaleY = ScreenMetrics.getScaleY();
	/**
	 * Must stay below scaleX and scaleY, which Java initialises first, in declaration order;
	 * startY is the ground line that every drop returns to.
	 */
	private float startX = 500 * scaleX;
	private float startY = GameConfig.GROUND_Y * scaleY;
	
	/**
	 * runPending starts true so the first tick applies the run animation and size.
	 */
	private boolean runPending = true;
	private boolean rollPending = false;

	private boolean jumpPending = false;
	private boolean dropPending = false;

	private RunnerScreen3 game;
	private AutoRunnerState state = AutoRunnerState.RUNING;
	private TextureAtlas atlas;

	private Animation runAnim;
	private Animation rollAnim;
	private Animation jumpAnim;
	private Animation dropAnim;
	
	public AutoRunner(RunnerScreen3 game, TextureAtlas atlas)
	{
		super();
		this.game = game;
		this.atlas = atlas;
		
		// Run frames last FRAME_DURATION / 1.5, so the run cycle plays 1.5 times as fast as the
		// others; e.g. 0.1 s per frame becomes about 0.067 s.
		this.runAnim = AnimationHelper.createAnimation(this.atlas, "run", 8, GameConfig.FRAME_DURATION / 1.5f, false, false);
		this.rollAnim = AnimationHelper.createAnimation(this.atlas, "run", 8, GameConfig.FRAME_DURATION, false, false);
		this.jumpAnim = AnimationHelper.createAnimation(this.atlas, "jump", 3, GameConfig.FRAME_DURATION, false, false);
		this.dropAnim = AnimationHelper.createAnimation(this.atlas, "drop", 2, GameConfig.FRAME_DURATION, false, false);
		
		this.setPosition(this.startX, this.startY);
		this.setWidth(GameConfig.RUN_WIDTH * scaleX);
		this.setHeight(GameConfig.RUN_HEIGHT * scaleY);
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);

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
	}

	public void changeState(AutoRunnerState newState)
	{
		// RUNING or ROLLING accept any requested state. JUMPING ignores the argument, moves to
		// DROPING and zeroes jumpTime. DROPING and FALL always return to RUNING. E.g.
		// changeState(ROLLING) mid-jump gives DROPING.
		if (state == AutoRunnerState.RUNING || state == AutoRunnerState.ROLLING)
		{
			state = newState;
			updateStateFlags(newState);
		} else if (state == AutoRunnerState.JUMPING)
		{
			state = AutoRunnerState.DROPING;
			updateStateFlags(AutoRunnerState.DROPING);
			jumpTime = 0;
		} else
		{
			state = AutoRunnerState.RUNING;
			updateStateFlags(AutoRunnerState.RUNING);
		}
	}
	
	private void updateStateFlags(AutoRunnerState newState)
	{
		switch (newState)
		{
			case RUNING:
				runPending = true;
				rollPending = false;
				jumpPending = false;
				dropPending = false;
				break;
				
			case ROLLING:
				runPending = false;
				rollPending = true;
				jumpPending = false;
				dropPending = false;
				break;
				
			case JUMPING:
				runPending = false;
				rollPending = false;
				jumpPending = true;
				dropPending = false;
				break;
				
			case DROPING:
				runPending = false;
				rollPending = false;
				jumpPending = false;
				dropPending = true;
				break;
				
			default:
				runPending = false;
				rollPending = false;
				jumpPending = false;
				dropPending = false;
				break;
		}
	}
	
	private void updateJump(float delta)
	{
		jumpTime += delta;

		// The rise lasts while Y is at most 190 scaled units above startY and jumpTime is under
		// JUMP_DURATION. The upward speed shrinks linearly with time, to half its starting value
		// at half the duration, and is floored at 0.
		if (getY() <= startY + 190 * scaleY && jumpTime < GameConfig.JUMP_DURATION)
		{
			this.moveBy(0, Math.max(3800 * (GameConfig.JUMP_DURATION - jumpTime) * scaleY, 0), delta);
		} else
		{
			changeState(AutoRunnerState.DROPING);
			jumpTime = 0;
		}
	}

	private void updateDrop(float delta)
	{
		dropTime += delta;

		// Sinks at a constant speed until JUMP_DURATION has elapsed and Y has passed below startY;
		// the landing then snaps Y back to startY.
		if (dropTime < GameConfig.JUMP_DURATION || getY() >= startY)
		{
			this.moveBy(0, -GameConfig.JUMP_DURATION * 1700 * scaleY, delta);
		} else
		{
			dropTime = 0;

			if (game.isDropping())
			{
				// Set directly, because changeState from DROPING always picks RUNING.
				state = AutoRunnerState.ROLLING;
				updateStateFlags(AutoRunnerState.ROLLING);
			} else
			{
				changeState(AutoRunnerState.RUNING);
			}
			
			this.setPosition(getX(), startY);
		}
	}
	

	public static enum AutoRunnerState
	{
		RUNING, ROLLING, JUMPING, DROPING, FALL
	}

}
