/*
 * A recycled background prop whose constructor fixes its look from type, choosing one of eleven
 * atlas regions with a matching hard-coded size, or tree-1 for any other type. Each frame, act
 * sets visibility from X. Only while the game is RUNNING does it move the prop by speed. Once X
 * reaches half a screen width left of zero, the prop takes a random new look and jumps to 1.2
 * screen widths at startY, so it always rejoins the row it was built on.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.runner.RunnerScreen;

public class Scenery extends BaseActor {
    private float scaleX = ScreenMetrics.getScaleX();
    private float scaleY = ScreenMetrics.getScaleY();

    /**
     * Holds the latest random pick and is read only inside pickRandomVariant.
     */
    private int variant;
    private RunnerScreen game;
    private TextureAtlas atlas;
    private float startX;
    private float startY;
    /**
     * Read only by the constructor; later looks come from pickRandomVariant.
     */
    private int type;
    private TextureRegion tree5Region, tree1Region, tree2Region, tree3Region, tree4Region, house1Region, house2Region, house3Region, house4Region, house5Region, snowManRegion, region;
    private float speed;


    public Scenery(RunnerScreen game, TextureAtlas atlas, float speed, float startX, float startY, int type) {
        super();
        this.game = game;
        this.atlas = atlas;
        this.startX = startX;
        this.startY = startY;
        this.speed = speed;
        this.type = type;

        tree1Region = this.atlas.findRegion("tree-1");
        tree2Region = this.atlas.findRegion("tree-2");
        tree3Region = this.atlas.findRegion("tree-3");
        tree4Region = this.atlas.findRegion("tree-4");
        house1Region = this.atlas.findRegion("house-1");
        house2Region = this.atlas.findRegion("house-2");
        house3Region = this.atlas.findRegion("house-3");
        house4Region = this.atlas.findRegion("house-4");
        house5Region = this.atlas.findRegion("house-5");
        snowManRegion = this.atlas.findRegion("snow-man");
        tree5Region = this.atlas.findRegion("tree-5");

        // Sizes are unscaled units multiplied by the screen factors, so type 4 at scaleX 1.5 is
        // 966 wide.
        switch (this.type) {
            case 1:
                region = tree1Region;
                setWidth(336 * scaleX);
                setHeight(303 * scaleY);
                break;
            case 2:
                region = tree2Region;
                setWidth(336 * scaleX);
                setHeight(298 * scaleY);
                break;
            case 3:
                region = tree3Region;
                setWidth(336 * scaleX);
                setHeight(267 * scaleY);
                break;
            case 4:
                region = tree4Region;
                setWidth(644 * scaleX);
                setHeight(328 * scaleY);
                break;
            case 5:
                region = house1Region;
                setWidth(190 * scaleX);
                setHeight(211 * scaleY);
                break;
            case 6:
                region = house2Region;
                setWidth(225 * scaleX);
                setHeight(217 * scaleY);
                break;
            case 7:
                region = house3Region;
                setWidth(360 * scaleX);
                setHeight(247 * scaleY);
                break;
            case 8:
                region = house4Region;
                setWidth(216 * scaleX);
                setHeight(244 * scaleY);
                break;
            case 9:
                region = house5Region;
                setWidth(300 * scaleX);
                setHeight(276 * scaleY);
                break;
            case 10:
                region = snowManRegion;
                setWidth(200 * scaleX);
                setHeight(133 * scaleY);
                break;
            case 11:
                region = tree5Region;
                setWidth(850 * scaleX);
                setHeight(386 * scaleY);
                break;
            // Type 0, a negative type or one above 11 falls back to tree-1 at tree-1's size.
            default:
                region = tree1Region;
                setWidth(336 * scaleX);
                setHeight(303 * scaleY);
                break;
        }

        setRegion(region, true);
        setPosition(startX, startY);
    }

    /**
     * Replaces region and size but not position; act sets the position right after calling it.
     * MathUtils.random(1, 11) includes both ends, so all eleven looks can come up.
     */
    private void pickRandomVariant() {
        variant = MathUtils.random(1, 11);
        switch (variant) {
            case 1:
                region = tree1Region;
                setWidth(336 * scaleX);
                setHeight(303 * scaleY);
                break;
            case 2:
                region = tree2Region;
                setWidth(336 * scaleX);
                setHeight(298 * scaleY);
                break;
            case 3:
                region = tree3Region;
                setWidth(336 * scaleX);
                setHeight(267 * scaleY);
                break;
            case 4:
                region = tree4Region;
                setWidth(644 * scaleX);
                setHeight(328 * scaleY);
                break;
            case 5:
                region = house1Region;
                setWidth(190 * scaleX);
                setHeight(211 * scaleY);
                break;
            case 6:
                region = house2Region;
                setWidth(225 * scaleX);
                setHeight(217 * scaleY);
                break;
            case 7:
                region = house3Region;
                setWidth(360 * scaleX);
                setHeight(247 * scaleY);
                break;
            case 8:
                region = house4Region;
                setWidth(216 * scaleX);
                setHeight(244 * scaleY);
                break;
            case 9:
                region = house5Region;
                setWidth(300 * scaleX);
                setHeight(276 * scaleY);
                break;
            case 10:
                region = snowManRegion;
                setWidth(200 * scaleX);
                setHeight(133 * scaleY);
                break;
            case 11:
                region = tree5Region;
                setWidth(850 * scaleX);
                setHeight(386 * scaleY);
                break;
            default:
                region = tree1Region;
                setWidth(336 * scaleX);
                setHeight(303 * scaleY);
                break;
        }

        setRegion(region, true);
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        // Visible from X = −2 scaled units minus the width up to, but not including, the screen
        // width. For example, width 336 at scaleX 1 stays visible for X ≥ −338. The test runs
        // before this frame's move, so it uses last frame's position.
        if(getX() >= (-2.0f * scaleX - getWidth()) && getX() < ScreenMetrics.width) {
            setVisible(true);
        } else {
            setVisible(false);
        }
        if (game.getState() == RunnerScreen.GameState.RUNNING) {
            moveBy(speed, 0, dt);
            // Once scrolled off the left side, reuse it with a new random look on the right
            if (getX() <= -ScreenMetrics.width * 0.5f) {
                pickRandomVariant();
                // On a 1280-wide screen the prop resets once X ≤ −640 and reappears at 1536. It
                // stays hidden until it scrolls below 1280.
                setPosition(ScreenMetrics.width * 1.2f, startY);
            }
        }
    }
}
