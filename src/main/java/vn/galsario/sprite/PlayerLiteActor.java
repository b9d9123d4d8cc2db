/*
 * Animates and moves a lighter player for RunnerScreen2 through the same run, roll, jump, drop and
 * fall cycle, and offers no getter for its state. Requests pass through setState, which accepts
 * them only from the ground, and applyState marks the accepted state with a pending flag. Each
 * tick act branches on the screen's game state: running consumes the flag to swap animation and
 * size and steps jump or drop motion, pause marks the flag again for resume, and game over pushes
 * the state toward FALL. Landing snaps the actor to groundY and chooses roll or run from
 * game.isDropRequested().
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.game.engine.actor.BaseActor;
import com.game.engine.animation.AnimationHelper;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.RunnerScreen2;

public class PlayerLiteActor extends BaseActor {

    private RunnerScreen2 game;

    private TextureAtlas atlas;
    private Animation runAnim;
    private Animation rollAnim;
    private Animation jumpAnim;
    private Animation dropAnim;
    private Animation fallAnim;

    private float jumpTime = 0f;
    private float dropTime = 0f;

    /**
     * Both scale factors are taken from ScreenMetrics at construction. Java initializes fields in
     * declaration order, so these must precede startX and groundY, which multiply by them.
     */
    private float scaleX = ScreenMetrics.getScaleX();
    private float scaleY = ScreenMetrics.getScaleY();
    private float startX = GameConfig.PLAYER_X * scaleX;
    private float groundY = GameConfig.GROUND_Y * scaleY;

    /**
     * Pending flags matching the enum values: act installs the animation for a raised flag and
     * then lowers it, so swaps happen once per accepted change. needRun begins raised so the run
     * animation goes in on the first running tick.
     */
    private boolean needRun = true;
    private boolean needRoll = false;
    private boolean needJump = false;
    private boolean needDrop = false;
    private boolean needFall = false;

    public enum LitePlayerState {
        RUNING,
        ROLLING,
        JUMPING,
        DROPING,
        FALL
    }

    private LitePlayerState state = LitePlayerState.RUNING;

    public PlayerLiteActor(RunnerScreen2 game, TextureAtlas atlas) {
        this.game = game;
        this.atlas = atlas;

        // Run frames are 1.5 times shorter than GameConfig.FRAME_DURATION and fall frames twice as long. For
        // 0.1 s that is about 0.067 s and 0.2 s.
        runAnim = AnimationHelper.createAnimation(this.atlas, "run", 8, GameConfig.FRAME_DURATION / 1.5f, false, false);
        rollAnim = AnimationHelper.createAnimation(this.atlas, "roll", 9, GameConfig.FRAME_DURATION, false, false);
        jumpAnim = AnimationHelper.createAnimation(this.atlas, "jump", 3, GameConfig.FRAME_DURATION, false, false);
        dropAnim = AnimationHelper.createAnimation(this.atlas, "drop", 2, GameConfig.FRAME_DURATION, false, false);
        fallAnim = AnimationHelper.createAnimation(this.atlas, "fall", 6, GameConfig.FRAME_DURATION * 2f, false, false);

        this.setPosition(startX, groundY);
        this.setWidth(GameConfig.RUN_WIDTH * scaleX);
        this.setHeight(GameConfig.RUN_HEIGHT * scaleY);
    }

    /**
     * Each named value raises exactly one flag, the one matching newState, so an earlier request
     * that act has not consumed is discarded; the default branch lowers every flag.
     */
    private void applyState(LitePlayerState newState) {
        switch (newState) {
            case RUNING:
                needRun = true;
                needRoll = false;
                needJump = false;
                needDrop = false;
                needFall = false;
                break;
            case ROLLING:
                needRun = false;
                needRoll = true;
                needJump = false;
                needDrop = false;
                needFall = false;
                break;
            case JUMPING:
                needRun = false;
                needRoll = false;
                needJump = true;
                needDrop = false;
                needFall = false;
                break;
            case DROPING:
                needRun = false;
                needRoll = false;
                needJump = false;
                needDrop = true;
                needFall = false;
                break;
            case FALL:
                needRun = false;
                needRoll = false;
                needJump = false;
                needDrop = false;
                needFall = true;
                break;
            default:
                needRun = false;
                needRoll = false;
                needJump = false;
                needDrop = false;
                needFall = false;
                break;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Only this branch calls updateJump and updateDrop, so a pause or game over freezes both
        // timers where they stand.
        if (game.getState() == RunnerScreen2.GameState.RUNNING) {
            switch (state) {
                case RUNING:
                    if (needRun) {
                        this.setAnimation(runAnim, true, true);
                        setHeight(GameConfig.RUN_HEIGHT * scaleY);
                        setWidth(GameConfig.RUN_WIDTH * scaleX);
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
        } else if (game.getState() == RunnerScreen2.GameState.PAUSE) {
            switch (state) {
                case RUNING:
                    // Reinstalled on every paused tick with false as the last argument; raising
                    // the flag again makes the first running tick after resume swap back with
                    // true.
                    this.setAnimation(runAnim, true, false);
                    setHeight(GameConfig.RUN_HEIGHT * scaleY);
                    setWidth(GameConfig.RUN_WIDTH * scaleX);
                    needRun = true;
                    break;
                case ROLLING:
                    this.setAnimation(rollAnim, true, false);
                    setWidth(GameConfig.ROLL_WIDTH * scaleX);
                    setHeight(GameConfig.ROLL_HEIGHT * scaleY);
                    needRoll = true;
                    break;
                case JUMPING:
                    this.setAnimation(jumpAnim, true, false);
                    setWidth(GameConfig.JUMP_WIDTH * scaleX);
                    setHeight(GameConfig.JUMP_HEIGHT * scaleY);
                    needJump = true;
                    break;
                case DROPING:
                    this.setAnimation(dropAnim, true, false);
                    setWidth(GameConfig.JUMP_WIDTH * scaleX);
                    setHeight(GameConfig.JUMP_HEIGHT * scaleY);
                    needDrop = true;
                    break;
                default:
                    break;
            }
        } else if (game.getState() == RunnerScreen2.GameState.GAMEOVER) {
            // setState runs each game-over tick until FALL is taken, and the fall animation and size
            // go in only when needFall is left raised.
            stop();
            // Starting in the air, reaching FALL takes three ticks: JUMPING turns into DROPING,
            // then RUNING, and only from RUNING does setState accept FALL. From RUNING or ROLLING
            // it takes one tick.
            if (state != LitePlayerState.FALL) {
                setState(LitePlayerState.FALL);
            }
            if (needFall) {
                this.setAnimation(fallAnim, true, false);
                setWidth(GameConfig.FALL_WIDTH * scaleX);
                setHeight(GameConfig.FALL_HEIGHT * scaleY);
                needFall = false;
            }
            // Moves by FALL_SPEED * scaleY / 10 only while y stays above groundY minus 15 scaled
            // units; with GROUND_Y 100 and scaleY 1 the limit is 85.
            if (getY() > groundY - 15f * scaleY) {
                moveBy(0, GameConfig.FALL_SPEED * scaleY / 10f, delta);
            }
            onGameOverTick();
        }
    }

    private void onGameOverTick() {
        // no-op
    }

    // Only a grounded player takes the requested state; a jump turns into a drop, anything else back into a run.
    public void setState(LitePlayerState s) {
        // A grounded state takes any request, even its own, which raises that flag again and
        // reinstalls the animation. Otherwise s is ignored: JUMPING goes to DROPING, and DROPING
        // or FALL goes to RUNING.
        if (state == LitePlayerState.RUNING || state == LitePlayerState.ROLLING) {
            state = s;
            applyState(s);
        } else if (state == LitePlayerState.JUMPING) {
            state = LitePlayerState.DROPING;
            applyState(LitePlayerState.DROPING);
        } else {
            state = LitePlayerState.RUNING;
            applyState(LitePlayerState.RUNING);
        }
    }

    /**
     * jumpTime accumulates delta and sets the upward speed to (JUMP_DURATION - jumpTime) * 3800 *
     * scaleY; for JUMP_DURATION 0.3 and scaleY 1 that is close to 1140 on the first tick and 380
     * at jumpTime 0.2. Rising stops above groundY + 190 * scaleY or once the time is spent, and
     * the timer is then cleared for the next jump.
     */
    private void updateJump(float delta) {
        jumpTime += delta;
        if (getY() <= groundY + 190f * scaleY && jumpTime < GameConfig.JUMP_DURATION) {
            moveBy(0, Math.max((GameConfig.JUMP_DURATION - jumpTime) * 3800f * scaleY, 0), delta);
        } else {
            setState(LitePlayerState.DROPING);
            jumpTime = 0f;
        }
    }

    /**
     * Descends at the constant JUMP_DURATION * 1700 * scaleY, which is 510 for 0.3 and scale 1,
     * while dropTime is below JUMP_DURATION or y is at or above groundY. When neither holds, the
     * timer resets, the next state is chosen and y is set back to groundY, undoing any overshoot
     * from the last step.
     */
    private void updateDrop(float delta) {
        dropTime += delta;
        if (dropTime < GameConfig.JUMP_DURATION || getY() >= groundY) {
            moveBy(0, -GameConfig.JUMP_DURATION * 1700f * scaleY, delta);
        } else {
            dropTime = 0f;
            if (game.isDropRequested()) {
                // Assigned without setState, which would turn any request made from DROPING into
                // RUNING.
                state = LitePlayerState.ROLLING;
                applyState(LitePlayerState.ROLLING);
            } else {
                setState(LitePlayerState.RUNING);
            }
            setPosition(getX(), groundY);
        }
    }
}
