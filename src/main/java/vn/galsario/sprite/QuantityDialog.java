package vn.galsario.sprite;

import com.app.core.scene.actor.ButtonActor;
import com.app.core.screen.Game;
import com.app.core.util.ScreenMetrics;
import com.badlogic.gdx.f.a.c.c;
import com.badlogic.gdx.f.a.f;
import vn.galsario.game.MainGame;
import vn.galsario.game.config.GameConfig;
import vn.galsario.game.data.GameData;
import vn.galsario.runner.ShopScreen;
import vn.galsario.game.screen.BaseScreen;

/**
 * Dialog for buying several lives at GameConfig.maxCoins coins each. The yes handler casts screen
 * to ShopScreen, so it must be shown from one.
 */
public class QuantityDialog extends com.badlogic.gdx.f.a.e {
	private ButtonActor powerBoard, yesButton, noButton, addButton, removeButton;
	private float scaleX, scaleY;

	private Game screen;

	private com.badlogic.gdx.graphics.g2d.m buttonAtlas, boardAtlas;
	private com.badlogic.gdx.f.a.b.c priceLabel, countLabel;
	private com.badlogic.gdx.f.a.b.c.a labelStyle, priceStyle;

	private int count;
	private int maxCount;

	public QuantityDialog(Game screen, com.badlogic.gdx.graphics.g2d.m buttonAtlas,
			com.badlogic.gdx.graphics.g2d.m boardAtlas, com.badlogic.gdx.f.a.b.c.a labelStyle,
			com.badlogic.gdx.f.a.b.c.a priceStyle, int maxCount) {
		super();
		this.screen = screen;
		this.buttonAtlas = buttonAtlas;
		this.boardAtlas = boardAtlas;
		this.labelStyle = labelStyle;
		this.priceStyle = priceStyle;
		this.maxCount = maxCount;
		this.count = 0;
		setup();
	}

	/**
	 * Re-centres the label on design x 825, because its width k() changes with the number of
	 * digits. For example, width 30 at scaleX 1 puts it at x 810.
	 */
	private void updateCountLabel() {
		countLabel.a("" + count);
		countLabel.a(scaleX * 825 - countLabel.k() / 2, scaleY * 275);
	}

	/**
	 * Recomputes the cap from the stored balance with integer division, so 250 coins at 100 each
	 * gives 2. Count goes back to 0.
	 */
	private void resetCount() {
		maxCount = GameData.getInstance().getCoins() / GameConfig.maxCoins;
		count = 0;
		countLabel.a("" + count);
	}

	public void setup() {

		scaleX = ScreenMetrics.getScaleX();
		scaleY = ScreenMetrics.getScaleY();

		buildShadow();
		buildButtons();
		buildLabels();
		bindListeners();

	}

	public void buildShadow() {
	}

	public void buildButtons() {

		// powerboard
		powerBoard = new ButtonActor(100, 100, boardAtlas.a("board-power"), true);
		powerBoard.b(scaleX * 1086, scaleY * 320);
		powerBoard.a(ScreenMetrics.width / 2f - powerBoard.k() / 2, scaleY * 100);
		b(powerBoard);

		// add button
		addButton = new ButtonActor(100, 100, boardAtlas.a("btn-add"), true);
		addButton.b(scaleX * 107, scaleY * 107);
		addButton.a(scaleX * 936, scaleY * 258);
		b(addButton);

		// remove button
		removeButton = new ButtonActor(100, 100, boardAtlas.a("btn-remove"), true);
		removeButton.b(scaleX * 107, scaleY * 107);
		removeButton.a(scaleX * 603, scaleY * 258);
		b(removeButton);

		// yes button
		yesButton = new ButtonActor(100, 100, buttonAtlas.a("btn-yes"), true);
		yesButton.b(scaleX * 190, scaleY * 102);
		yesButton.a(scaleX * 563, scaleY * 122);
		b(yesButton);

		// no button
		noButton = new ButtonActor(100, 100, buttonAtlas.a("btn-no"), true);
		noButton.b(scaleX * 195, scaleY * 102);
		noButton.a(scaleX * 895, scaleY * 122);
		b(noButton);

	}

