/*
 * Shows a seven-frame touch animation at a position and size given by the caller; all setup is
 * done in the constructor.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.game.engine.actor.BaseActor;
import com.game.engine.animation.AnimationHelper;
import vn.galsario.game.config.GameConfig;

public class TouchActor extends BaseActor {

    private float posX;
    private float posY;
    private TextureAtlas atlas;
    private Animation touchAnim;
    private float width;
    private float height;

    public TouchActor(TextureAtlas atlas, float posX, float posY, float width, float height) {
        this.atlas = atlas;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;

        // Seven frames at GameConfig.FRAME_DURATION each.
        touchAnim = AnimationHelper.createAnimation(this.atlas, "touch", 7, GameConfig.FRAME_DURATION, false, false);

        // Installed once. act only forwards to BaseActor, and the stored position and size fields
        // are read only in this constructor.
        this.setAnimation(touchAnim, true, true);

        this.setPosition(this.posX, this.posY);
        this.setWidth(this.width);
        this.setHeight(this.height);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
