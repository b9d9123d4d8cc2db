/*
 * Animates a runner character through a state machine in which the current state selects an
 * animation, a size and any vertical movement on each frame. Callers request changes through
 * setState, which honours any request made from RUNING or ROLLING. It turns any request made while
 * JUMPING into DROPING, and any request made while DROPING or FALL into RUNING. applyState marks
 * the one animation act must install next. Per frame, act follows the screen's game state: RUNNING
 * runs rise and descent physics, PAUSE reapplies the current look, and GAMEOVER drives the state
 * toward FALL. It offers no getter, so its state cannot be read from outside.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.engine.animation.AnimationHelper;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.RunnerScreen;

public class RunnerVariant extends BaseActor {
    /**
     * Rise time; cleared when the rise ends so each jump begins at full upward speed.
     */
    private float jumpTimer = 0;
    /**
     * Descent time; cleared on landing.
     */
    private float dropTimer = 0;

    /**
     * Captured once per instance when the object is built.
     */
    private float scaleX = ScreenMetrics.getScaleX();
    private float scaleY = ScreenMetrics.getScaleY();
    private float baseX = GameConfig.PLAYER_X * scaleX;
    private float baseY = GameConfig.GROUND_Y * scaleY;

    private RunnerScreen game;
    private TextureAtlas atlas;
    private Animation<TextureRegion> runAnim;
    private Animation<TextureRegion> rollAnim;
    private Animation<TextureRegion> jumpAnim;
    private Animation<TextureRegion> fallAnim;
    private Animation<TextureRegion> dropAnim;

    /**
     * Each flag asks act to install one animation and size a single time; act lowers it
     * afterwards. The run flag starts raised, so the first RUNNING frame shows the run animation.
     */
    private boolean needRunAnim = true;
    private boolean needRollAnim = false;
    private boolean needJumpAnim = false;
    private boolean needDropAnim = false;
    private boolean needFallAnim = false;
    private State state = State.RUNING;
    public enum State {RUNING, ROLLING, JUMPING, DROPING, FALL};

    public RunnerVariant(RunnerScreen game, TextureAtlas atlas) {
        super();
        this.game = game;
        this.atlas = atlas;
        // Run frames use FRAME_DURATION divided by 1.5 and fall frames use it doubled. With
        // FRAME_DURATION 0.12 s, that gives 0.08 s and 0.24 s.
        runAnim = AnimationHelper.createAnimation(this.atlas, "run", 8, GameConfig.FRAME_DURATION / 1.5f, false, false);
        rollAnim = AnimationHelper.createAnimation(this.atlas, "roll", 9, GameConfig.FRAME_DURATION, false, false);
        jumpAnim = AnimationHelper.createAnimation(this.atlas, "jump", 3, GameConfig.FRAME_DURATION, false, false);
        dropAnim = AnimationHelper.createAnimation(this.atlas, "drop", 2, GameConfig.FRAME_DURATION, false, false);
        fallAnim = AnimationHelper.createAnimation(this.atlas, "fall", 6, GameConfig.FRAME_DURATION * 2, false, false);

        // The start height doubles as the landing height updateDrop restores.
        setPosition(baseX, baseY);
        setWidth(GameConfig.RUN_WIDTH * scaleX);
        setHeight(GameConfig.RUN_HEIGHT * scaleY);
    }

    /**
     * Leaves exactly the given state's flag raised and the other four lowered, so act reinstalls
     * that state's look on its next RUNNING frame. The state field itself is set by the caller.
     */
    private void applyState(State state) {
        switch (state) {
            case RUNING:
                needRunAnim = true;
                needRollAnim = false;
                needJumpAnim = false;
                needDropAnim = false;
                needFallAnim = false;
                break;
            case ROLLING:
                needRunAnim = false;
                needRollAnim = true;
                needJumpAnim = false;
                needDropAnim = false;
                needFallAnim = false;
                break;
            case JUMPING:
                needRunAnim = false;
                needRollAnim = false;
                needJumpAnim = true;
                needDropAnim = false;
                needFallAnim = false;
                break;
            case DROPING:
                needRunAnim = false;
                needRollAnim = false;
                needJumpAnim = false;
                needDropAnim = true;
                needFallAnim = false;
                break;
            case FALL:
                needRunAnim = false;
                needRollAnim = false;
                needJumpAnim = false;
                needDropAnim = false;
                needFallAnim = true;
                break;
            default:
                needRunAnim = false;
                needRollAnim = false;
                needJumpAnim = false;
                needDropAnim = false;
                needFallAnim = false;
                break;
        }
    }

    /**
     * Rising speed shrinks linearly and never goes below zero. At scaleY 1 with 0.2 s left before
     * GameConfig.JUMP_DURATION, it is 0.2 × 3800 = 760 per second. Rising stops past baseY plus 190
     * scaled units or when the timer reaches GameConfig.JUMP_DURATION.
     */
    private void updateJump(float dt) {
        jumpTimer += dt;
        if(getY() <= baseY + 190 * scaleY && jumpTimer < GameConfig.JUMP_DURATION) {
            moveBy(0, Math.max((GameConfig.JUMP_DURATION - jumpTimer) * 3800 * scaleY, 0),dt);
        } else {
            // setState from JUMPING always produces DROPING, whatever the argument.
            setState(State.DROPING);
            jumpTimer = 0;
        }
    }

    /**
     * Descends at a fixed GameConfig.JUMP_DURATION × 1700 scaled units per second. It lands only once
     * the timer exceeds GameConfig.JUMP_DURATION and Y is under baseY. Y is then pinned to baseY.
     */
    private void updateDrop(float dt) {
        dropTimer += dt;
        if (dropTimer < GameConfig.JUMP_DURATION || getY() >= baseY) {
            moveBy(0, -GameConfig.JUMP_DURATION * 1700 * scaleY, dt);
        } else {
            dropTimer = 0;
            // Set without setState, since setState while DROPING would turn a ROLLING request into
            // RUNING.
            if (game.isDropRequested()) {
                state = State.ROLLING;
                applyState(State.ROLLING);
            } else {
                // Here setState takes its fallback path from DROPING and ends in RUNING.
                setState(State.RUNING);
            }
            setPosition(getX(), baseY);
        }
    }

    private void onGameOver() { }

    @Override
    public void act(float dt) {
        super.act(dt);

        // Animation and size are installed only on the frame a flag is raised; JUMPING and DROPING
        // also move every frame. A FALL state matches no case and is left untouched.
        if (game.getState() == RunnerScreen.GameState.RUNNING) {
            switch (state) {
                case RUNING:
                    if (needRunAnim) {
                        setAnimation(runAnim, true, true);
                        setHeight(GameConfig.RUN_HEIGHT * scaleY);
                        setWidth(GameConfig.RUN_WIDTH * scaleX);
                        needRunAnim = false;
                    }
                    break;
                case ROLLING:
                    if (needRollAnim) {
                        setAnimation(rollAnim, true, true);
                        setWidth(GameConfig.ROLL_WIDTH * scaleX);
                        setHeight(GameConfig.ROLL_HEIGHT * scaleY);
                        needRollAnim = false;
                    }
                    break;
                case JUMPING:
                    if (needJumpAnim) {
                        setAnimation(jumpAnim, true, true);
                        setWidth(GameConfig.JUMP_WIDTH * scaleX);
                        setHeight(GameConfig.JUMP_HEIGHT * scaleY);
                        needJumpAnim = false;
                    }
                    updateJump(dt);
                    break;
                case DROPING:
                    if (needDropAnim) {
                        setAnimation(dropAnim, true, true);
                        setWidth(GameConfig.JUMP_WIDTH * scaleX);
                        setHeight(GameConfig.JUMP_HEIGHT * scaleY);
                        needDropAnim = false;
                    }
                    updateDrop(dt);
                    break;
            }
        } else if (game.getState() == RunnerScreen.GameState.PAUSE) {
            // While paused, the current animation is reinstalled each frame with false as its last
            // argument. The state's flag is raised again, so resuming installs it with true.
            switch (state) {
                case RUNING:
                    setAnimation(runAnim, true, false);
                    setHeight(GameConfig.RUN_HEIGHT * scaleY);
                    setWidth(GameConfig.RUN_WIDTH * scaleX);
                    needRunAnim = true;
                    break;
                case ROLLING:
                    setAnimation(rollAnim, true, false);
                    setWidth(GameConfig.ROLL_WIDTH * scaleX);
                    setHeight(GameConfig.ROLL_HEIGHT * scaleY);
                    needRollAnim = true;
                    break;
                case JUMPING:
                    setAnimation(jumpAnim, true, false);
                    setWidth(GameConfig.JUMP_WIDTH * scaleX);
                    setHeight(GameConfig.JUMP_HEIGHT * scaleY);
                    needJumpAnim = true;
                    break;
                case DROPING:
                    setAnimation(dropAnim, true, false);
                    setWidth(GameConfig.JUMP_WIDTH * scaleX);
                    setHeight(GameConfig.JUMP_HEIGHT * scaleY);
                    needDropAnim = true;
                    break;
            }
        } else if (game.getState() == RunnerScreen.GameState.GAMEOVER) {
            clearActions();
            // Reaching FALL depends on the current state. RUNING or ROLLING switch at once.
            // JUMPING goes to DROPING, then RUNING, then FALL over three frames, and DROPING goes
            // via RUNING.
            if (state != State.FALL) {
                setState(State.FALL);
            }
            if (needFallAnim) {
                setAnimation(fallAnim, true, false);
                setWidth(GameConfig.FALL_WIDTH * scaleX);
                setHeight(GameConfig.FALL_HEIGHT * scaleY);
                needFallAnim = false;
            }
            // Sinks by FALL_SPEED × scaleY / 10 only while Y is above baseY − 15 × scaleY. For
            // example, baseY 120 at scaleY 1 stops it once Y is at or below 105.
            if (getY() > baseY - 15 * scaleY) {
                moveBy(0, GameConfig.FALL_SPEED * scaleY / 10, dt);
            }
            onGameOver();
        }
    }

    /**
     * If the current state is RUNING or ROLLING, the request is applied as is. JUMPING always
     * becomes DROPING, and DROPING or FALL always become RUNING, so setState(ROLLING) during a
     * drop gives RUNING.
     */
    public void setState(State state) {
        if (this.state == State.RUNING || this.state == State.ROLLING) {
            this.state = state;
            applyState(state);
        } else if (this.state == State.JUMPING) {
            this.state = State.DROPING;
            applyState(State.DROPING);
        } else {
            this.state = State.RUNING;
            applyState(State.RUNING);
        }

    }
}
