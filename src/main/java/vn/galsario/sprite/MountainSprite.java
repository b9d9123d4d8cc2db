package vn.galsario.sprite;

import com.engine.core.actor.BaseActor;
import com.engine.core.util.ScreenMetrics;
import vn.galsario.runner.GameScreen;

/**
 * Background mountain that scrolls while RUNNING. Once it passes 1.2 screen widths to the left, it
 * is placed 1.2 widths to the right with a new region from randomizeRegion.
 */
public class MountainSprite extends BaseActor {

    private float scaledWidth = ScreenMetrics.getScaleX();
    private float scaledHeight = ScreenMetrics.getScaleY();

    private GameScreen screen;
    private com.badlogic.gdx.graphics.g2d.m atlas;

    private com.badlogic.gdx.graphics.g2d.n mountain1Region;
    private com.badlogic.gdx.graphics.g2d.n mountain2Region;
    private com.badlogic.gdx.graphics.g2d.n currentRegion; // Ảnh hiện tại

    private float speed;
    private float startX;
    private float startY;
    private int variant;

    public MountainSprite(GameScreen screen, com.badlogic.gdx.graphics.g2d.m atlas, float speed, float startX, float startY, int variant) {
        this.screen = screen;
        this.atlas = atlas;
        this.speed = speed;
        this.startX = startX;
        this.startY = startY;
        this.variant = variant;

        this.mountain1Region = this.atlas.a("mountain-1");
        this.mountain2Region = this.atlas.a("mountain-2");

        // Xác định ảnh hiện tại dựa trên giá trị variant
        switch (this.variant) {
            case 1:
                currentRegion = mountain1Region;
                b(1248 * scaledWidth);
                c(509 * scaledHeight);
                break;
            case 2:
                currentRegion = mountain2Region;
                b(1149 * scaledWidth);
                c(395 * scaledHeight);
                break;
            // Any variant other than 1 or 2 uses mountain-1 and its size.
            default:
                currentRegion = mountain1Region;
                b(1248 * scaledWidth);
                c(509 * scaledHeight);
                break;
        }

        setRegion(currentRegion, true);
        a(this.startX, this.startY);
    }

    private void randomizeRegion() {
        // The returned value picks the case; anything but 1 or 2 falls back to mountain-1.
        int randomType = com.badlogic.gdx.math.f.a(1, 4);
        switch (randomType) {
            case 1:
                currentRegion = mountain1Region;
                b(1248 * scaledWidth);
                c(509 * scaledHeight);
                break;
            case 2:
                currentRegion = mountain2Region;
                b(1149 * scaledWidth);
                c(395 * scaledHeight);
                break;
            default:
                currentRegion = mountain1Region;
                b(1248 * scaledWidth);
                c(509 * scaledHeight);
                break;
        }
        setRegion(currentRegion, true);
    }

    @Override
    public void a(float delta) {
        super.a(delta);

        // Check if the mountain sprite is near the visible part of the screen
        if (i() >= -2 * scaledWidth - k() && i() < ScreenMetrics.width) {
            a(true);
        } else {
            a(false);
        }

        if (screen.getState() == GameScreen.State.RUNNING) {
            move(speed, 0, delta);

            // The threshold and the re-entry point both use 1.2 × ScreenMetrics.width. For
            // example, a width of 1280 resets at i() ≤ -1536 and re-enters at 1536 + k().
            if (i() <= -ScreenMetrics.width * 1.2f) {
                randomizeRegion();
                // startY is kept; only the first coordinate changes.
                a(ScreenMetrics.width * 1.2f + k(), startY);
            }
        }
    }
}
