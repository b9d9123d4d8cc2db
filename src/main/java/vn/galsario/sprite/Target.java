/*
 * A scrolling target actor drawn from one of four atlas regions, always at the configured target
 * size. The constructor and selectRegion share the same type-to-region mapping. heightForType
 * computes a Y for a type without moving anything. act sets visibility from X and moves the target
 * by speed only while the game is RUNNING. Nothing in this class moves it back after it scrolls
 * off, so repositioning and retyping happen through its public methods or setPosition.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.config.GameConfig;
import vn.galsario.runner.RunnerScreen;

/**
 * Scrolling target whose type picks one of four regions. Every type gets the same size,
 * GameConfig.targetWidth by GameConfig.targetHeight, scaled.
 */
public class Target extends BaseActor {
    private float scaleX = ScreenMetrics.getScaleX();
    private float scaleY = ScreenMetrics.getScaleY();

    private RunnerScreen game;
    /**
     * No region exists for type 3, so that type, like any unlisted one, draws target-1.
     */
    private TextureRegion region, target1Region, target2Region, target4Region, target5Region;
    private TextureAtlas atlas;
    private float speed;
    private float startX;
    private float startY;
    /**
     * Kept from construction. heightForType and selectRegion take their own type argument and
     * neither read nor update this field.
     */
    private int type;

    public Target(RunnerScreen game, TextureAtlas atlas, float speed, float startX, float startY, int type) {
        super();
        this.game = game;
        this.atlas = atlas;
        this.speed = speed;
        this.startX = startX;
        this.startY = startY;
        this.type = type;

        target1Region = this.atlas.findRegion("target-1");
        target2Region = this.atlas.findRegion("target-2");
        target4Region = this.atlas.findRegion("target-4");
        target5Region = this.atlas.findRegion("target-5");
        switch (this.type) {
            case 1:
                region = target1Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            case 2:
                region = target2Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            case 4:
                region = target4Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            case 5:
                region = target5Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            default:
                region = target1Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
        }
        setRegion(region, true);
        setPosition(this.startX, this.startY);
    }

    /**
     * Returns a Y value for the given type, whatever the current type is. Types 1 to 3 use
     * targetY plus raisedTargetOffsetY, 4 and 5 use targetLowY, both scaled, and any other type returns
     * startY. If targetY were 100 and raisedTargetOffsetY 20 at scaleY 1, types 1 to 3 would give 120.
     */
    public float heightForType(int type) {
        // Starts at startY so that an unlisted type keeps the construction height.
        float height = startY;
        switch (type) {
            case 1:
            case 2:
            case 3:
                height = GameConfig.targetY * scaleY + GameConfig.raisedTargetOffsetY * scaleY;
                break;
            case 4:
            case 5:
                height = GameConfig.targetLowY * scaleY;
                break;
        }
        return height;
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        // Visible from −2 scaled units minus the width up to the screen width, tested against last
        // frame's position before this frame's move.
        if (getX() >= (-2.0f * scaleX - getWidth()) && getX() < ScreenMetrics.width) {
            setVisible(true);
        } else {
            setVisible(false);
        }
        if (game.getState() == RunnerScreen.GameState.RUNNING) {
            moveBy(speed, 0, dt);
        }
    }

    /**
     * Swaps region and size for the given type, mapping type 3 and unlisted types to target-1.
     * Position and the stored type stay as they were, so moving to the new type's height takes a
     * separate setPosition, for which heightForType supplies the Y.
     */
    public void selectRegion(int type) {
        switch (type) {
            case 1:
                region = target1Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            case 2:
                region = target2Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            case 4:
                region = target4Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            case 5:
                region = target5Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
            default:
                region = target1Region;
                setWidth(GameConfig.targetWidth * scaleX);
                setHeight(GameConfig.targetHeight * scaleY);
                break;
        }
        setRegion(region, true);
    }

    /**
     * The new speed applies from the next RUNNING frame.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
