/*
 * Runs the in-game shop: four category tabs, a coin counter, a title and a back button to
 * MenuScreen. The body switches between a vertically scrolling item list and dialogs. Item names,
 * icons and prices come from GameConfig tables indexed by 1-based category and item numbers, and
 * each item's state comes from GameData. showPage is the switch point: it removes the current list
 * or quantity dialog, then builds either a fresh list for pages 1 to 3 or a QuantityDialog for
 * page 4. The hat tab instead opens a PurchaseDialog itself. The screen passes itself to ShopItem
 * and the dialogs, and it exposes setCoins and refreshItem for updating the counter and an item
 * already built.
 */
package vn.galsario.runner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.game.engine.app.BaseGame;
import com.game.engine.screen.Game;
import com.game.engine.util.ScreenMetrics;
import com.game.engine.actor.ui.ButtonActor;
import vn.galsario.game.MainGame;
import vn.galsario.game.config.GameConfig;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.sprite.PurchaseDialog;
import vn.galsario.sprite.QuantityDialog;
import vn.galsario.sprite.ShopItem;

public class ShopScreen extends Game {

	private float scaleX = ScreenMetrics.getScaleX();
	private float scaleY = ScreenMetrics.getScaleY();
	/**
	 * pageItemCount holds the row count of the list built most recently. After construction, coins
	 * changes only through setCoins.
	 */
	private int pageItemCount, coins;
	/**
	 * Holds one row per list category, allocated with three rows in buildButtons and filled by
	 * buildItemGrid at index category minus 1. A row stays null until its tab has been shown.
	 */
	private ShopItem[][] shopItems;

	private Table itemTable;
	private ScrollPane scrollPane;
	private ButtonActor backButton, titleButton, sneakerTabButton, glassesTabButton,
			hatTabButton, powerTabButton;
	private Label.LabelStyle largeFont, smallFont;
	private Skin skin;
	private Label coinLabel;

	private QuantityDialog quantityDialog;

	private String shopBackgroundPath = "shop/shopbg.png";
	private String buttonsPath = "shop/shopbutons.txt";
	private String buttonsVnPath = "shop/shopbutonsvn.txt";
	private String textAtlasPath = "shop/shop.txt";

	/**
	 * A manager per screen instance, separate from the game's getAssetManager(), which supplies
	 * the fonts.
	 */
	AssetManager assetManager = new AssetManager();

	private TextureAtlas textAtlas, itemAtlas;
	/**
	 * Checked and cleared only by the key handler; the back button listener never reads it.
	 */
	private boolean canGoBack = false;
	/**
	 * language is assigned in loadAssets rather than with the other settings below.
	 */
	private int soundSetting, musicSetting, language;
	private Texture backgroundTexture;

