/*
 * Shows a board where the player picks a number of lives, from 0 up to maxCount, and pays for them
 * in coins. setup reads the scale factors and runs buildShadow, buildButtons, buildLabels and
 * bindListeners in that order, so countLabel exists before any handler or resetCount touches it.
 * If maxCount is 0 when the dialog is built, one listener is bound on the whole group and any
 * touch opens a PurchaseDialog in its not-enough-coins mode. Otherwise add and remove step count
 * within 0..maxCount, yes charges count times lifePrice and adds count lives, and no clears the
 * selection. resetCount recomputes maxCount from the current coins, so the limit follows the
 * balance after each purchase.
 */
package vn.galsario.sprite;

import com.game.engine.actor.ui.ButtonActor;
import com.game.engine.screen.Game;
import com.game.engine.util.ScreenMetrics;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import vn.galsario.game.MainGame;
import vn.galsario.game.config.GameConfig;
import vn.galsario.game.data.GameData;
import vn.galsario.runner.ShopScreen;
import vn.galsario.game.screen.BaseScreen;

/**
 * Dialog for buying several lives at GameConfig.lifePrice coins each. The yes handler casts screen
 * to ShopScreen, so it must be shown from one.
 */
public class QuantityDialog extends Group {
	private ButtonActor powerBoard, yesButton, noButton, addButton, removeButton;
	private float scaleX, scaleY;

	private Game screen;

	private TextureAtlas buttonAtlas, boardAtlas;
	private Label priceLabel, countLabel;
	private Label.LabelStyle labelStyle, priceStyle;

	/**
	 * Number of lives selected; the add and remove handlers keep it within 0..maxCount.
	 */
	private int count;
	/**
	 * Set by the constructor, then replaced on each reset by coins / lifePrice in integer
	 * division; for example, 250 coins at price 100 gives 2.
	 */
	private int maxCount;

