/*
 * Builds a runner screen with two ground tiles that take turns scrolling, two cloud layers, a
 * shadow overlay, a banner, a shoe sprite, the player, two arrow images and a back button. The
 * constructor loads every asset synchronously and then fetches it. It reads the sound, music and
 * language settings, adds the actors, and sends input to the stage first and a back-key adapter
 * second. Touch and release on the left or right half of the screen drive the player and shoes
 * through jump, roll and run states. Each frame moves an off-screen tile to the right of the other
 * one. Leaving by the back key or the back button stops the soundtrack, clears the stage, unloads
 * the assets and switches to MenuScreen with 0.2 s fades.
 */
package vn.galsario.runner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.game.engine.app.BaseGame;
import com.game.engine.actor.ui.ButtonActor;
import com.game.engine.screen.Game;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.MainGame;
import vn.galsario.game.config.GameConfig;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.sprite.AutoRunner;
import vn.galsario.sprite.BannerActor;
import vn.galsario.sprite.CloudLayer;
import vn.galsario.sprite.GroundTile;
import vn.galsario.sprite.RunnerActor;

public class RunnerScreen3 extends Game
{

	/**
	 * Field initializers run in textual order, so these scale factors are already set when
	 * scrollSpeed below is computed.
	 */
	private float scaleX = ScreenMetrics.getScaleX(), scaleY = ScreenMetrics.getScaleY();

	// Atlas
	private TextureAtlas uiAtlas, elementsAtlas, runnerAtlas, shoeAtlas, bannerAtlas;

	// Texture
	private String backgroundPath = "play/playbg.png";

	// Atlas
	private String guideTextPath = "tutorial/guid.txt";
	private String elementsPath = "play/elements.txt";
	private String bannerPath = "other/banner.txt";

	private Group groundGroup = new Group(), cloudGroup = new Group();
	/**
	 * GameConfig.scrollSpeed is negative, so this is too: -550 at scaleX 1, -1100 at scaleX 2.
	 */
	private float scrollSpeed = GameConfig.scrollSpeed * scaleX;
	private ButtonActor shadowImage, leftArrow, rightArrow;
	private GroundTile firstTile, secondTile, swapTile;
	private RunnerActor player;
	private AutoRunner shoes;
	private CloudLayer cloudA, cloudB;
	/**
	 * touchedDown is set on every touch-down and cleared on touch-up. dropping is true only while
	 * a right-half touch that began in DROPING is held.
	 */
	private boolean touchedDown = false, dropping = false;
	private Texture backgroundTexture;
	/**
	 * For soundFlag and musicFlag, a value of 0 means play. language picks the image regions in
	 * setupActors.
	 */
	private int soundFlag, musicFlag, language;
	private BannerActor banner;
	private ButtonActor backButton;

	/**
	 * Owns every texture and atlas this screen fetches. unloadRunnerAssets and dispose release
	 * them.
	 */
	AssetManager assetManager = new AssetManager();

