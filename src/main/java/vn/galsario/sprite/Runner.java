/*
 * Drives the player character as a small state machine whose state picks an animation, a size and
 * vertical motion each frame. Outside code asks for transitions through setState. From RUNING or
 * ROLLING it accepts any request, but it forces JUMPING into DROPING and DROPING or FALL back into
 * RUNING. applyState then raises one need flag so that act installs the matching animation and
 * size once. act branches on the screen's game state: RUNNING advances jump and drop motion, PAUSE
 * reapplies the current look every frame, and GAMEOVER steers the state toward FALL and sinks the
 * actor.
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

public class Runner extends BaseActor {
    /**
     * Seconds spent in the current rise. It is reset when the rise ends, so the next jump starts
     * again at full upward speed.
     */
    private float jumpTimer = 0;
    /**
     * Seconds spent in the current descent, reset on landing.
     */
    private float dropTimer = 0;

    /**
     * Read once per instance at construction, so later ScreenMetrics changes do not resize an
     * existing runner.
     */
    private float scaleX = ScreenMetrics.getScaleX();
    private float scaleY = ScreenMetrics.getScaleY();
    /**
     * These read scaleX and scaleY, so they must stay declared after them.
     */
    private float baseX = GameConfig.PLAYER_X * scaleX;
    private float baseY = GameConfig.GROUND_Y * scaleY;

    private RunnerScreen game;
    private TextureAtlas atlas;
    private Animation<TextureRegion> runAnim, rollAnim, jumpAnim, fallAnim, dropAnim;
    /**
     * One-shot flags: applyState raises the one for the new state and lowers the rest, and act
     * lowers it again after installing that animation and size. needRunAnim starts true, so the
     * first RUNNING frame installs the run animation.
     */
    private boolean needRunAnim = true;
    private boolean needRollAnim = false;
    private boolean needJumpAnim = false;
    private boolean needDropAnim = false;
    private boolean needFallAnim = false;
    private State state = State.RUNING;
    public enum State {RUNING, ROLLING, JUMPING, DROPING, FALL};

    public Runner(RunnerScreen game, TextureAtlas atlas) {
        super();
        this.game = game;
        this.atlas = atlas;
        // Run frames last two thirds of FRAME_DURATION and fall frames twice it. If FRAME_DURATION
        // were 0.09 s, run frames would last 0.06 s and fall frames 0.18 s.
        runAnim = AnimationHelper.createAnimation(this.atlas, "run", 8, GameConfig.FRAME_DURATION / 1.5f, false, false);
        rollAnim = AnimationHelper.createAnimation(this.atlas, "roll", 9, GameConfig.FRAME_DURATION, false, false);
        jumpAnim = AnimationHelper.createAnimation(this.atlas, "jump", 3, GameConfig.FRAME_DURATION, false, false);
        dropAnim = AnimationHelper.createAnimation(this.atlas, "drop", 2, GameConfig.FRAME_DURATION, false, false);
        fallAnim = AnimationHelper.createAnimation(this.atlas, "fall", 6, GameConfig.FRAME_DURATION * 2, false, false);

        // Starts on the ground line; baseY is also the height updateDrop snaps back to on landing.
        setPosition(baseX, baseY);
        setWidth(GameConfig.RUN_WIDTH * scaleX);
        setHeight(GameConfig.RUN_HEIGHT * scaleY);
    }

    /**
     * Raises only the flag of the given state and lowers the other four, so act's branch for that
     * state reapplies the animation and size on its next RUNNING frame. It never assigns the state
     * field; callers do that.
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
     * Upward speed falls linearly with time and is clamped at zero. With scaleY 1 and 0.1 s
     * left before GameConfig.JUMP_DURATION, it is 0.1 × 3800 = 380 per second. The rise ends once Y
     * passes baseY plus 190 scaled units or the timer reaches GameConfig.JUMP_DURATION.
     */
    private void updateJump(float dt) {
        jumpTimer += dt;
        if(getY() <= baseY + 190 * scaleY && jumpTimer < GameConfig.JUMP_DURATION) {
            moveBy(0, Math.max((GameConfig.JUMP_DURATION - jumpTimer) * 3800 * scaleY, 0),dt);
        } else {
            // While JUMPING, setState always yields DROPING whatever state is passed.
            setState(State.DROPING);
            jumpTimer = 0;
        }
    }

    /**
     * Falls at a constant GameConfig.JUMP_DURATION × 1700 scaled units per second. It lands only when
     * the timer has passed GameConfig.JUMP_DURATION and Y is below baseY. Y then snaps to baseY to undo
     * the last step's overshoot.
     */
    private void updateDrop(float dt) {
        dropTimer += dt;
        if (dropTimer < GameConfig.JUMP_DURATION || getY() >= baseY) {
            moveBy(0, -GameConfig.JUMP_DURATION * 1700 * scaleY, dt);
        } else {
            dropTimer = 0;
            // Assigned directly rather than through setState, because from DROPING setState turns
            // every request into RUNING and a roll could never start here.
            if (game.isDropRequested()) {
                state = State.ROLLING;
                applyState(State.ROLLING);
            } else {
                // From DROPING this goes to setState's fallback branch, which sets RUNING.
                setState(State.RUNING);
            }
            setPosition(getX(), baseY);
        }
    }

    private void onGameOver() {
    }

    @Override
    public void act(float dt) {
        super.act(dt);

        // Each case installs its animation only while its flag is up, then lowers the flag.
        // JUMPING and DROPING also run their motion every frame. FALL has no case, so a FALL
        // runner is left untouched here.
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
            // setState's rules can make this take several frames. From RUNING or ROLLING it
            // reaches FALL at once. From JUMPING it goes to DROPING, then RUNING, then FALL on
            // successive frames, and from DROPING it passes through RUNING first.
            if (state != State.FALL) {
                setState(State.FALL);
            }
            if (needFallAnim) {
                setAnimation(fallAnim, true, false);
                setWidth(GameConfig.FALL_WIDTH * scaleX);
                setHeight(GameConfig.FALL_HEIGHT * scaleY);
                needFallAnim = false;
            }
            // Moves by FALL_SPEED, scaled and divided by ten, only while Y is above baseY minus 15
            // scaled units. At scaleY 1 with baseY 100, this motion stops once Y is at or below
            // 85.
            if (getY() > baseY - 15 * scaleY) {
                moveBy(0, GameConfig.FALL_SPEED * scaleY / 10, dt);
            }
            onGameOver();
        }
    }

    /**
     * From RUNING or ROLLING the requested state is taken as given. From JUMPING any request
     * becomes DROPING, and from DROPING or FALL any request becomes RUNING. For example,
     * setState(JUMPING) while DROPING yields RUNING, not a jump.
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

    public State getState() { return state; }
}
