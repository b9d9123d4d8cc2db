/*
 * A ground tile actor that is sized from the GameConfig ground tile dimensions, scaled by the
 * screen factors, and placed at its start point. It moves horizontally by speed only while the
 * screen's game state is RUNNING, so it holds still during pause and game over.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.RunnerScreen;

public class Ground extends BaseActor {
    private float scaleX = ScreenMetrics.getScaleX();
    private float scaleY = ScreenMetrics.getScaleY();

    private RunnerScreen game;
    private TextureRegion region;
    private TextureAtlas atlas;
    private float speed;
    private float startX;
    private float startY;

    public Ground(RunnerScreen game, TextureAtlas atlas, float speed, float startX, float startY) {
        super();
        this.game = game;
        this.atlas = atlas;
        this.speed = speed;
        this.startX = startX;
        this.startY = startY;

        region = this.atlas.findRegion("ground");
        setRegion(region, true);
        setWidth(GameConfig.groundTileWidth * scaleX);
        setHeight(GameConfig.groundTileHeight * scaleY);
        setPosition(this.startX, this.startY);
    }

    @Override
    public void act(float dt) {
        super.act(dt);

        // No other state moves the tile, and nothing in this class wraps it back once it scrolls
        // away.
        if (game.getState() == RunnerScreen.GameState.RUNNING) {
            moveBy(speed, 0, dt);
        }
    }

    /**
     * The new value is used from the next RUNNING frame on.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
