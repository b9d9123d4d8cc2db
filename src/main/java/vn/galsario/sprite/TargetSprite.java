/*
 * Represents a scrolling target that shows one of five atlas regions, all sized to GameConfig's
 * target width and height scaled to the screen. It moves by speed only while the GameScreen is
 * RUNNING, and it hides itself when outside a band around the screen. Nothing here moves it back
 * after it leaves the screen. setVariant swaps the image in place, and getHeightForRow reports the
 * y a given row would use, leaving placement to the caller.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.GameScreen;

public class TargetSprite extends BaseActor {

    /**
     * The scale is read once per instance, so getHeightForRow and setVariant use the same factors
     * as the constructor.
     */
    private float scaleX = ScreenMetrics.getScaleX();
    private float scaleY = ScreenMetrics.getScaleY();

    private GameScreen screen;
    private TextureAtlas atlas;

    /**
     * All five regions are looked up once in the constructor; setVariant only switches among them.
     */
    private TextureRegion target1Region;
    private TextureRegion target2Region;
    private TextureRegion target3Region;
    private TextureRegion target4Region;
    private TextureRegion target5Region;
    private TextureRegion currentRegion;

    private float speed;
    private float startX;
    private float startY;
    /**
     * Kept from construction only; setVariant does not update it.
     */
    private int variant;

    public TargetSprite(GameScreen screen, TextureAtlas atlas, float speed, float startX, float startY, int variant) {
        this.screen = screen;
        this.atlas = atlas;
        this.speed = speed;
        this.startX = startX;
        this.startY = startY;
        this.variant = variant;

        this.target1Region = this.atlas.findRegion("target-1");
        this.target2Region = this.atlas.findRegion("target-2");
        this.target3Region = this.atlas.findRegion("target-3");
        this.target4Region = this.atlas.findRegion("target-4");
        this.target5Region = this.atlas.findRegion("target-5");

        // Xác định ảnh hiện tại dựa trên giá trị variant
        switch (this.variant) {
            case 1:
                currentRegion = target1Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            case 2:
                currentRegion = target2Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            case 3:
                currentRegion = target3Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            case 4:
                currentRegion = target4Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            case 5:
                currentRegion = target5Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            // Any variant outside 1 to 5, including 0 or negatives, shows target-1.
            default:
                currentRegion = target1Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
        }

        setRegion(currentRegion, true);
        setPosition(this.startX, this.startY);
    }

    /**
     * Only computes a height; the sprite itself is not moved. Rows 1 to 3 share targetY +
     * raisedTargetOffsetY, rows 4 and 5 use targetSpriteLowY, both scaled, and any other row returns startY. For
     * example, with scale 2, targetY 100 and raisedTargetOffsetY 20, rows 1 to 3 give 240.
     */
    public float getHeightForRow(int row) {
        float y = startY;
        switch (row) {
            case 1:
            case 2:
            case 3:
                y = GameConfig.targetY * scaleY + GameConfig.raisedTargetOffsetY * scaleY;
                break;
            case 4:
            case 5:
                // Rows 4 and 5 ignore targetY and raisedTargetOffsetY. For example,
                // targetSpriteLowY 50 at scale 2 gives 100.
                y = GameConfig.targetSpriteLowY * scaleY;
                break;
            default:
                // Other rows keep the start height
                break;
        }
        return y;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Check if the target sprite is near the visible part of the screen
        if (getX() >= -2 * scaleX - getWidth() && getX() < ScreenMetrics.width) {
            setVisible(true);
        } else {
            setVisible(false);
        }

        if (screen.getState() == GameScreen.State.RUNNING) {
            // Hiding does not stop movement: an invisible target keeps moving while RUNNING.
            moveBy(speed, 0, delta);
        }
    }

    /**
     * Mirrors the constructor's switch without touching the stored variant or the position.
     * Out-of-range values fall back to target-1.
     */
    public void setVariant(int variant) {
        switch (variant) {
            case 1:
                currentRegion = target1Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            case 2:
                currentRegion = target2Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            case 3:
                currentRegion = target3Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            case 4:
                currentRegion = target4Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            case 5:
                currentRegion = target5Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            default:
                currentRegion = target1Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
        }
        // Applies the region last. Width and height were already reset above to the same target
        // size in every case.
        setRegion(currentRegion, true);
    }

    /**
     * Read by the next act call. The value goes straight to moveBy as the x amount, so its sign
     * sets the direction.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
