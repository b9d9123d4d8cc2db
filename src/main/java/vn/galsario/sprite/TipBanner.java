package vn.galsario.sprite;

import vn.galsario.game.MainGame;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.engine.actor.ui.ButtonActor;
import com.game.engine.screen.Game;
import com.game.engine.util.ScreenMetrics;

/**
 * Banner with a background, a title and a subtitle, all placed from the (posX, posY) given to the
 * constructor; a click plays the click sound and reports eventName.
 */
public class TipBanner extends Group {

	private TextureAtlas atlas;
	private Label.LabelStyle labelStyle;

	private String titleText;
	private String subtitleText;
	private Game game;

	private Label titleLabel;
	private Label subtitleLabel;

	private ButtonActor background;

	/**
	 * Read when the object is created, before the constructor body runs, so buildLayout can use
	 * them.
	 */
	private float scaleX = ScreenMetrics.getScaleX();
	private float scaleY = ScreenMetrics.getScaleY();

	private String eventName;
	private float posX;
	private float posY;

	public TipBanner(Game game, TextureAtlas atlas, Label.LabelStyle labelStyle, String title,
			String subtitle, String event, float posX, float posY) {
		this.game = game;
		this.atlas = atlas;
		this.labelStyle = labelStyle;

		this.titleText = title;
		this.subtitleText = subtitle;
		this.eventName = event;
		this.posX = posX;
		this.posY = posY;
		// Every field buildLayout reads (atlas, labelStyle, texts, eventName, posX, posY) must be
		// assigned above this call.
		buildLayout();
		this.game.getStage().addActor(this);
	}

	// Build layout
	private void buildLayout() {
		background = new ButtonActor(100, 100, atlas.findRegion("tool"), true);
		background.setSize(1117 * scaleX, 148 * scaleY);
		background.setPosition(posX, posY);
		addActor(background);

		titleLabel = new Label(titleText, labelStyle);
		// Offsets are design values times the scale. With scaleX 0.5 and scaleY 0.5 the title sits
		// 10 right of posX and 50 above posY.
		titleLabel.setPosition(posX + (scaleX * 20), posY + (100 * scaleY));
		addActor(titleLabel);

		subtitleLabel = new Label(subtitleText, labelStyle);
		subtitleLabel.setPosition(posX + (scaleX * 50), posY + (30 * scaleY));
		addActor(subtitleLabel);

		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.play();
				}
				// The event is only sent when a handler exists and reports the network available; otherwise
				// the click only plays the sound.
				if (MainGame.getAdController() != null && MainGame.getAdController().isNetworkAvailable()) {
					MainGame.getAdController().openUrl(eventName);
				}
			}
		});
	}

}