	public QuantityDialog(Game screen, TextureAtlas buttonAtlas,
			TextureAtlas boardAtlas, Label.LabelStyle labelStyle,
			Label.LabelStyle priceStyle, int maxCount) {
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
	 * Re-centres the label on design x 825, because its width getWidth() changes with the number of
	 * digits. For example, width 30 at scaleX 1 puts it at x 810.
	 */
	private void updateCountLabel() {
		countLabel.setText("" + count);
		countLabel.setPosition(scaleX * 825 - countLabel.getWidth() / 2, scaleY * 275);
	}

	private void resetCount() {
		// Integer division drops the remainder, so leftover coins worth less than one life are not
		// counted.
		maxCount = GameData.getInstance().getCoins() / GameConfig.lifePrice;
		count = 0;
		// Only the text is set here; the position stays where the last updateCountLabel put it.
		countLabel.setText("" + count);
	}

	public void setup() {

		scaleX = ScreenMetrics.getScaleX();
		scaleY = ScreenMetrics.getScaleY();

		// Buttons are built before labels, so the labels are added later and draw above the board.
		buildShadow();
		buildButtons();
		buildLabels();
		bindListeners();

	}

	/**
	 * Empty: no full-screen shadow actor is added to this dialog.
	 */
	public void buildShadow() {
	}

	public void buildButtons() {

		// powerboard
		powerBoard = new ButtonActor(100, 100, boardAtlas.findRegion("board-power"), true);
		powerBoard.setSize(scaleX * 1086, scaleY * 320);
		// Width is set on the line above, so this centres the board horizontally on the screen.
		powerBoard.setPosition(ScreenMetrics.width / 2f - powerBoard.getWidth() / 2, scaleY * 100);
		addActor(powerBoard);

		// add button
		addButton = new ButtonActor(100, 100, boardAtlas.findRegion("btn-add"), true);
		addButton.setSize(scaleX * 107, scaleY * 107);
		addButton.setPosition(scaleX * 936, scaleY * 258);
		addActor(addButton);

		// remove button
		removeButton = new ButtonActor(100, 100, boardAtlas.findRegion("btn-remove"), true);
		removeButton.setSize(scaleX * 107, scaleY * 107);
		removeButton.setPosition(scaleX * 603, scaleY * 258);
		addActor(removeButton);

		// yes button
		yesButton = new ButtonActor(100, 100, buttonAtlas.findRegion("btn-yes"), true);
		yesButton.setSize(scaleX * 190, scaleY * 102);
		yesButton.setPosition(scaleX * 563, scaleY * 122);
		addActor(yesButton);

		// no button
		noButton = new ButtonActor(100, 100, buttonAtlas.findRegion("btn-no"), true);
		noButton.setSize(scaleX * 195, scaleY * 102);
		noButton.setPosition(scaleX * 895, scaleY * 122);
		addActor(noButton);

	}

	public void bindListeners() {
		// Checked once, when listeners are bound; a later resetCount that changes maxCount does
		// not rebind them.
		if (maxCount == 0) {
			// The listener sits on the group itself, so a touch on any child bubbles up to it,
			// while add, remove, yes and no get no listeners of their own in this branch.
			this.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (GameData.getInstance().getSound() == 0) {
						BaseScreen.clickSound.play();
					}

					// not enough coins: show the notice dialog
					final PurchaseDialog d = new PurchaseDialog(screen, buttonAtlas, boardAtlas, priceStyle, 1, 1, 1);
					// Each touch builds and adds a new notice; the cell arguments 1, 1 are not
					// read in mode 1, because only mode 0 binds the buy handler.
					d.show();

					return super.touchDown(event, x, y, pointer, button);
				}

			});
		} else {
			addButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					addButton.setRegion(boardAtlas.findRegion("btn-add-press"), true);
					if (GameData.getInstance().getSound() == 0) {
						BaseScreen.clickSound.play();
					}

					// At the cap, count stays at maxCount; with maxCount 3, a fourth press leaves
					// 3.
					if (count < maxCount) {
						count++;
					} else {
						count = maxCount;
					}
					// The label is re-centred because its width changes with the number of digits.
					updateCountLabel();
					return super.touchDown(event, x, y, pointer, button);
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					// The normal region comes back on release.
					addButton.setRegion(boardAtlas.findRegion("btn-add"), true);
				}
			});

			removeButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					removeButton.setRegion(boardAtlas.findRegion("btn-remove-press"), true);
					if (GameData.getInstance().getSound() == 0) {
						BaseScreen.clickSound.play();
					}

					// At 0 a further press leaves 0, so count never goes negative.
					if (count > 0) {
						count--;
					} else {
						count = 0;
					}
					updateCountLabel();
					return super.touchDown(event, x, y, pointer, button);
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					removeButton.setRegion(boardAtlas.findRegion("btn-remove"), true);
				}
			});

			yesButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (GameData.getInstance().getSound() == 0) {
						BaseScreen.clickSound.play();
					}
					yesButton.setRegion(buttonAtlas.findRegion("btn-yes-press"), true);
					int coins = GameData.getInstance().getCoins();
					int lives = GameData.getInstance().getLives();
					// Example: count 2 at lifePrice 100, with 350 coins and 1 life, stores 150
					// coins and 3 lives.
					coins -= count * GameConfig.lifePrice;

					lives += count;
					GameData.getInstance().setCoins(coins);
					// The save call is skipped when there is no ad controller or no network; the
					// local total is stored either way.
					if (MainGame.getAdController() != null && MainGame.getAdController().isNetworkAvailable()) {
						MainGame.getAdController().saveMoney(String.valueOf(coins));
					}
					GameData.getInstance().setLives(lives);
					// Runs after the new coins are stored, so maxCount comes from the new balance;
					// in the example, 150 / 100 gives 1 and count returns to 0. The dialog stays
					// on the stage.
					resetCount();

					((ShopScreen) screen).setCoins(coins);
					return super.touchDown(event, x, y, pointer, button);
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					yesButton.setRegion(buttonAtlas.findRegion("btn-yes"), true);
				}
			});

			noButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (GameData.getInstance().getSound() == 0) {
						BaseScreen.clickSound.play();
					}
					noButton.setRegion(buttonAtlas.findRegion("btn-no-press"), true);
					// Clears the selection without charging anything, and also recomputes
					// maxCount; the dialog stays open.
					resetCount();
					return super.touchDown(event, x, y, pointer, button);
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					noButton.setRegion(buttonAtlas.findRegion("btn-no"), true);
				}
			});
		}

	}

	public void show() {
		this.setPosition(0.0f, 0.0f);
		// Added last, so it draws above the actors already on the stage.
		screen.getStage().addActor(this);
	}

	public void buildLabels() {

		// price label
		priceLabel = new Label("" + GameConfig.lifePrice, labelStyle);
		priceLabel.setColor(0.2509804f, 0.13333334f, 0.11764706f, 1f);
		// Centred on design x 220, using the label's width getWidth().
		priceLabel.setPosition(scaleX * 220 - priceLabel.getWidth() / 2, scaleY * 100);
		addActor(priceLabel);

		// count label
		countLabel = new Label("" + count, labelStyle);
		// Centred on design x 825 in the same way as updateCountLabel.
		countLabel.setPosition(scaleX * 825 - countLabel.getWidth() / 2, scaleY * 275);
		addActor(countLabel);

	}
}