	public void bindListeners() {
		// The branch is picked once, during setup. With a cap of 0, only the whole dialog listens,
		// and add, remove, yes and no get no handlers. Later changes to maxCount from resetCount
		// do not rebind them.
		if (maxCount == 0) {
			this.a(new c() {
				public boolean a(f event, float x, float y, int pointer, int button) {
					// Sound plays only when the sound setting is 0.
					if (GameData.getInstance().getSound() == 0) {
						BaseScreen.SoundPlayer2.a();
					}

					// not enough coins: show the notice dialog
					final PurchaseDialog d = new PurchaseDialog(screen, buttonAtlas, boardAtlas, priceStyle, 1, 1, 1);
					d.show();

					return super.a(event, x, y, pointer, button);
				}

			});
		} else {
			addButton.a(new c() {
				public boolean a(f event, float x, float y, int pointer, int button) {
					addButton.setRegion(boardAtlas.a("btn-add-press"), true);
					if (GameData.getInstance().getSound() == 0) {
						BaseScreen.SoundPlayer2.a();
					}

					// Count never goes past maxCount.
					if (count < maxCount) {
						count++;
					} else {
						count = maxCount;
					}
					updateCountLabel();
					return super.a(event, x, y, pointer, button);
				}

				public void b(f event, float x, float y, int pointer, int button) {
					super.b(event, x, y, pointer, button);
					addButton.setRegion(boardAtlas.a("btn-add"), true);
				}
			});

			removeButton.a(new c() {
				public boolean a(f event, float x, float y, int pointer, int button) {
					removeButton.setRegion(boardAtlas.a("btn-remove-press"), true);
					if (GameData.getInstance().getSound() == 0) {
						BaseScreen.SoundPlayer2.a();
					}

					// Count never drops below 0.
					if (count > 0) {
						count--;
					} else {
						count = 0;
					}
					updateCountLabel();
					return super.a(event, x, y, pointer, button);
				}

				public void b(f event, float x, float y, int pointer, int button) {
					super.b(event, x, y, pointer, button);
					removeButton.setRegion(boardAtlas.a("btn-remove"), true);
				}
			});

			yesButton.a(new c() {
				public boolean a(f event, float x, float y, int pointer, int button) {
					if (GameData.getInstance().getSound() == 0) {
						BaseScreen.SoundPlayer2.a();
					}
					yesButton.setRegion(buttonAtlas.a("btn-yes-press"), true);
					int coins = GameData.getInstance().getCoins();
					int lives = GameData.getInstance().getLives();
					// Cost is count times the unit price, so 3 lives at 100 each remove 300 coins.
					coins -= count * GameConfig.maxCoins;

					lives += count;
					GameData.getInstance().setCoins(coins);
					if (MainGame.getPlatform() != null && MainGame.getPlatform().isAvailable()) {
						MainGame.getPlatform().updateCoins(String.valueOf(coins));
					}
					GameData.getInstance().setLives(lives);
					// Must follow setCoins, because resetCount reads the new balance to set the
					// next cap.
					resetCount();

					((ShopScreen) screen).setCoins(coins);
					return super.a(event, x, y, pointer, button);
				}

				public void b(f event, float x, float y, int pointer, int button) {
					super.b(event, x, y, pointer, button);
					yesButton.setRegion(buttonAtlas.a("btn-yes"), true);
				}
			});

			noButton.a(new c() {
				public boolean a(f event, float x, float y, int pointer, int button) {
					if (GameData.getInstance().getSound() == 0) {
						BaseScreen.SoundPlayer2.a();
					}
					noButton.setRegion(buttonAtlas.a("btn-no-press"), true);
					resetCount();
					return super.a(event, x, y, pointer, button);
				}

				public void b(f event, float x, float y, int pointer, int button) {
					super.b(event, x, y, pointer, button);
					noButton.setRegion(buttonAtlas.a("btn-no"), true);
				}
			});
		}

	}

	public void dismiss() {
		this.a(0.0f, 0.0f);
		screen.getStage().b(this);
	}

	public void buildLabels() {

		// price label
		priceLabel = new com.badlogic.gdx.f.a.b.c("" + GameConfig.maxCoins, labelStyle);
		// Fixed RGBA tint for the price text.
		priceLabel.b(0.2509804f, 0.13333334f, 0.11764706f, 1f);
		// Centred on design x 220, using the label's width k().
		priceLabel.a(scaleX * 220 - priceLabel.k() / 2, scaleY * 100);
		b(priceLabel);

		// count label
		countLabel = new com.badlogic.gdx.f.a.b.c("" + count, labelStyle);
		countLabel.a(scaleX * 825 - countLabel.k() / 2, scaleY * 275);
		b(countLabel);

	}
}
