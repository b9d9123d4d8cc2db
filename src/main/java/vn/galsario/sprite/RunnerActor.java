/*
 * Runs the RunnerScreen3 player through run, roll, jump and drop, starting on groundY at a fixed x
 * of 500 scaled units. setState accepts a request only from the ground, and applyState raises one
 * pending flag that act consumes to install the matching animation and size. act does this on
 * every tick without checking any game state, and it also steps jump and drop motion. Landing
 * rolls when game.isDropping() is true and runs otherwise.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.game.engine.actor.BaseActor;
import com.game.engine.animation.AnimationHelper;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.RunnerScreen3;

public class RunnerActor extends BaseActor {

    private RunnerScreen3 game;

    private TextureAtlas atlas;
    private Animation runAnim;
    private Animation rollAnim;
    private Animation jumpAnim;
    private Animation dropAnim;

    private float jumpTime = 0f;
    private float dropTime = 0f;

    private float scaleX = ScreenMetrics.getScaleX();
    private float scaleY = ScreenMetrics.getScaleY();
    /**
     * x is 500 scaled units, 250 when scaleX is 0.5; it does not use GameConfig.PLAYER_X.
     */
    private float startX = 500f * scaleX;
    private float groundY = GameConfig.GROUND_Y * scaleY;

    /**
     * Four pending flags, one per animated state. FALL has none, so no animation is ever installed
     * for it.
     */
    private boolean needRun = true;
    private boolean needRoll = false;
    private boolean needJump = false;
    private boolean needDrop = false;

    public enum RunnerState {
        RUNING,
        ROLLING,
        JUMPING,
        DROPING,
        FALL
    }

    private RunnerState state = RunnerState.RUNING;

    public RunnerActor(RunnerScreen3 game, TextureAtlas atlas) {
        this.game = game;
        this.atlas = atlas;

        runAnim = AnimationHelper.createAnimation(this.atlas, "run", 8, GameConfig.FRAME_DURATION / 1.5f, false, false);
        rollAnim = AnimationHelper.createAnimation(this.atlas, "roll", 9, GameConfig.FRAME_DURATION, false, false);
        jumpAnim = AnimationHelper.createAnimation(this.atlas, "jump", 3, GameConfig.FRAME_DURATION, false, false);
        dropAnim = AnimationHelper.createAnimation(this.atlas, "drop", 2, GameConfig.FRAME_DURATION, false, false);

        // set initial render position
        this.setPosition(startX, groundY);

        this.setWidth(GameConfig.RUN_WIDTH* scaleX);
        this.setHeight(GameConfig.RUN_HEIGHT * scaleY);
    }

    /**
     * FALL reaches the default branch and lowers all four flags.
     */
    private void applyState(RunnerState newState) {
        switch (newState) {
            case RUNING:
                needRun = true;
                needRoll = false;
                needJump = false;
                needDrop = false;
                break;

            case ROLLING:
                needRun = false;
                needRoll = true;
                needJump = false;
                needDrop = false;
                break;

            case JUMPING:
                needRun = false;
                needRoll = false;
                needJump = true;
                needDrop = false;
                break;

            case DROPING:
                needRun = false;
                needRoll = false;
                needJump = false;
                needDrop = true;
                break;

            default:
                needRun = false;
                needRoll = false;
                needJump = false;
                needDrop = false;
                break;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Nothing here checks the screen's state, so the actor keeps animating and moving whatever
        // the screen is doing. A FALL state hits the default branch and leaves the current
        // animation in place.
        switch (state) {
            case RUNING:
                if (needRun) {
                    this.setAnimation(runAnim, true, true);
                    setHeight(GameConfig.RUN_HEIGHT * scaleY);
                    setWidth(GameConfig.RUN_WIDTH* scaleX);
                    needRun = false;
                }
                break;

            case ROLLING:
                if (needRoll) {
                    this.setAnimation(rollAnim, true, true);
                    setWidth(GameConfig.ROLL_WIDTH * scaleX);
                    setHeight(GameConfig.ROLL_HEIGHT * scaleY);
                    needRoll = false;
                }
                break;

            case JUMPING:
                if (needJump) {
                    this.setAnimation(jumpAnim, true, true);
                    setWidth(GameConfig.JUMP_WIDTH * scaleX);
                    setHeight(GameConfig.JUMP_HEIGHT * scaleY);
                    needJump = false;
                }
                updateJump(delta);
                break;

            case DROPING:
                if (needDrop) {
                    this.setAnimation(dropAnim, true, true);
                    setWidth(GameConfig.JUMP_WIDTH * scaleX);
                    setHeight(GameConfig.JUMP_HEIGHT * scaleY);
                    needDrop = false;
                }
                updateDrop(delta);
                break;
            default:
                break;
        }
    }

    // Only a grounded runner takes the requested state; a jump turns into a drop, anything else back into a run.
    public void setState(RunnerState s) {
        // Any request is taken from RUNING or ROLLING. From JUMPING the result is DROPING, and
        // from DROPING or FALL it is RUNING, whatever s is.
        if (state == RunnerState.RUNING || state == RunnerState.ROLLING) {
            state = s;
            applyState(s);
        } else if (state == RunnerState.JUMPING) {
            state = RunnerState.DROPING;
            applyState(RunnerState.DROPING);
        } else {
            state = RunnerState.RUNING;
            applyState(RunnerState.RUNING);
        }
    }

    public RunnerState getState() {
        return state;
    }

    /**
     * Upward speed is (JUMP_DURATION - jumpTime) * 3800 * scaleY, for example 570 at jumpTime 0.15
     * when JUMP_DURATION is 0.3 and scaleY is 1. The rise stops above groundY + 190 * scaleY or
     * when the time runs out, and jumpTime is then reset.
     */
    private void updateJump(float delta) {
        jumpTime += delta;
        if (getY() <= groundY + 190f * scaleY && jumpTime < GameConfig.JUMP_DURATION) {
            moveBy(0, Math.max((GameConfig.JUMP_DURATION - jumpTime) * 3800f * scaleY, 0), delta);
        } else {
            setState(RunnerState.DROPING);
            jumpTime = 0f;
        }
    }

    /**
     * Falls at JUMP_DURATION * 1700 * scaleY while the drop is younger than JUMP_DURATION or y is
     * at or above groundY, then snaps y to groundY to cancel any overshoot.
     */
    private void updateDrop(float delta) {
        dropTime += delta;
        if (dropTime < GameConfig.JUMP_DURATION || getY() >= groundY) {
            moveBy(0, -GameConfig.JUMP_DURATION * 1700f * scaleY, delta);
        } else {
            dropTime = 0f;
            if (game.isDropping()) {
                // Set directly, since setState from DROPING yields RUNING regardless of its
                // argument.
                state = RunnerState.ROLLING;
                applyState(RunnerState.ROLLING);
            } else {
                setState(RunnerState.RUNING);
            }
            setPosition(getX(), groundY);
        }
    }
}