	public RunnerScreen3(BaseGame context, String name)
	{
		super(context, name);
		setBackgroundColor(1, 1, 1, 1);
		// Must run before the get calls below, since AssetManager.get throws for an asset that has
		// not finished loading.
		loadAssets();
		// Field initializers run before the constructor body, so the false at the declaration of
		// canGoBack is already applied and this true stays.
		canGoBack = true;
		uiAtlas = assetManager.get(guideTextPath, TextureAtlas.class);
		elementsAtlas = assetManager.get(elementsPath, TextureAtlas.class);
		runnerAtlas = assetManager.get("runner/runner.txt", TextureAtlas.class);
		shoeAtlas = assetManager.get("runner/giay00.txt", TextureAtlas.class);
		bannerAtlas = assetManager.get(bannerPath, TextureAtlas.class);
		backgroundTexture = assetManager.get(backgroundPath, Texture.class);
		soundFlag = GameData.getInstance().getSound();
		musicFlag = GameData.getInstance().getMusic();
		// Language 0 selects the plain arrow and back regions in setupActors, any other value the
		// "-tv" ones.
		language = GameData.getInstance().getLanguage();
		if (musicFlag == 0)
		{
			BaseScreen.soundtrack.setLooping(true);
			BaseScreen.soundtrack.play();
		}

		addBackground();
		setupActors();
		setupTouchControls();

		// backbutton on android device
		InputAdapter inputAdapter = new InputAdapter()
		{
			@Override
			public boolean keyDown(int keycode)
			{
				// && binds tighter than ||, so ESCAPE acts at any time, while BACK needs more than
				// 0.5 s of elapsed time. Both also need canGoBack.
				if ((keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK && getElapsedTime() > 0.5f) && canGoBack)
				{
					// Cleared first, so a second key press during the fade cannot start another
					// screen switch.
					canGoBack = false;
					if (soundFlag == 0)
					{
						BaseScreen.clickSound.play();
					}
					if (BaseScreen.soundtrack.isPlaying())
					{
						BaseScreen.soundtrack.stop();
					}
					// The stage is cleared before the atlases it draws from are unloaded.
					getStage().clear();
					unloadRunnerAssets();
					MenuScreen menu = new MenuScreen(getGame(), "Menu Screen");
					AlphaAction fadeOut = Actions.fadeOut(0.2f);
					AlphaAction fadeIn = Actions.fadeIn(0.2f);
					getGame().switchScreen(RunnerScreen3.this, fadeOut, menu, fadeIn, true);
				}
				return false; // return to the next processor if current processor ignored it
			}
		};

		// InputMultiplexer offers each event to the stage first and passes it to the key adapter
		// only when the stage returns false.
		InputMultiplexer inputMux = new InputMultiplexer(getStage(), inputAdapter);
		Gdx.input.setInputProcessor(inputMux);
		// Without this call, Android handles BACK itself and keyDown never sees it.
		Gdx.input.setCatchBackKey(true);
	}

	private boolean canGoBack = false;

