package vn.galsario.sprite;

import com.gamekit.core.actor.BaseActor;
import com.gamekit.core.display.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.RunnerScreen;

/**
 * Ground strip that moves horizontally at speed. It never wraps back on its own, so anything that
 * needs it to repeat must reposition it.
 */
public class Ground extends BaseActor {
    private float scaleX = ScreenMetrics.getScaleX();
    private float scaleY = ScreenMetrics.getScaleY();

    private RunnerScreen game;
    private com.badlogic.gdx.graphics.g2d.n region;
    private com.badlogic.gdx.graphics.g2d.m atlas;
    private float speed;
    private float startX;
    private float startY;

    public Ground(RunnerScreen game, com.badlogic.gdx.graphics.g2d.m atlas, float speed, float startX, float startY) {
        super();
        this.game = game;
        this.atlas = atlas;
        this.speed = speed;
        this.startX = startX;
        this.startY = startY;

        region = this.atlas.a("ground");
        setTextureRegion(region, true);
        setWidth(GameConfig.runnerWidth * scaleX);
        setHeight(GameConfig.runnerHeight * scaleY);
        setPosition(this.startX, this.startY);
    }

    @Override
    public void act(float dt) {
        super.act(dt);

        // In any other game state the strip holds still. The speed is applied as given, so its
        // sign sets the direction.
        if (game.getState() == RunnerScreen.GameState.RUNNING) {
            moveWithVelocity(speed, 0, dt);
        }
    }

    /**
     * The new speed takes effect from the next RUNNING frame.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
