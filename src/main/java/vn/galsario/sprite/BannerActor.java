/*
 * Plays a two-frame banner animation at a position and size given by the caller. On each touch it
 * passes GameConfig.supportPhone to the ad controller's dialPhone when MainGame has a controller.
 * All setup happens in the constructor, and act only defers to BaseActor.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.game.engine.actor.BaseActor;
import com.game.engine.animation.AnimationHelper;
import vn.galsario.game.MainGame;
import vn.galsario.game.config.GameConfig;

public class BannerActor extends BaseActor {

    private float posX;
    private float posY;
    private TextureAtlas atlas;
    private Animation bannerAnim;
    private float width;
    private float height;

    /**
     * The position and size arguments are copied into fields and applied to the actor once here;
     * nothing in this class reads those fields again.
     */
    public BannerActor(TextureAtlas atlas, float posX, float posY, float width, float height) {
        this.atlas = atlas;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;

        // Two frames of 0.3 s each, so one pass through the banner takes 0.6 s.
        bannerAnim = AnimationHelper.createAnimation(this.atlas, "banner", 2, 0.3f, false, false);

        this.setAnimation(bannerAnim, true, true);

        this.setPosition(this.posX, this.posY);
        this.setWidth(this.width);
        this.setHeight(this.height);

        this.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // supportPhone is forwarded only when a handler is set. The result of super.touchDown is
                // returned either way.
                if (MainGame.getAdController() != null) {
                    MainGame.getAdController().dialPhone(GameConfig.supportPhone);
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
