/*
 * Builds a full-screen ad overlay as a scene2d Group. The banner covers the whole screen and, when
 * touched, asks the static AdController to dial GameConfig.supportPhone; a close button in the
 * top-left corner removes the group from its stage. build runs in the constructor, and show adds
 * the group to the screen's stage at the origin. onBuild runs after both buttons exist and before
 * the close listener is attached.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.engine.actor.ui.ButtonActor;
import com.game.engine.screen.Game;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.MainGame;
import vn.galsario.game.config.GameConfig;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;

public class AdPopup extends Group{

	private Game screen;
	private float scaleX;
	private float scaleY;
	private TextureAtlas atlas;
	private ButtonActor bannerButton;
	private ButtonActor closeButton;
	public AdPopup(Game screen, TextureAtlas atlas) {
		this.screen = screen;
		this.atlas = atlas;
		build();
	}

	public void build() {
		scaleX = ScreenMetrics.getScaleX();
		scaleY = ScreenMetrics.getScaleY();
		
		addBanner();
		addCloseButton();
		onBuild();
		addCloseListener();
	}
	
	public void addBanner() {
		bannerButton = new ButtonActor(100, 100, atlas.findRegion("banner-fullscreen"), true);
		bannerButton.setSize(ScreenMetrics.width, ScreenMetrics.height);
		bannerButton.setPosition(0f, 0f);
		addActor(bannerButton);
		bannerButton.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,  int button) {
				// The controller is null when MainGame was made with the no-argument constructor;
				// the touch then only passes on to ClickListener.
				if(MainGame.getAdController() != null)
					MainGame.getAdController().dialPhone(GameConfig.supportPhone);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}
	
	public void addCloseButton() {
		closeButton = new ButtonActor(100, 100, atlas.findRegion("btncloseads"), true);
		closeButton.setSize(80*scaleX, 80*scaleY);
		// Puts the button flush with the top edge, e.g. a screen height of 720 at scale 1 gives y
		// = 720 - 80 = 640.
		closeButton.setPosition(0f, ScreenMetrics.height - closeButton.getHeight());
		addActor(closeButton);
	}
	
	public void addCloseListener() {
		closeButton.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,  int button) {
				// The click plays only when the stored sound value is 0, which is also what an
				// unset key reads as.
				if (GameData.getInstance().getSound() == 0)
					BaseScreen.clickSound.play();

				closePopup();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}
	
	public void closePopup() {
		remove();
	}
	
	public void show() {
		setPosition(0f, 0f);
		screen.getStage().addActor(this);
	}
	
	public void onBuild(){
		
	}
}