	// Constructor
	public ShopScreen(BaseGame game, String name) {

		super(game, name);

		// Set the background color
		setBackgroundColor(1f, 1f, 1f, 1f);
		
		// loadAssets also reads language. The atlas choice just below depends on that value, so
		// loadAssets must run first.
		loadAssets();
		canGoBack = true;

		if (language == 0) {
			itemAtlas = assetManager.get(buttonsPath, TextureAtlas.class);
		} else {
			itemAtlas = assetManager.get(buttonsVnPath, TextureAtlas.class);
		}

		textAtlas = assetManager.get(textAtlasPath, TextureAtlas.class);

		backgroundTexture = assetManager.get(shopBackgroundPath, Texture.class);

		pageItemCount = 0;

		coins = GameData.getInstance().getCoins();

		soundSetting = GameData.getInstance().getSound();

		musicSetting = GameData.getInstance().getMusic();
		
		if (musicSetting == 0) {
			BaseScreen.soundtrack.setLooping(true);
			BaseScreen.soundtrack.play();
		}

		// Initialize the core assets for the screen
		initBackground();
		buildButtons();

		
		// Both ad banners are hidden while the shop is open, but only when a controller exists and
		// reports a network.
		if (MainGame.getAdController() != null)
			if (MainGame.getAdController().isNetworkAvailable()) {
				MainGame.getAdController().setTopBannerVisible(false);
				MainGame.getAdController().setBottomBannerVisible(false);
			}

		// handle back button
		InputAdapter inputListener = new InputAdapter() {

			@Override
			public boolean keyDown(int keycode) {

				if ((keycode == Input.Keys.ESCAPE
						|| (keycode == Input.Keys.BACK && ShopScreen.this.getElapsedTime() > 0.5f)) && canGoBack == true) {

					// Cleared before the switch, so repeated Escape or Android back presses are
					// ignored. Escape skips only the half-second delay.
					canGoBack = false;

					if (soundSetting == 0)
						BaseScreen.clickSound.play();
					if (BaseScreen.soundtrack.isPlaying())
						BaseScreen.soundtrack.stop();
					getStage().clear();
					unloadAssets();

					Game nextScreen = new MenuScreen(getGame(), "Menu Screen");
					// A zero-length fadeOut drives the menu stage's alpha to 0 on its first
					// update, so the 0.2-second fadeIn starts from transparent.
					nextScreen.getStage().addAction(Actions.fadeOut(0.0f));
					AlphaAction outTransition = Actions.fadeOut(0.2f);
					AlphaAction inTransition = Actions.fadeIn(0.2f);
					getGame().switchScreen(ShopScreen.this, outTransition,
							nextScreen, inTransition, true);
				}

				// Returns false for every key. As the last processor in the multiplexer, this only
				// reports the key as unhandled.
				return false;
			}

		};

		InputMultiplexer multiplexer = new InputMultiplexer(getStage(), inputListener);
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true); // catch the back key
	}

	/**
	 * Passes both 1-based indices straight to GameData.getStatus.
	 */
	private int getItemState(int categoryIdx, int itemIdx) {
		return GameData.getInstance().getStatus(categoryIdx, itemIdx);
	}

	/**
	 * Rebuilds the list for a 1-based category on every visit. Each item gets its own table row of
	 * 1086 by 146, with 68 units of left and right padding and 10 of top and bottom. A row
	 * therefore spans 1222 design units, the scroll pane's width.
	 */
	private void buildItemGrid(int categoryIdx) {

		itemTable = new Table();
		itemTable.top().left()
				.pad(0 * scaleY, 0 * scaleX, 0 * scaleY, 0 * scaleX);
		itemTable.setPosition(0, 0);

		pageItemCount = getItemCount(categoryIdx);

		// Replaces any row built on an earlier visit, so refreshItem reaches only the items from
		// the latest build of this category.
		shopItems[categoryIdx - 1] = new ShopItem[pageItemCount];

		for (int r = 0; r < pageItemCount; r++) {
			shopItems[categoryIdx - 1][r] = new ShopItem(this,
					textAtlas, itemAtlas, categoryIdx, r + 1, largeFont,
					smallFont,
					getItemName(categoryIdx, r + 1), getItemIcon(categoryIdx, r + 1),
					getItemCost(categoryIdx, r + 1), getItemState(categoryIdx, r + 1),
					0, 0);

			itemTable.add(shopItems[categoryIdx - 1][r])
					.size(1086 * scaleX, 146 * scaleY)
					.pad(10 * scaleY, 68 * scaleX, 10 * scaleY,
							68 * scaleX);

			itemTable.row();
		}

		scrollPane = new ScrollPane(
				itemTable, skin);
		
		scrollPane.setColor(Color.GRAY);
		// Horizontal scrolling is disabled and vertical scrolling is kept, with no overscroll
		// bounce at either end.
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setOverscroll(false, false);
		scrollPane.setSize(1222 * scaleX, 400 * scaleY);
		// Subtracting half the 1222-unit width centres the pane. At scale 1 on a 1280-wide screen,
		// x is 640 - 611 = 29.
		scrollPane.setPosition(ScreenMetrics.width / 2
				- scrollPane.getWidth() / 2, 20 * scaleY);

		getStage().addActor(scrollPane);
	}

	private int getItemCount(int categoryIdx) {

		// The item count for a category is the length of its itemPrices row. itemNames and
		// itemFileNames need at least as many entries in that row, or the name and icon lookups
		// throw.
		return GameConfig.itemPrices[categoryIdx - 1].length;
	}

	/**
	 * This lookup and the two below shift both indices down by one, so category 1, item 1 reads
	 * element [0][0].
	 */
	private int getItemCost(int categoryIdx, int itemIdx) {
		return GameConfig.itemPrices[categoryIdx - 1][itemIdx - 1];
	}

	private String getItemName(int categoryIdx, int itemIdx) {

		return GameConfig.itemNames[categoryIdx - 1][itemIdx - 1];
	}

	private String getItemIcon(int categoryIdx, int itemIdx) {

		return GameConfig.itemFileNames[categoryIdx - 1][itemIdx - 1];
	}

	/**
	 * Each case from 1 to 4 sets the press region on the matching tab and the plain region on the
	 * other three.
	 */
	private void highlightTab(int tab) {

		switch (tab) {
		default:
			sneakerTabButton.setRegion(
					itemAtlas.findRegion("btn-sneaker"),
					true);

			glassesTabButton.setRegion(itemAtlas.findRegion("btn-glasses-press"),
					true);
			hatTabButton.setRegion(itemAtlas.findRegion("btn-hat-press"), true);
			powerTabButton.setRegion(itemAtlas.findRegion("btn-power-press"), true);
			break;

		case 1:
			sneakerTabButton.setRegion(itemAtlas.findRegion("btn-sneaker-press"),
					true);
			glassesTabButton.setRegion(itemAtlas.findRegion("btn-glasses"), true);
			hatTabButton.setRegion(itemAtlas.findRegion("btn-hat"), true);
			powerTabButton.setRegion(itemAtlas.findRegion("btn-power"), true);
			break;

		case 2:
			sneakerTabButton.setRegion(itemAtlas.findRegion("btn-sneaker"), true);
			glassesTabButton.setRegion(itemAtlas.findRegion("btn-glasses-press"),
					true);
			hatTabButton.setRegion(itemAtlas.findRegion("btn-hat"), true);
			powerTabButton.setRegion(itemAtlas.findRegion("btn-power"), true);
			break;

		case 3:
			sneakerTabButton.setRegion(itemAtlas.findRegion("btn-sneaker"), true);
			glassesTabButton.setRegion(itemAtlas.findRegion("btn-glasses"), true);
			hatTabButton.setRegion(itemAtlas.findRegion("btn-hat-press"), true);
			powerTabButton.setRegion(itemAtlas.findRegion("btn-power"), true);
			break;

		case 4:
			sneakerTabButton.setRegion(itemAtlas.findRegion("btn-sneaker"), true);
			glassesTabButton.setRegion(itemAtlas.findRegion("btn-glasses"), true);
			hatTabButton.setRegion(itemAtlas.findRegion("btn-hat"), true);
			powerTabButton.setRegion(itemAtlas.findRegion("btn-power-press"), true);
			break;
		}

	}

	/**
	 * Removes the current list and quantity dialog first, so at most one body built here is on the
	 * stage at a time. Pages below 4 build a list for that category; page 4 or above opens a
	 * QuantityDialog.
	 */
	public void showPage(int page) {
		if (scrollPane != null)
			scrollPane.remove();

		if (quantityDialog != null)
			quantityDialog.remove(); // remove from stage

		if (page < 4) {
			buildItemGrid(page); // add to stage after

		} else {
			// build the quantity dialog
			int maxCount = GameData.getInstance().getCoins()
					/ GameConfig.lifePrice;
			quantityDialog = new QuantityDialog(this, itemAtlas, textAtlas,
					largeFont, smallFont, maxCount);
			quantityDialog.show();
		}

	}

	/**
	 * Updates the cached total and the label text. x is then recomputed from getWidth() after the
	 * new text is set.
	 */
	public void setCoins(int val) {
		coins = val;

		coinLabel.setText("" + coins);
		// If the new text is 60 units wide at scale 1, x becomes 1075 - 30 = 1045. This keeps the
		// number centred on 1075 as its digit count changes.
		coinLabel.setPosition(1075 * scaleX - coinLabel.getWidth() / 2, 465
				* scaleY);

	}

	/**
	 * Unlike buildItemGrid, categoryIdx and itemIdx here are 0-based. Row categoryIdx must already
	 * have been built by a visit to that tab, otherwise it is null.
	 */
	public void refreshItem(int categoryIdx, int itemIdx) {
		// Indexes shopItems directly, so both indices must fall inside a row already built by
		// buildItemGrid.
		shopItems[categoryIdx][itemIdx].toggleUseState();

	}

	@Override
	public void render(float delta) {
		super.render(delta);
	}

	@Override
	public void dispose() {

		super.dispose();

		if (null != backgroundTexture) {
			backgroundTexture.dispose();
		}

		// The skin was created outside assetManager, so it is disposed here on its own.
		if (null != skin) {
			skin.dispose();
		}


		// Disposing the manager also disposes whatever it still holds, for the case where no
		// unloadAssets ran before dispose.
		if (null != assetManager) {
			assetManager.dispose();
		}

		// dispose the stage and unload all the assets
		if (getStage() != null) {
			getStage().getRoot().setVisible(false);
			getStage().clear();
			getStage().getRoot().remove();

			disposeResources();
			System.gc();
		}
	}


	public void loadAssets() {

		// language is stored in the field, so unloadAssets later releases the same button atlas
		// that loads here.
		language = GameData.getInstance().getLanguage();

		if (language == 0) {
			assetManager.load(buttonsPath, TextureAtlas.class);
		} else {
			assetManager.load(buttonsVnPath, TextureAtlas.class);
		}
		assetManager.load(textAtlasPath, TextureAtlas.class);
		assetManager.load(shopBackgroundPath, Texture.class);

		// Blocks until all three assets are loaded, which the get calls in the constructor
		// require.
		assetManager.finishLoading();
	}

	/**
	 * Uses the language stored by loadAssets to unload exactly the button atlas that was loaded.
	 */
	public void unloadAssets() {
		if (language == 0) {
			assetManager.unload(buttonsPath);
		} else {
			assetManager.unload(buttonsVnPath);
		}
		assetManager.unload(textAtlasPath);
		assetManager.unload(shopBackgroundPath);
	}

	public void initBackground() {
		// initiate the background
		setBackground(new TextureRegion(backgroundTexture));

	}

	public void buildButtons() {

		largeFont = new Label.LabelStyle();
		// Both fonts come from the game's shared manager, not this screen's, so unloadAssets
		// leaves them loaded. setScale changes the font data shared by every holder of these
		// BitmapFonts.
		largeFont.font = getAssetManager().get(
				"font/JANDAMANATEESOLID50.fnt",
				BitmapFont.class);
		largeFont.font.getData().setScale(ScreenMetrics.getScale());

		smallFont = new Label.LabelStyle();
		smallFont.font = getAssetManager().get(
				"font/JANDAMANATEESOLID35.fnt",
				BitmapFont.class);
		smallFont.font.getData().setScale(ScreenMetrics.getScale());

		// The skin supplies the ScrollPane style. It and its atlas are created directly and are
		// not tracked by assetManager.
		skin = new Skin(
				Gdx.files.internal("skin/uiskin.json"),
				new TextureAtlas("skin/uiskin.atlas"));

		// Three rows, one for each list category. This array, the fonts and the skin must all
		// exist before showPage(1) builds the first list.
		shopItems = new ShopItem[3][];

		// Page 1 is built before the tabs exist, which works because showPage never touches them.
		// The sneaker tab is created with its press region to match.
		showPage(1); // default

		// list of categories

		sneakerTabButton = new ButtonActor(100, 100, itemAtlas
				.findRegion("btn-sneaker-press"), true);
		sneakerTabButton.setSize(204 * scaleX, 94 * scaleY);
		sneakerTabButton.setPosition(58 * scaleX, 459 * scaleY);
		sneakerTabButton.addListener(new ClickListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
									 int button) {

				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
									  int button) {

				// The tabs read the sound setting on every click, while the back handlers use the
				// soundSetting cached in the constructor.
				if (GameData.getInstance().getSound() == 0)
					BaseScreen.clickSound.play();

				highlightTab(1);
				// Tab clicks repaint the highlight first, then replace the body through showPage.
				showPage(1);

				return super.touchDown(event, x, y, pointer, button);
			}

		});
		getStage().addActor(sneakerTabButton);

		glassesTabButton = new ButtonActor(100, 100, itemAtlas
				.findRegion("btn-glasses"), true);
		glassesTabButton.setSize(204 * scaleX, 94 * scaleY);
		glassesTabButton.setPosition(272 * scaleX, 459 * scaleY);
		glassesTabButton.addListener(new ClickListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
									 int button) {

				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
									  int button) {

				if (GameData.getInstance().getSound() == 0)
					BaseScreen.clickSound.play();

				highlightTab(2);
				showPage(2);

				return super.touchDown(event, x, y, pointer, button);
			}

		});
		getStage().addActor(glassesTabButton);

		hatTabButton = new ButtonActor(100, 100, itemAtlas.findRegion("btn-hat"),
				true);
		hatTabButton.setSize(204 * scaleX, 94 * scaleY);
		hatTabButton.setPosition(496 * scaleX, 459 * scaleY);
		hatTabButton.addListener(new ClickListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
									 int button) {

				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
									  int button) {

				if (GameData.getInstance().getSound() == 0)
					BaseScreen.clickSound.play();

				// The hat tab does not call showPage. It opens a PurchaseDialog and removes the
				// grid and quantity panel itself, leaving scrollPane and quantityDialog pointing at the
				// removed actors.
				highlightTab(3);

				// show the purchase dialog
				PurchaseDialog purchaseDialog = new PurchaseDialog(ShopScreen.this,
						itemAtlas, textAtlas, smallFont, 2, 1, 1);

				if (scrollPane != null)
					scrollPane.remove();

				if (quantityDialog != null)
					quantityDialog.remove(); // remove from stage

				purchaseDialog.show();

				return super.touchDown(event, x, y, pointer, button);
			}

		});
		getStage().addActor(hatTabButton);

		powerTabButton = new ButtonActor(100, 100, itemAtlas.findRegion("btn-power"),
				true);
		powerTabButton.setSize(204 * scaleX, 94 * scaleY);
		powerTabButton.setPosition(722 * scaleX, 459 * scaleY);
		powerTabButton.addListener(new ClickListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
									 int button) {

				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
									  int button) {

				if (GameData.getInstance().getSound() == 0)
					BaseScreen.clickSound.play();

				highlightTab(4);
				showPage(4);

				return super.touchDown(event, x, y, pointer, button);
			}

		});
		getStage().addActor(powerTabButton);

		backButton = new ButtonActor(100, 100,
				itemAtlas.findRegion("btn-back"), true);

		backButton.setSize(190 * scaleX, 102 * scaleY);
		backButton.setPosition(14 * scaleX, 614 * scaleY);
		backButton.addListener(new ClickListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
									 int button) {

				super.touchUp(event, x, y, pointer, button);

			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
									  int button) {

				if (soundSetting == 0)
					BaseScreen.clickSound.play();
				if (BaseScreen.soundtrack.isPlaying())
					BaseScreen.soundtrack.stop();

				// Resets the button to its plain region before the stage is cleared.
				backButton.setRegion(
						itemAtlas.findRegion("btn-back"), true);

				getStage().clear();
				unloadAssets();

				Game nextScreen = new MenuScreen(getGame(),
						"Menu Screen");
				nextScreen.getStage().addAction(Actions
						.fadeOut(0.0f));
				AlphaAction outTransition = Actions
						.fadeOut(0.2f);
				AlphaAction inTransition = Actions
						.fadeIn(0.2f);

				getGame().switchScreen(ShopScreen.this, outTransition,
						nextScreen, inTransition, true);

				return super.touchDown(event, x, y, pointer, button);
			}

		});
		getStage().addActor(backButton);

		// The label starts from the coins value read in the constructor; later totals arrive
		// through setCoins.
		coinLabel = new Label(""
				+ coins, largeFont);

		coinLabel.setColor(Color.YELLOW);
		// Uses the same formula as setCoins: x subtracts half of coinLabel.getWidth() from 1075 * scaleX.
		// Keep the two in step.
		coinLabel.setPosition(1075 * scaleX - coinLabel.getWidth() / 2, 465
				* scaleY);
		getStage().addActor(coinLabel);

		// display the title
		if (language == 0) {
			titleButton = new ButtonActor(100, 100, textAtlas
					.findRegion("text-shop"), true);
		} else{
			titleButton = new ButtonActor(100, 100, textAtlas
					.findRegion("text-shop-tv"), true);
		}
		titleButton.setSize(516 * scaleX, 101 * scaleY);
		// Half the 516-unit width is subtracted to centre the title. At scale 1 on a 1280-wide
		// screen, x is 640 - 258 = 382.
		titleButton.setPosition(ScreenMetrics.width / 2 - titleButton.getWidth()
				/ 2, 610 * scaleY);
		getStage().addActor(titleButton);

	}
}
