/*
 * A scrolling snow strip built from one of two atlas regions by type; type 1 or any value other
 * than 2 uses the first. Each frame it sets visibility from X and moves by speed only while the
 * game is RUNNING. After passing 1.05 screen widths left of zero, it picks a random strip and
 * restarts at 1.1 screen widths on its original Y.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.runner.RunnerScreen;

public class SnowLine extends BaseActor {
    private float scaleX = ScreenMetrics.getScaleX();
    private float scaleY = ScreenMetrics.getScaleY();
    private RunnerScreen game;
    private TextureAtlas atlas;
    private float startX;
    private float startY;
    private int type;
    private TextureRegion snowLine1Region, snowLine2Region;
    private TextureRegion region;
    private float speed;
    private int variant;

    public SnowLine(RunnerScreen game, TextureAtlas atlas, float speed, float startX, float startY, int type) {
        super();
        this.game = game;
        this.atlas = atlas;
        this.speed = speed;
        this.startX = startX;
        this.startY = startY;
        this.type = type;

        snowLine1Region = this.atlas.findRegion("snow-line");
        snowLine2Region = this.atlas.findRegion("snow-line-2");
        // Type 2 picks the taller strip; any other type uses snow-line at 1234 by 101 unscaled
        // units.
        switch (this.type) {
            case 1:
                region = snowLine1Region;
                setWidth(1234 * scaleX);
                setHeight(101 * scaleY);
                break;
            case 2:
                region = snowLine2Region;
                setWidth(1251 * scaleX);
                setHeight(174 * scaleY);
                break;
            default:
                region = snowLine1Region;
                setWidth(1234 * scaleX);
                setHeight(101 * scaleY);
                break;
        }
        setRegion(region, true);
        setPosition(this.startX, this.startY);
    }

    /**
     * random(1, 2) includes both ends, so either strip can be chosen. Position is left for act to
     * set.
     */
    private void pickRandomVariant() {
        variant = MathUtils.random(1, 2);
        switch (variant) {
            case 1:
                region = snowLine1Region;
                setWidth(1234 * scaleX);
                setHeight(101 * scaleY);
                break;
            case 2:
                region = snowLine2Region;
                setWidth(1251 * scaleX);
                setHeight(174 * scaleY);
                break;
            default:
                region = snowLine1Region;
                setWidth(1234 * scaleX);
                setHeight(101 * scaleY);
                break;
        }
        setRegion(region, true);
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        // At scaleX 1, the 1234-wide strip is hidden once X drops below −1236.
        if (getX() >= (-2.0f * scaleX - getWidth()) && getX() < ScreenMetrics.width) {
            setVisible(true);
        } else {
            setVisible(false);
        }
        if (game.getState() == RunnerScreen.GameState.RUNNING) {
            moveBy(speed, 0, dt);
            // Once scrolled off the left side, reuse it with a new random look on the right
            if (getX() <= -ScreenMetrics.width * 1.05f) {
                pickRandomVariant();
                // On a 1280-wide screen the reset happens at X ≤ −1344 and the strip reappears at
                // 1408, just past the right edge.
                setPosition(ScreenMetrics.width * 1.1f, startY);
            }
        }
    }
}
