/*
 * Moves and animates the player of a RunnerScreen2 run through running, rolling, jumping, dropping
 * and falling. setState decides which requested state is accepted, and applyState raises a
 * one-shot need flag for it. On each tick act reads the screen's game state; while running it
 * consumes that flag to install the state's animation and size once, then advances jump or drop
 * motion. A jump hands over to a drop, and the drop lands the actor on groundY as a roll or a run
 * depending on game.isDropRequested(). Pause raises the flag again so the animation is reinstalled
 * on resume, and game over steers the state to FALL.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.game.engine.actor.BaseActor;
import com.game.engine.animation.AnimationHelper;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.RunnerScreen2;

public class PlayerActor extends BaseActor {

    private RunnerScreen2 game;

    private TextureAtlas atlas;
    private Animation runAnim;
    private Animation rollAnim;
    private Animation jumpAnim;
    private Animation fallAnim;
    private Animation dropAnim;

    private float jumpTime = 0f;
    private float dropTime = 0f;

    /**
     * Scale is read once when the actor is created. These two fields must stay declared above
     * startX and groundY, which are computed from them during field initialization.
     */
    private float scaleX = ScreenMetrics.getScaleX();
    private float scaleY = ScreenMetrics.getScaleY();
    private float startX = GameConfig.PLAYER_X * scaleX;
    private float groundY = GameConfig.GROUND_Y * scaleY;

    /**
     * Pending-change flags: applyState leaves at most one raised, and act lowers it after
     * installing that state's animation and size, so the install happens once per change instead
     * of every tick. needRun starts raised so the first running tick installs the run animation.
     */
    private boolean needRun = true;
    private boolean needRoll = false;
    private boolean needJump = false;
    private boolean needDrop = false;
    private boolean needFall = false;

    public enum PlayerState {
        RUNING,
        ROLLING,
        JUMPING,
        DROPING,
        FALL
    }

    private PlayerState state = PlayerState.RUNING;

    public PlayerActor(RunnerScreen2 game, TextureAtlas atlas) {
        this.game = game;
        this.atlas = atlas;

        // Run frames last GameConfig.FRAME_DURATION / 1.5 and fall frames twice GameConfig.FRAME_DURATION. With 0.1 s
        // that is about 0.067 s and 0.2 s per frame.
        runAnim = AnimationHelper.createAnimation(this.atlas, "run", 8, GameConfig.FRAME_DURATION / 1.5f, false, false);
        rollAnim = AnimationHelper.createAnimation(this.atlas, "roll", 9, GameConfig.FRAME_DURATION, false, false);
        jumpAnim = AnimationHelper.createAnimation(this.atlas, "jump", 3, GameConfig.FRAME_DURATION, false, false);
        dropAnim = AnimationHelper.createAnimation(this.atlas, "drop", 2, GameConfig.FRAME_DURATION, false, false);
        fallAnim = AnimationHelper.createAnimation(this.atlas, "fall", 6, GameConfig.FRAME_DURATION * 2f, false, false);

        // set initial render position
        this.setPosition(startX, groundY);

        this.setWidth(GameConfig.RUN_WIDTH* scaleX);
        this.setHeight(GameConfig.RUN_HEIGHT * scaleY);

    }

    /**
     * Raises only the flag matching newState and lowers the others, so a later request replaces an
     * earlier one that act has not consumed yet; the default branch lowers all five.
     */
    private void applyState(PlayerState newState) {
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

        // updateJump and updateDrop are called only in this branch, so jumpTime and dropTime stand
        // still while paused or after game over.
        if (game.getState() == RunnerScreen2.GameState.RUNNING) {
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
        } else if (game.getState() == RunnerScreen2.GameState.PAUSE){
            switch (state) {
                case RUNING:
                    // Every paused tick reinstalls the current animation with false as the last
                    // argument and raises the flag again, so the first running tick after resume
                    // installs it anew with true.
                    this.setAnimation(runAnim, true, false);
                    setHeight(GameConfig.RUN_HEIGHT * scaleY);
                    setWidth(GameConfig.RUN_WIDTH* scaleX);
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
        }
        else if (game.getState() == RunnerScreen2.GameState.GAMEOVER){

            // setState is called on each game-over tick until FALL is taken. The fall animation and
            // size are installed only when that call leaves needFall set.
            stop();
            // Traced from JUMPING: the first tick's call gives DROPING, the second gives RUNING,
            // and only the third gives FALL, because setState takes the request only from a
            // grounded state.
            if (state != PlayerState.FALL) {
                setState(PlayerState.FALL);
            }

            if (needFall) {
                this.setAnimation(fallAnim, true, false);
                setWidth(GameConfig.FALL_WIDTH * scaleX);
                setHeight(GameConfig.FALL_HEIGHT * scaleY);
                needFall = false;

            }

            // Apply gravity to fall to ground
            if (getY() > groundY - 15f * scaleY) {
                // The move is applied only while y is above groundY less 15 scaled units, for
                // example above 85 when GROUND_Y is 100 and scaleY is 1. Its speed is FALL_SPEED,
                // scaled and divided by ten.
                moveBy(0, GameConfig.FALL_SPEED * scaleY / 10f, delta);
            }
            onGameOverTick();

        }
    }

    private void onGameOverTick() {
        // no-op
    }

    // Only a grounded player takes the requested state; a jump turns into a drop, anything else back into a run.
    public void setState(PlayerState s) {
        // Whatever s is, JUMPING becomes DROPING, and DROPING or FALL becomes RUNING. Setting a
        // grounded player to its current state raises its flag again, so act reinstalls the
        // animation.
        if (state == PlayerState.RUNING || state == PlayerState.ROLLING) {
            state = s;
            applyState(s);
        } else if (state == PlayerState.JUMPING) {
            state = PlayerState.DROPING;
            applyState(PlayerState.DROPING);
        } else {
            state = PlayerState.RUNING;
            applyState(PlayerState.RUNING);
        }
    }

    public PlayerState getState() {
        return state;
    }

    /**
     * The rise per tick is (JUMP_DURATION - jumpTime) * 3800 * scaleY, which shrinks as the jump
     * ages: with JUMP_DURATION 0.3 and scaleY 1, jumpTime 0.1 gives 760 and 0.25 gives 190. The
     * rise ends when y goes above groundY + 190 * scaleY or the time runs out, whichever comes
     * first.
     */
    private void updateJump(float delta) {
        jumpTime += delta;
        if (getY() <= groundY + 190f * scaleY && jumpTime < GameConfig.JUMP_DURATION) {
            moveBy(0, Math.max((GameConfig.JUMP_DURATION - jumpTime) * 3800f * scaleY, 0), delta);
        } else {
            setState(PlayerState.DROPING);
            jumpTime = 0f;
        }
    }

    /**
     * The fall speed is fixed at JUMP_DURATION * 1700 * scaleY, which is 510 for 0.3 and scale 1.
     * Falling continues while dropTime is under JUMP_DURATION or y is still at or above groundY.
     * Landing needs both tests to fail; then y is set back to groundY, because the last step can
     * leave it below.
     */
    private void updateDrop(float delta) {
        dropTime += delta;
        if (dropTime < GameConfig.JUMP_DURATION || getY() >= groundY) {
            moveBy(0, -GameConfig.JUMP_DURATION * 1700f * scaleY, delta);
        } else {
            dropTime = 0f;
            if (game.isDropRequested()) {
                // ROLLING is set directly because setState from DROPING would always yield RUNING.
                state = PlayerState.ROLLING;
                applyState(PlayerState.ROLLING);
            } else {
                setState(PlayerState.RUNING);
            }
            setPosition(getX(), groundY);
        }
    }
}
