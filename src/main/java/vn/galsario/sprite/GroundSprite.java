/*
 * Tiles the ground as an actor sized from GameConfig's tile width and height scaled to the screen,
 * shifting horizontally by speed on each frame the owning GameScreen reports RUNNING.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.GameScreen;

/**
 * Ground tile that calls moveBy(speed, 0, delta) only while the screen is RUNNING. This class never
 * repositions it after construction.
 */
public class GroundSprite extends BaseActor {

    /**
     * The scale factors are read once when the instance is created, so a later change in
     * ScreenMetrics does not resize an existing tile.
     */
    private float scaleX = ScreenMetrics.getScaleX();
    private float scaleY = ScreenMetrics.getScaleY();

    private GameScreen screen;
    private TextureAtlas atlas;

    private TextureRegion groundRegion;

    private float speed;
    private float startX;
    private float startY;

    public GroundSprite(GameScreen screen, TextureAtlas atlas, float speed, float startX, float startY) {
        this.screen = screen;
        this.atlas = atlas;
        this.speed = speed;
        this.startX = startX;
        this.startY = startY;

        this.groundRegion = this.atlas.findRegion("ground");

        setRegion(groundRegion, true);
        setWidth(GameConfig.groundTileWidth * scaleX);
        setHeight(GameConfig.groundTileHeight * scaleY);
        setPosition(this.startX, this.startY);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // In any state other than RUNNING the tile holds still, though super.act(delta) has
        // already run.
        if (screen.getState() == GameScreen.State.RUNNING) {
            moveBy(speed, 0, delta);
        }
    }

    /**
     * Takes effect from the next act call. The value goes straight to moveBy as the x amount, so
     * its sign sets the direction.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
