/*
 * Plays an eight-frame run animation from the atlas at a position and size fixed by the caller,
 * with no game logic of its own.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.game.engine.actor.BaseActor;
import com.game.engine.animation.AnimationHelper;
import vn.galsario.game.config.GameConfig;

public class RunningActor extends BaseActor {

    private float posX;
    private float posY;
    private TextureAtlas atlas;
    private Animation runAnim;
    private float width;
    private float height;

    public RunningActor(TextureAtlas atlas, float posX, float posY, float width, float height) {
        this.atlas = atlas;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;

        // Frames last GameConfig.FRAME_DURATION / 1.1, about 0.091 s for 0.1 s.
        runAnim = AnimationHelper.createAnimation(this.atlas, "run", 8, GameConfig.FRAME_DURATION / 1.1f, false, false);

        // Installed once here. The stored position and size fields are applied below and not read
        // again, and act adds nothing to BaseActor.
        this.setAnimation(runAnim, true, true);

        this.setPosition(this.posX, this.posY);
        this.setWidth(this.width);
        this.setHeight(this.height);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
