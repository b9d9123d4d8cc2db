package vn.galsario.runner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.f.a.a.b;
import com.badlogic.gdx.f.a.c.c;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.framework.core.game.BaseGame;
import com.framework.core.screen.Game;
import com.framework.core.settings.ScreenMetrics;
import com.framework.core.ui.button.ButtonActor;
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
	private int pageItemCount, coins;
	private ShopItem[][] shopItems;

	private Table itemTable;
	private ScrollPane scrollPane;
	private ButtonActor backButton, titleButton, sneakerTabButton, glassesTabButton,
			hatTabButton, powerTabButton;
	private Label.LabelStyle largeFont, smallFont;
	private Skin skin;
	private Label coinLabel;

	private QuantityDialog pagePanel;

	private String shopBackgroundPath = "shop/shopbg.png";
	private String buttonsPath = "shop/shopbutons.txt";
	private String buttonsVnPath = "shop/shopbutonsvn.txt";
	private String textAtlasPath = "shop/shop.txt";

	AssetManager assetManager = new AssetManager();

	private TextureAtlas textAtlas, itemAtlas;
	private boolean canGoBack = false;
	private int adState, musicState, language;
	private Texture backgroundTexture;

	// Constructor
	public ShopScreen(BaseGame game, String name) {

		super(game, name);

		// Set the background color
		setBackgroundColor(1f, 1f, 1f, 1f);
		
		loadAssets();
		canGoBack = true;

		// language is set inside loadAssets, so this branch must stay after that call. Before it
		// the field is still 0, and buttonsPath would be chosen whatever the stored setting.
		if (language == 0) {
			itemAtlas = assetManager.a(buttonsPath, TextureAtlas.class);
		} else {
			itemAtlas = assetManager.a(buttonsVnPath, TextureAtlas.class);
		}

		textAtlas = assetManager.a(textAtlasPath, TextureAtlas.class);

		backgroundTexture = assetManager.a(shopBackgroundPath, Texture.class);

		pageItemCount = 0;

		coins = GameData.getInstance().getCoins();

		adState = GameData.getInstance().getSound();

		musicState = GameData.getInstance().getMusic();
		
		if (musicState == 0) {
			BaseScreen.MusicPlayer.a(true);
			BaseScreen.MusicPlayer.a();
		}

		// Initialize the core assets for the screen
		initBackground();
		buildButtons();

		
		// Both ad calls pass false and run only when an ad handler exists and reports that it is
		// ready.
		if (MainGame.getAdHandler() != null)
			if (MainGame.getAdHandler().isAdReady()) {
				MainGame.getAdHandler().showBanner(false);
				MainGame.getAdHandler().showInterstitial(false);
			}

		// handle back button
		InputAdapter inputListener = new InputAdapter() {

			@Override
			public boolean a(int keycode) {

				// 131 = Escape, 4 = Android back
				if (keycode == 131
						|| (keycode == 4 && ShopScreen.this.getElapsedTime() > 0.5f && canGoBack == true)) {

					// Cleared before the switch, so repeated Android back presses are ignored.
					// Escape skips this flag and the half-second delay.
					canGoBack = false;

					if (adState == 0)
						BaseScreen.SoundPlayer2.a();
					if (BaseScreen.MusicPlayer.d())
						BaseScreen.MusicPlayer.b();
					getStage().d();
					unloadAssets();

					Game nextScreen = new MenuScreen(getGame(), "Menu Screen");
					nextScreen.getStage().a(Actions.c(0.0f));
					b outTransition = Actions.c(0.2f);
					b inTransition = Actions.d(0.2f);
					getGame().switchScreen(ShopScreen.this, outTransition,
							nextScreen, inTransition, true);
				}

				// Every key is reported as unhandled by this listener.
				return false;
			}

		};

		// The stage comes first, so it gets each event before the key listener.
		InputMultiplexer multiplexer = new InputMultiplexer(getStage(), inputListener);
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.a(true); // catch the back key
	}

	private int getItemState(int t, int c) {
		int state = GameData.getInstance().getStatus(t, c);
		return state;
	}

	/**
	 * categoryIdx is 1-based and must be 1 to 3. shopItems has three rows, and a value of 0 would
	 * index row -1.
	 */
	private void buildItemGrid(int categoryIdx) {

		itemTable = new Table();
		itemTable.F().G()
				.d(0 * scaleY, 0 * scaleX, 0 * scaleY, 0 * scaleX);
		itemTable.a(0, 0);

		pageItemCount = getItemCount(categoryIdx);

		// Reopening a tab replaces that category's row, so the ShopItems built on an earlier visit
		// are dropped.
		shopItems[categoryIdx - 1] = new ShopItem[pageItemCount];

		for (int r = 0; r < pageItemCount; r++) {
			// The item indexes passed on are 1-based (r + 1), matching the lookups below that
			// subtract 1.
			shopItems[categoryIdx - 1][r] = new ShopItem(this,
					textAtlas, itemAtlas, categoryIdx, r + 1, largeFont,
					smallFont,
					getItemName(categoryIdx, r + 1), getItemIcon(categoryIdx, r + 1),
					getItemCost(categoryIdx, r + 1), getItemState(categoryIdx, r + 1),
					0, 0);

			itemTable.d(shopItems[categoryIdx - 1][r])
					.a(1086 * scaleX, 146 * scaleY)
					.a(10 * scaleY, 68 * scaleX, 10 * scaleY,
							68 * scaleX);

			itemTable.E();
		}

		scrollPane = new ScrollPane(
				itemTable, skin);
		
		scrollPane.a(Color.c);
		scrollPane.b(true, false);
		scrollPane.c(false, false);
		scrollPane.b(1222 * scaleX, 400 * scaleY);
		scrollPane.a(ScreenMetrics.screenWidth / 2
				- scrollPane.k() / 2, 20 * scaleY);

		getStage().b(scrollPane);
	}

	private int getItemCount(int categoryIdx) {

		// The item count for a category is the length of its scoreThresholds row. itemNames and
		// itemFileNames need at least as many entries in that row, or the name and icon lookups
		// throw.
		int count = GameConfig.scoreThresholds[categoryIdx - 1].length;

		return count;
	}

	private int getItemCost(int categoryIdx, int itemIdx) {
		int cost = GameConfig.scoreThresholds[categoryIdx - 1][itemIdx - 1];
		return cost;
	}

	private String getItemName(int categoryIdx, int itemIdx) {

		return GameConfig.itemNames[categoryIdx - 1][itemIdx - 1];
	}

	private String getItemIcon(int categoryIdx, int itemIdx) {

		return GameConfig.itemFileNames[categoryIdx - 1][itemIdx - 1];
	}

	/**
	 * Values 1 to 4 give the matching tab its "-press" region and the other tabs their plain one.
	 */
	private void highlightTab(int c) {

		switch (c) {
		default:
			sneakerTabButton.setTextureRegion(
					itemAtlas.a("btn-sneaker"),
					true);

			glassesTabButton.setTextureRegion(itemAtlas.a("btn-glasses-press"),
					true);
			hatTabButton.setTextureRegion(itemAtlas.a("btn-hat-press"), true);
			powerTabButton.setTextureRegion(itemAtlas.a("btn-power-press"), true);
			break;

		case 1:
			sneakerTabButton.setTextureRegion(itemAtlas.a("btn-sneaker-press"),
					true);
			glassesTabButton.setTextureRegion(itemAtlas.a("btn-glasses"), true);
			hatTabButton.setTextureRegion(itemAtlas.a("btn-hat"), true);
			powerTabButton.setTextureRegion(itemAtlas.a("btn-power"), true);
			break;

		case 2:
			sneakerTabButton.setTextureRegion(itemAtlas.a("btn-sneaker"), true);
			glassesTabButton.setTextureRegion(itemAtlas.a("btn-glasses-press"),
					true);
			hatTabButton.setTextureRegion(itemAtlas.a("btn-hat"), true);
			powerTabButton.setTextureRegion(itemAtlas.a("btn-power"), true);
			break;

		case 3:
			sneakerTabButton.setTextureRegion(itemAtlas.a("btn-sneaker"), true);
			glassesTabButton.setTextureRegion(itemAtlas.a("btn-glasses"), true);
			hatTabButton.setTextureRegion(itemAtlas.a("btn-hat-press"), true);
			powerTabButton.setTextureRegion(itemAtlas.a("btn-power"), true);
			break;

		case 4:
			sneakerTabButton.setTextureRegion(itemAtlas.a("btn-sneaker"), true);
			glassesTabButton.setTextureRegion(itemAtlas.a("btn-glasses"), true);
			hatTabButton.setTextureRegion(itemAtlas.a("btn-hat"), true);
			powerTabButton.setTextureRegion(itemAtlas.a("btn-power-press"), true);
			break;
		}

	}

	public void showPage(int c) {
		if (scrollPane != null)
			scrollPane.z();

		if (pagePanel != null)
			pagePanel.z(); // remove from stage

		// Values below 4 build an item grid; 4 and above show the QuantityDialog instead.
		if (c < 4) {
			buildItemGrid(c); // add to stage after

		} else {
			// build the quantity dialog
			int fullTurnCount = GameData.getInstance().getCoins()
					/ GameConfig.maxCoins;
			pagePanel = new QuantityDialog(this, itemAtlas, textAtlas,
					largeFont, smallFont, fullTurnCount);
			pagePanel.show();
		}

	}

	/**
	 * Updates the cached total and the label text. x is then recomputed from k() after the new
	 * text is set.
	 */
	public void setCoins(int val) {
		coins = val;

		coinLabel.a("" + coins);
		coinLabel.a(1075 * scaleX - coinLabel.k() / 2, 465
				* scaleY);

	}

	/**
	 * Unlike buildItemGrid, c and idx here are 0-based. Row c must already have been built by a
	 * visit to that tab, otherwise it is null.
	 */
	public void refreshItem(int c, int idx) {
		shopItems[c][idx].toggleUseState();

	}

	@Override
	public void render(float delta) {
		super.render(delta);
	}

	@Override
	public void dispose() {

		super.dispose();

		if (null != backgroundTexture) {
			backgroundTexture.c();
		}


		if (null != assetManager) {
			assetManager.c();
		}

		// dispose the stage and unload all the assets
		if (getStage() != null) {
			getStage().i().a(false);
			getStage().d();
			getStage().i().a();

			cleanUp();
			System.gc();
		}
	}


	public void loadAssets() {

		// language is fixed here for the life of the screen, so unloadAssets hands back the same
		// button atlas path that was loaded.
		language = GameData.getInstance().getLanguage();

		if (language == 0) {
			assetManager.b(buttonsPath, TextureAtlas.class);
		} else {
			assetManager.b(buttonsVnPath, TextureAtlas.class);
		}
		assetManager.b(textAtlasPath, TextureAtlas.class);
		assetManager.b(shopBackgroundPath, Texture.class);

		assetManager.b();
	}

	public void unloadAssets() {
		if (language == 0) {
			assetManager.b(buttonsPath);
		} else {
			assetManager.b(buttonsVnPath);
		}
		assetManager.b(textAtlasPath);
		assetManager.b(shopBackgroundPath);
	}

	public void initBackground() {
		// initiate the background
		setBackgroundTexture(new n(backgroundTexture));

	}

	public void buildButtons() {

		// Fonts and skin are set up first because showPage(1) below passes them to every ShopItem
		// and to the ScrollPane.
		largeFont = new Label.LabelStyle();
		// Fonts come from getAssets(), not this screen's assetManager, so unloadAssets does not
		// list them.
		largeFont.font = getAssets().a(
				"font/JANDAMANATEESOLID50.fnt",
				BitmapFont.class);
		largeFont.font.i().a(ScreenMetrics.getFontScale());

		smallFont = new Label.LabelStyle();
		smallFont.font = getAssets().a(
				"font/JANDAMANATEESOLID35.fnt",
				BitmapFont.class);
		smallFont.font.i().a(ScreenMetrics.getFontScale());

		// This atlas is built directly rather than through assetManager, so loadAssets and
		// unloadAssets do not list it.
		skin = new Skin(
				Gdx.files.b("skin/uiskin.json"),
				new TextureAtlas("skin/uiskin.atlas"));

		// There are three rows, one per grid category 1 to 3. Rows stay null until showPage builds
		// them, and this array must exist before the showPage(1) call below.
		shopItems = new ShopItem[3][];

		// This runs before the tab buttons exist, which works because showPage does not touch
		// them.
		showPage(1); // default

		// list of categories

		sneakerTabButton = new ButtonActor(100, 100, itemAtlas
				.a("btn-sneaker-press"), true);
		sneakerTabButton.b(204 * scaleX, 94 * scaleY);
		sneakerTabButton.a(58 * scaleX, 459 * scaleY);
		sneakerTabButton.a(new c() {

			@Override
			public void b(InputEvent event, float x, float y, int pointer,
									 int button) {

				super.b(event, x, y, pointer, button);
			}

			@Override
			public boolean a(InputEvent event, float x, float y, int pointer,
									  int button) {

				// The tabs read the sound setting on every click, while the back handlers use the
				// adState cached in the constructor.
				if (GameData.getInstance().getSound() == 0)
					BaseScreen.SoundPlayer2.a();

				highlightTab(1);
				showPage(1);

				return super.a(event, x, y, pointer, button);
			}

		});
		getStage().b(sneakerTabButton);

		glassesTabButton = new ButtonActor(100, 100, itemAtlas
				.a("btn-glasses"), true);
		glassesTabButton.b(204 * scaleX, 94 * scaleY);
		glassesTabButton.a(272 * scaleX, 459 * scaleY);
		glassesTabButton.a(new c() {

			@Override
			public void b(InputEvent event, float x, float y, int pointer,
									 int button) {

				super.b(event, x, y, pointer, button);
			}

			@Override
			public boolean a(InputEvent event, float x, float y, int pointer,
									  int button) {

				if (GameData.getInstance().getSound() == 0)
					BaseScreen.SoundPlayer2.a();

				highlightTab(2);
				showPage(2);

				return super.a(event, x, y, pointer, button);
			}

		});
		getStage().b(glassesTabButton);

		hatTabButton = new ButtonActor(100, 100, itemAtlas.a("btn-hat"),
				true);
		hatTabButton.b(204 * scaleX, 94 * scaleY);
		hatTabButton.a(496 * scaleX, 459 * scaleY);
		hatTabButton.a(new c() {

			@Override
			public void b(InputEvent event, float x, float y, int pointer,
									 int button) {

				super.b(event, x, y, pointer, button);
			}

			@Override
			public boolean a(InputEvent event, float x, float y, int pointer,
									  int button) {

				if (GameData.getInstance().getSound() == 0)
					BaseScreen.SoundPlayer2.a();

				// The hat tab does not call showPage. It opens a PurchaseDialog and removes the
				// grid and quantity panel itself, leaving scrollPane and pagePanel pointing at the
				// removed actors.
				highlightTab(3);

				// show the purchase dialog
				PurchaseDialog plateDialog = new PurchaseDialog(ShopScreen.this,
						itemAtlas, textAtlas, smallFont, 2, 1, 1);

				if (scrollPane != null)
					scrollPane.z();

				if (pagePanel != null)
					pagePanel.z(); // remove from stage

				plateDialog.show();

				return super.a(event, x, y, pointer, button);
			}

		});
		getStage().b(hatTabButton);

		powerTabButton = new ButtonActor(100, 100, itemAtlas.a("btn-power"),
				true);
		powerTabButton.b(204 * scaleX, 94 * scaleY);
		powerTabButton.a(722 * scaleX, 459 * scaleY);
		powerTabButton.a(new c() {

			@Override
			public void b(InputEvent event, float x, float y, int pointer,
									 int button) {

				super.b(event, x, y, pointer, button);
			}

			@Override
			public boolean a(InputEvent event, float x, float y, int pointer,
									  int button) {

				if (GameData.getInstance().getSound() == 0)
					BaseScreen.SoundPlayer2.a();

				highlightTab(4);
				// 4 is not below 4, so this takes the QuantityDialog branch of showPage.
				showPage(4);

				return super.a(event, x, y, pointer, button);
			}

		});
		getStage().b(powerTabButton);

		backButton = new ButtonActor(100, 100,
				itemAtlas.a("btn-back"), true);

		backButton.b(190 * scaleX, 102 * scaleY);
		backButton.a(14 * scaleX, 614 * scaleY);
		backButton.a(new c() {

			@Override
			public void b(InputEvent event, float x, float y, int pointer,
									 int button) {

				super.b(event, x, y, pointer, button);

			}

			@Override
			public boolean a(InputEvent event, float x, float y, int pointer,
									  int button) {

				if (adState == 0)
					BaseScreen.SoundPlayer2.a();
				if (BaseScreen.MusicPlayer.d())
					BaseScreen.MusicPlayer.b();

				backButton.setTextureRegion(
						itemAtlas.a("btn-back"), true);

				getStage().d();
				unloadAssets();

				Game nextScreen = new MenuScreen(getGame(),
						"Menu Screen");
				nextScreen.getStage().a(Actions
						.c(0.0f));
				b outTransition = Actions
						.c(0.2f);
				b inTransition = Actions
						.d(0.2f);

				getGame().switchScreen(ShopScreen.this, outTransition,
						nextScreen, inTransition, true);

				return super.a(event, x, y, pointer, button);
			}

		});
		getStage().b(backButton);

		// setCoins writes to coinLabel, so it must not be called before this line has run.
		coinLabel = new Label(""
				+ coins, largeFont);

		coinLabel.a(Color.s);
		// Uses the same formula as setCoins: x subtracts half of coinLabel.k() from 1075 * scaleX.
		// Keep the two in step.
		coinLabel.a(1075 * scaleX - coinLabel.k() / 2, 465
				* scaleY);
		getStage().b(coinLabel);

		// display the title
		if (language == 0) {
			titleButton = new ButtonActor(100, 100, textAtlas
					.a("text-shop"), true);
		} else{
			titleButton = new ButtonActor(100, 100, textAtlas
					.a("text-shop-tv"), true);
		}
		titleButton.b(516 * scaleX, 101 * scaleY);
		titleButton.a(ScreenMetrics.screenWidth / 2 - titleButton.k()
				/ 2, 610 * scaleY);
		getStage().b(titleButton);

	}
}