	private void setupTouchControls()
	{
		getStage().addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				touchedDown = true;
				// A touch exactly at width/2 matches neither half. With width 1280, x = 640
				// changes nothing.
				if (x < ScreenMetrics.width / 2)
					if (player.getState() == RunnerActor.RunnerState.RUNING
							|| player.getState() == RunnerActor.RunnerState.ROLLING)
					{
						player.setState(RunnerActor.RunnerState.JUMPING);
						shoes.changeState(AutoRunner.AutoRunnerState.JUMPING);
						if (soundFlag == 0)
						{
							BaseScreen.jumpSound.play();
						}
					}
				// Rolling starts only from RUNING. During DROPING, a touch only sets the dropping
				// flag.
				if (x > ScreenMetrics.width / 2)
					if (player.getState() == RunnerActor.RunnerState.RUNING)
					{
						player.setState(RunnerActor.RunnerState.ROLLING);
						shoes.changeState(AutoRunner.AutoRunnerState.ROLLING);
					} else if (player.getState() == RunnerActor.RunnerState.DROPING)
					{
						dropping = true;
					}
				// ClickListener.touchDown normally returns true, and that is what makes the stage
				// send the later touchUp to this listener.
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				if (touchedDown)
				{
					// Only a roll is ended on release. A jump started on the left half goes on.
					if (player.getState() == RunnerActor.RunnerState.ROLLING)
					{
						player.setState(RunnerActor.RunnerState.RUNING);
						shoes.changeState(AutoRunner.AutoRunnerState.RUNING);
					}
				}
				touchedDown = false;
				dropping = false;
			}
		});
	}

	// Moves the tile that has scrolled off the left edge behind the other one
	private void scrollBackgrounds()
	{
		// The threshold includes 2 * scaleX beyond firstTile.getWidth(), e.g. -2 - getWidth() at scaleX 1.
		if (firstTile.getX() <= 0 - 2 * scaleX - (firstTile.getWidth()))
		{
			// The tiles trade roles. The old first tile is placed at the right edge of the new
			// first tile, e.g. a new first tile at x -5 with width 1400 puts the other at 1395.
			swapTile = firstTile;
			firstTile = secondTile;
			secondTile = swapTile;
			secondTile.setPosition(firstTile.getX() + firstTile.getWidth(), 0);
			// swapTile only holds a tile for the duration of the swap.
			swapTile = null;
		}
	}

	/**
	 * Public read of the flag that the touch listener keeps.
	 */
	public boolean isDropping()
	{
		return dropping;
	}

	@Override
	public void render(float delta)
	{
		super.render(delta);
		// Runs once per frame, after super.render, so the check sees positions from this frame.
		scrollBackgrounds();
	}

	@Override
	public void dispose()
	{
		super.dispose();
		if (backgroundTexture != null)
			backgroundTexture.dispose();
		if (assetManager != null)
			assetManager.dispose();
		if (getStage() != null)
		{
			// The root is hidden, its children cleared and the root detached before
			// disposeResources runs.
			getStage().getRoot().setVisible(false);
			getStage().clear();
			getStage().getRoot().remove();
			disposeResources();
			System.gc();
		}
	}

	/**
	 * Queues six assets, one texture and five atlases, then blocks in finishLoading until all are
	 * ready.
	 */
	public void loadAssets()
	{
		assetManager.load("runner/giay00.txt", TextureAtlas.class);
		assetManager.load("runner/runner.txt", TextureAtlas.class);
		assetManager.load(guideTextPath, TextureAtlas.class);
		assetManager.load(elementsPath, TextureAtlas.class);
		assetManager.load(bannerPath, TextureAtlas.class);
		assetManager.load(backgroundPath, Texture.class);
		assetManager.finishLoading();
	}

	/**
	 * Unloads the same six paths that loadAssets queued. Both exit paths call it after clearing
	 * the stage.
	 */
	public void unloadRunnerAssets()
	{
		assetManager.unload(guideTextPath);
		assetManager.unload("runner/giay00.txt");
		assetManager.unload("runner/runner.txt");
		assetManager.unload(elementsPath);
		assetManager.unload(bannerPath);
		assetManager.unload(backgroundPath);
	}

	public void addBackground()
	{
		// The region covers the whole background texture.
		setBackground(new TextureRegion(backgroundTexture));
	}

	public void setupActors()
	{
		// scene2d draws actors in the order they are added. Clouds go first, so the ground is
		// drawn over them, and every actor added later is drawn over both.
		getStage().addActor(cloudGroup);
		getStage().addActor(groundGroup);
		// The first tile starts at the origin. The second starts at the first's right edge, x 1400
		// at scaleX 1.
		firstTile = new GroundTile(elementsAtlas, scrollSpeed, 0, 0, GameConfig.groundTileWidth * scaleX,
				GameConfig.groundTileHeight * scaleY);
		secondTile = new GroundTile(elementsAtlas, scrollSpeed, firstTile.getX() + firstTile.getWidth(), 0,
				GameConfig.groundTileWidth * scaleX, GameConfig.groundTileHeight * scaleY);
		groundGroup.addActor(firstTile);
		groundGroup.addActor(secondTile);

		// With scrollSpeed negative, these speeds are negative too: -110 and about -91.7 at scaleX
		// 1.
		cloudA = new CloudLayer(elementsAtlas, scrollSpeed / 5, 20 * scaleX, 570 * scaleY, 3);
		cloudB = new CloudLayer(elementsAtlas, scrollSpeed / 6, ScreenMetrics.width - (20 * scaleX), 570 * scaleY, 4);
		cloudGroup.addActor(cloudA);
		cloudGroup.addActor(cloudB);

		TextureAtlas.AtlasRegion shadowRegion = elementsAtlas.findRegion("shadow");
		// Stretched to the full screen. It is drawn over the clouds and ground and under the
		// banner, shoes, player and buttons.
		shadowImage = new ButtonActor(100, 100, shadowRegion, true);
		shadowImage.setSize(ScreenMetrics.width, ScreenMetrics.height);
		shadowImage.setPosition(0, 0);
		getStage().addActor(shadowImage);

		// banner
		banner = new BannerActor(bannerAtlas, ScreenMetrics.width - (320 * scaleX * 2),
				ScreenMetrics.height - (50 * scaleY * 2), 320 * scaleX * 2, 50 * scaleY * 2);
		// With no ad controller, the banner keeps whatever visibility BannerActor gives it.
		if (MainGame.getAdController() != null)
		{
			if (MainGame.getAdController().isAdRemoved())
			{
				banner.setVisible(false);
			} else
				banner.setVisible(true);
		}
		getStage().addActor(banner);

		// Both sprites receive this screen. Shoes are added first, so the player is drawn over
		// them.
		shoes = new AutoRunner(this, shoeAtlas);
		getStage().addActor(shoes);

		player = new RunnerActor(this, runnerAtlas);
		getStage().addActor(player);

		// Fixed left arrow
		if (language == 0)
		{
			TextureAtlas.AtlasRegion arrowLeft = uiAtlas.findRegion("arrow-left");
			leftArrow = new ButtonActor(100, 100, arrowLeft, true);
		} else
		{
			TextureAtlas.AtlasRegion arrowLeft = uiAtlas.findRegion("arrow-left-tv");
			leftArrow = new ButtonActor(100, 100, arrowLeft, true);
		}
		// The left arrow keeps this size and position for both languages.
		leftArrow.setSize(282 * scaleX, 235 * scaleY);
		leftArrow.setPosition(175 * scaleX, 294 * scaleY);
		getStage().addActor(leftArrow);

		// Fixed right arrow
		if (language == 0)
		{
			TextureAtlas.AtlasRegion arrowRight = uiAtlas.findRegion("arrow-right");
			rightArrow = new ButtonActor(100, 100, arrowRight, true);

			TextureAtlas.AtlasRegion backRegion = uiAtlas.findRegion("btn-backel");
			backButton = new ButtonActor(100, 100, backRegion, true);
		} else
		{
			TextureAtlas.AtlasRegion arrowRight = uiAtlas.findRegion("arrow-right-tv");
			rightArrow = new ButtonActor(100, 100, arrowRight, true);

			TextureAtlas.AtlasRegion backRegion = uiAtlas.findRegion("btn-back");
			backButton = new ButtonActor(100, 100, backRegion, true);
		}
		// The right arrow is larger than the left, 424 by 265 against 282 by 235 at scale 1.
		rightArrow.setSize(424 * scaleX, 265 * scaleY);
		rightArrow.setPosition(832 * scaleX, 298 * scaleY);
		getStage().addActor(rightArrow);

		backButton.setSize(190 * scaleX, 102 * scaleY);
		backButton.setPosition(557 * scaleX, 30 * scaleY);
		// The exit runs on touch-down, not on a full click, so the press alone leaves the screen.
		backButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Language 0 uses "btn-backel" and any other value uses "btn-back", matching the
				// choice made above.
				if (language == 0)
				{
					// Resets the back button to the same region it was built with for this
					// language.
					backButton.setRegion(uiAtlas.findRegion("btn-backel"), true);
				} else
				{
					backButton.setRegion(uiAtlas.findRegion("btn-back"), true);
				}

				if (soundFlag == 0)
				{
					BaseScreen.clickSound.play();
				}
				if (BaseScreen.soundtrack.isPlaying())
				{
					BaseScreen.soundtrack.stop();
				}
				getStage().clear();
				unloadRunnerAssets();
				Game menu = new MenuScreen(getGame(), "Menu Screen");
				// An instant fade sets the menu stage to alpha 0, so the 0.2 s fadeIn starts from
				// fully transparent.
				menu.getStage().addAction(Actions.fadeOut(0.0f));
				AlphaAction fadeOut = Actions.fadeOut(0.2f);
				AlphaAction fadeIn = Actions.fadeIn(0.2f);
				getGame().switchScreen(RunnerScreen3.this, fadeOut, menu, fadeIn, true);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
			}
		});
		getStage().addActor(backButton);
	}
}
