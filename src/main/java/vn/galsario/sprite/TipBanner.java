package vn.galsario.sprite;

import vn.galsario.game.MainGame;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import com.engine.core.ui.widget.ButtonActor;
import com.engine.core.screen.Game;
import com.engine.core.util.ScreenMetrics;

/**
 * Banner with a tool icon, a title and a subtitle, all placed from the (posX, posY) given to the
 * constructor; a click plays the click sound and reports eventName.
 */
public class TipBanner extends com.badlogic.gdx.f.a.e {

	private com.badlogic.gdx.graphics.g2d.m atlas;
	private com.badlogic.gdx.f.a.b.c.a skin;

	private String titleText;
	private String subtitleText;
	private Game game;

	private com.badlogic.gdx.f.a.b.c titleLabel;
	private com.badlogic.gdx.f.a.b.c subtitleLabel;

	private ButtonActor toolIcon;

	/**
	 * Read when the object is created, before the constructor body runs, so buildLayout can use
	 * them.
	 */
	private float scaleX = ScreenMetrics.getScaleX();
	private float scaleY = ScreenMetrics.getScaleY();

	private String eventName;
	private float posX;
	private float posY;

	public TipBanner(Game game, com.badlogic.gdx.graphics.g2d.m atlas, com.badlogic.gdx.f.a.b.c.a skin, String title,
			String subtitle, String event, float posX, float posY) {
		this.game = game;
		this.atlas = atlas;
		this.skin = skin;

		this.titleText = title;
		this.subtitleText = subtitle;
		this.eventName = event;
		this.posX = posX;
		this.posY = posY;
		// Every field buildLayout reads (atlas, skin, texts, eventName, posX, posY) must be
		// assigned above this call.
		buildLayout();
		this.game.getStage().b(this);
	}

	// Build layout
	private void buildLayout() {
		toolIcon = new ButtonActor(100, 100, atlas.a("tool"), true);
		toolIcon.b(1117 * scaleX, 148 * scaleY);
		toolIcon.a(posX, posY);
		b(toolIcon);

		titleLabel = new com.badlogic.gdx.f.a.b.c(titleText, skin);
		// Offsets are design values times the scale. With scaleX 0.5 and scaleY 0.5 the title sits
		// 10 right of posX and 50 above posY.
		titleLabel.a(posX + (scaleX * 20), posY + (100 * scaleY));
		b(titleLabel);

		subtitleLabel = new com.badlogic.gdx.f.a.b.c(subtitleText, skin);
		subtitleLabel.a(posX + (scaleX * 50), posY + (30 * scaleY));
		b(subtitleLabel);

		a(new com.badlogic.gdx.f.a.c.c() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				super.b(event, x, y);
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.a();
				}
				// The event is only sent when a handler exists and reports signed in; otherwise
				// the click only plays the sound.
				if (MainGame.getHandler() != null && MainGame.getHandler().isSignedIn()) {
					MainGame.getHandler().sendEvent(eventName);
				}
			}
		});
	}

}
