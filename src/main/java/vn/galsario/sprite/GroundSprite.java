package vn.galsario.sprite;

import com.engine.core.actor.BaseActor;
import com.engine.core.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.GameScreen;

/**
 * Ground tile that calls move(speed, 0, delta) only while the screen is RUNNING. This class never
 * repositions it after construction.
 */
public class GroundSprite extends BaseActor {

    private float scaledWidth = ScreenMetrics.getScaleX();
    private float scaledHeight = ScreenMetrics.getScaleY();

    private GameScreen screen;
    private com.badlogic.gdx.graphics.g2d.m atlas;

    private com.badlogic.gdx.graphics.g2d.n groundRegion;

    private float speed;
    private float startX;
    private float startY;

    public GroundSprite(GameScreen screen, com.badlogic.gdx.graphics.g2d.m atlas, float speed, float startX, float startY) {
        this.screen = screen;
        this.atlas = atlas;
        this.speed = speed;
        this.startX = startX;
        this.startY = startY;

        this.groundRegion = this.atlas.a("ground");

        setRegion(groundRegion, true);
        b(GameConfig.runnerWidth * scaledWidth);
        c(GameConfig.runnerHeight * scaledHeight);
        a(this.startX, this.startY);
    }

    @Override
    public void a(float delta) {
        super.a(delta);

        if (screen.getState() == GameScreen.State.RUNNING) {
            move(speed, 0, delta);
        }
    }

    /**
     * The new speed takes effect on the next RUNNING frame.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
