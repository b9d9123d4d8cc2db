/*
 * Scrolls one tree sprite across a RunnerScreen2 scene and recycles it. The constructor picks the
 * first tree from the variant argument, trees 1 to 4. act then shows the actor only while it
 * overlaps the screen and, while the game is running, moves it by speed each tick. Once the tree
 * is half a screen width left of zero, pickRandomTree swaps in one of six trees with its own size,
 * and the actor jumps to 1.2 screen widths at startY.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.RunnerScreen2;

public class TreeActor extends BaseActor {

    private RunnerScreen2 game;

    private TextureAtlas atlas;
    /**
     * The region currently drawn; the constructor sets it and each respawn replaces it.
     */
    private TextureRegion region;
    private TextureRegion tree1Region;
    private TextureRegion tree2Region;
    private TextureRegion tree3Region;
    private TextureRegion tree4Region;
    private TextureRegion tree5Region;
    private TextureRegion tree6Region;

    private int randomVariant;
    private float startY;
    private float speed;
    private float startX;

    /**
     * Read only by the constructor's choice of the first tree; respawns ignore it.
     */
    private int variant;

    private float scaleX = ScreenMetrics.getScaleX();
    private float scaleY = ScreenMetrics.getScaleY();

    public TreeActor(RunnerScreen2 game, TextureAtlas atlas, float speed, float startX, float startY, int variant) {
        this.game = game;
        this.atlas = atlas;
        this.speed = speed;
        this.startX = startX;
        this.startY = startY;
        this.variant = variant;

        tree1Region = this.atlas.findRegion("tree-1");
        tree2Region = this.atlas.findRegion("tree-2");
        tree3Region = this.atlas.findRegion("tree-3");
        tree4Region = this.atlas.findRegion("tree-4");
        tree5Region = this.atlas.findRegion("tree-5");
        tree6Region = this.atlas.findRegion("tree-6");

        // select initial variant
        switch (this.variant) {
            case 1:
                region = tree1Region;
                this.setWidth(GameConfig.TREE_1_WIDTH * scaleX);
                this.setHeight(GameConfig.TREE_1_HEIGHT * scaleY);
                break;
            case 2:
                region = tree2Region;
                this.setWidth(GameConfig.TREE_2_WIDTH * scaleX);
                this.setHeight(GameConfig.TREE_2_HEIGHT * scaleY);
                break;
            case 3:
                region = tree3Region;
                this.setWidth(GameConfig.TREE_3_WIDTH * scaleX);
                this.setHeight(GameConfig.TREE_3_HEIGHT * scaleY);
                break;
            case 4:
                region = tree4Region;
                this.setWidth(GameConfig.TREE_4_WIDTH * scaleX);
                this.setHeight(GameConfig.TREE_4_HEIGHT * scaleY);
                break;
            // Any variant other than 1 to 4, including 5 and 6, starts as tree 1; trees 5 and 6
            // appear only through pickRandomTree.
            default:
                region = tree1Region;
                this.setWidth(GameConfig.TREE_1_WIDTH * scaleX);
                this.setHeight(GameConfig.TREE_1_HEIGHT * scaleY);
                break;
        }

        this.setRegion(region, true);
        this.setPosition(this.startX, this.startY);
    }

    private void pickRandomTree() {
        // MathUtils.random(int, int) includes both ends, so each of the six trees is equally
        // likely.
        randomVariant = MathUtils.random(1, 6);

        switch (randomVariant) {
            case 1:
                region = tree1Region;
                this.setWidth(GameConfig.TREE_1_WIDTH * scaleX);
                this.setHeight(GameConfig.TREE_1_HEIGHT * scaleY);
                break;
            case 2:
                region = tree2Region;
                this.setWidth(GameConfig.TREE_2_WIDTH * scaleX);
                this.setHeight(GameConfig.TREE_2_HEIGHT * scaleY);
                break;
            case 3:
                region = tree3Region;
                this.setWidth(GameConfig.TREE_3_WIDTH * scaleX);
                this.setHeight(GameConfig.TREE_3_HEIGHT * scaleY);
                break;
            case 4:
                region = tree4Region;
                this.setWidth(GameConfig.TREE_4_WIDTH * scaleX);
                this.setHeight(GameConfig.TREE_4_HEIGHT * scaleY);
                break;
            case 5:
                region = tree5Region;
                this.setWidth(GameConfig.TREE_5_WIDTH * scaleX);
                this.setHeight(GameConfig.TREE_5_HEIGHT * scaleY);
                break;
            case 6:
                region = tree6Region;
                this.setWidth(GameConfig.TREE_6_WIDTH * scaleX);
                this.setHeight(GameConfig.TREE_6_HEIGHT * scaleY);
                break;
            default:
                region = tree1Region;
                this.setWidth(GameConfig.TREE_1_WIDTH * scaleX);
                this.setHeight(GameConfig.TREE_1_HEIGHT * scaleY);
                break;
        }

        // The size was already changed in the switch, so region and bounds change together before
        // act sets the respawn position.
        this.setRegion(region, true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The tree is visible while its right edge is no more than 2 scaled units left of zero and
        // its left edge is left of the screen width. This is checked in every game state, before
        // this tick's move. With width 1280, scaleX 1 and tree width 100, x from -102 up to but
        // not including 1280 is visible.
        if (this.getX() >= -2 * scaleX - this.getWidth() && this.getX() < ScreenMetrics.width) {
            setVisible(true);
        } else {
            setVisible(false);
        }

        if (game.getState() == RunnerScreen2.GameState.RUNNING) {
            // Scrolling happens only while RUNNING; paused or game-over trees stay in place but
            // still update their visibility.
            this.moveBy(speed, 0, delta);
            // once off screen to the left, respawn as a random tree to the right
            if (this.getX() <= -ScreenMetrics.width * 0.5f) {
                pickRandomTree();
                // With a 1280 screen width, the tree recycles once x is at or below -640 and
                // reappears at x 1536, just past the right edge, keeping its original startY.
                this.setPosition(ScreenMetrics.width * 1.2f, startY);
            }
        }
    }
}
