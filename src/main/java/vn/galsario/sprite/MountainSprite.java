/*
 * Scrolls a looping background mountain that moves by speed while the screen is RUNNING. Once it
 * passes 1.2 screen widths to the left, it picks a new image at random and jumps back to the right
 * of the screen at its start height. Visibility is recomputed every frame, so a mountain off
 * screen is hidden but keeps moving. The variant given at construction sets the first image: 2
 * selects mountain-2, and 1 or any other value selects mountain-1.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.runner.GameScreen;

public class MountainSprite extends BaseActor {

    private float scaleX = ScreenMetrics.getScaleX();
    private float scaleY = ScreenMetrics.getScaleY();

    private GameScreen screen;
    private TextureAtlas atlas;

    private TextureRegion mountain1Region;
    private TextureRegion mountain2Region;
    private TextureRegion currentRegion; // Ảnh hiện tại

    private float speed;
    private float startX;
    private float startY;
    private int variant;

    public MountainSprite(GameScreen screen, TextureAtlas atlas, float speed, float startX, float startY, int variant) {
        this.screen = screen;
        this.atlas = atlas;
        this.speed = speed;
        this.startX = startX;
        this.startY = startY;
        this.variant = variant;

        this.mountain1Region = this.atlas.findRegion("mountain-1");
        this.mountain2Region = this.atlas.findRegion("mountain-2");

        // Xác định ảnh hiện tại dựa trên giá trị variant
        switch (this.variant) {
            case 1:
                currentRegion = mountain1Region;
                // These widths and heights are the base sizes of the mountain images, scaled. The
                // same pairs appear in randomizeRegion, so a change here must also be made there.
                setWidth(1248 * scaleX);
                setHeight(509 * scaleY);
                break;
            case 2:
                currentRegion = mountain2Region;
                setWidth(1149 * scaleX);
                setHeight(395 * scaleY);
                break;
            default:
                currentRegion = mountain1Region;
                setWidth(1248 * scaleX);
                setHeight(509 * scaleY);
                break;
        }

        setRegion(currentRegion, true);
        setPosition(this.startX, this.startY);
    }

    private void randomizeRegion() {
        // MathUtils.random(1, 4) includes both ends, and 3 and 4 fall to the default. So
        // mountain-1 is picked three times in four and mountain-2 once.
        int randomType = MathUtils.random(1, 4);
        switch (randomType) {
            case 1:
                currentRegion = mountain1Region;
                setWidth(1248 * scaleX);
                setHeight(509 * scaleY);
                break;
            case 2:
                currentRegion = mountain2Region;
                setWidth(1149 * scaleX);
                setHeight(395 * scaleY);
                break;
            default:
                currentRegion = mountain1Region;
                setWidth(1248 * scaleX);
                setHeight(509 * scaleY);
                break;
        }
        setRegion(currentRegion, true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Check if the mountain sprite is near the visible part of the screen
        if (getX() >= -2 * scaleX - getWidth() && getX() < ScreenMetrics.width) {
            setVisible(true);
        } else {
            setVisible(false);
        }

        if (screen.getState() == GameScreen.State.RUNNING) {
            moveBy(speed, 0, delta);

            // The threshold and the re-entry point both use 1.2 × ScreenMetrics.width. For
            // example, a width of 1280 resets at getX() ≤ -1536 and re-enters at 1536 + getWidth().
            if (getX() <= -ScreenMetrics.width * 1.2f) {
                randomizeRegion();
                // Re-entry uses the new region's width, because randomizeRegion has just resized
                // the sprite, and it puts y back to startY.
                setPosition(ScreenMetrics.width * 1.2f + getWidth(), startY);
            }
        }
    }
}
