package vn.galsario.sprite;

import com.game.engine.actor.ui.ButtonActor;
import com.game.engine.screen.Game;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.MainGame;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.runner.GameScreen;
import vn.galsario.runner.MenuScreen;

/**
 * Pause overlay made of a full-screen shadow and three buttons. Every button handler acts on the
 * owning GameScreen and then calls close().
 */
public class PauseDialog extends com.badlogic.gdx.scenes.scene2d.Group {
	/**
	 * These two fields hold ScreenMetrics scale factors, not pixel sizes. All button layout
	 * numbers are multiplied by them.
	 */
	private float screenWidth;
	private float screenHeight;
	private ButtonActor shadowImage;
	private ButtonActor resumeButton;
	private ButtonActor replayButton;
	private ButtonActor menuButton;
	private GameScreen screen;
	private com.badlogic.gdx.graphics.g2d.TextureAtlas backgroundAtlas;
	private com.badlogic.gdx.graphics.g2d.TextureAtlas buttonAtlas;

	public PauseDialog(GameScreen screen, com.badlogic.gdx.graphics.g2d.TextureAtlas backgroundAtlas, com.badlogic.gdx.graphics.g2d.TextureAtlas buttonAtlas) {
		this.screen = screen;
		this.backgroundAtlas = backgroundAtlas;
		this.buttonAtlas = buttonAtlas;

		init();
	}

	/**
	 * The order matters. The scale factors must be read before any layout is done. addListeners
	 * runs last because it dereferences the three buttons created in addButtons. onInit runs
	 * between them, so a subclass already sees the actors but no listeners yet.
	 */
	public void init() {
		this.screenWidth = ScreenMetrics.getScaleX();
		this.screenHeight = ScreenMetrics.getScaleY();
		addShadow();
		addButtons();
		onInit();
		addListeners();
	}

	public void addShadow() {
		shadowImage = new ButtonActor(100, 100,
				backgroundAtlas.findRegion("shadows"), true);
		// Uses ScreenMetrics.width and height directly instead of scaled design numbers, unlike
		// the buttons.
		shadowImage.setSize(ScreenMetrics.width, ScreenMetrics.height); // Kích thước
		shadowImage.setPosition(0, 0); // Vị trí
		addActor(shadowImage);
	}

	public void addButtons() {
		resumeButton = new ButtonActor(100, 100,
				buttonAtlas.findRegion("btn-resume"), true);
		// Design numbers are multiplied by the scale factors. For example, with a scale of 1.5,
		// 195 becomes 292.5 and 478 becomes 717.
		resumeButton.setSize(195 * screenWidth, 102 * screenHeight); // Kích thước
		resumeButton.setPosition(545 * screenWidth, 478 * screenHeight); // Vị trí
		addActor(resumeButton);

		replayButton = new ButtonActor(100, 100,
				buttonAtlas.findRegion("btn-replay"), true);
		replayButton.setSize(190 * screenWidth, 102 * screenHeight); // Kích thước
		replayButton.setPosition(549 * screenWidth, 352 * screenHeight); // Vị trí
		addActor(replayButton);

		menuButton = new ButtonActor(100, 100,
				buttonAtlas.findRegion("btn-menu"), true);
		menuButton.setSize(195 * screenWidth, 102 * screenHeight); // Kích thước
		menuButton.setPosition(543 * screenWidth, 230 * screenHeight); // Vị trí
		addActor(menuButton);
	}

	public void addListeners() {
		//Resume button listener
		resumeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				//Change texture
				resumeButton.setRegion(buttonAtlas.findRegion("btn-resume-press"), true);

				//Config Sound
				if (GameData.getInstance().getSound() == 0) {
					// The click sound plays only when the sound setting equals 0.
					BaseScreen.clickSound.play();
				}

				//Resume Screen
				screen.setState(GameScreen.State.RUNNING);

				// The state is set before close(), so the screen is already RUNNING when the
				// dialog is dismissed.
				close();

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				//Change texture
				resumeButton.setRegion(buttonAtlas.findRegion("btn-resume"), true);

				// Restores the unpressed region on release; the pressed region is set in a()
				// above.
				super.touchUp(event, x, y, pointer, button);
			}

		});

		//Replay button listener
		replayButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				//Change texture
				replayButton.setRegion(buttonAtlas.findRegion("btn-replay-press"), true);

				//Config Sound
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.play();
				}

				// Save Coins
				GameData.getInstance().setCoins(screen.getScore());

				// Submit score
				if (MainGame.getAdController() != null && MainGame.getAdController().isNetworkAvailable()) {
					// Submission needs a platform that is non-null and reports isLoaded. Without
					// it, GameData is still written but no score is sent.
					MainGame.getAdController().saveMoney(String.valueOf(screen.getScore()));
				}

				// Save Shields
				GameData.getInstance().setLives(screen.getLives());

				if (BaseScreen.soundtrack.isPlaying()) {
					BaseScreen.soundtrack.pause();
				}

				if (BaseScreen.haloMusic.isPlaying()) {
					BaseScreen.haloMusic.pause();
				}

				// The current screen's stage and the screen itself are torn down before the
				// replacement GameScreen is built.
				screen.getStage().clear();
				screen.unloadAssets();

				final Game nextScreen = new GameScreen(screen.getGame(), "play Screen");
				// Same factory call as fadeInScene, but with 0.0f instead of 0.2f.
				nextScreen.getStage().addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.0f));

				final com.badlogic.gdx.scenes.scene2d.actions.AlphaAction fadeInScene = com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.2f);
				final com.badlogic.gdx.scenes.scene2d.actions.AlphaAction fadeOutScene = com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.2f);
				screen.getGame().switchScreen(screen, fadeInScene, nextScreen, fadeOutScene, true);

				close();
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				//Change texture
				replayButton.setRegion(buttonAtlas.findRegion("btn-replay"), true);

				super.touchUp(event, x, y, pointer, button);
			}
		});

		menuButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				//Change texture
				menuButton.setRegion(buttonAtlas.findRegion("btn-menu-press"), true);

				//Config Sound
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.play();
				}
				// Only the menu path hides the banner; replay leaves it as it is.
				if (MainGame.getAdController() != null && MainGame.getAdController().isNetworkAvailable()) {
					MainGame.getAdController().setTopBannerVisible(false);
				}

				if (BaseScreen.soundtrack.isPlaying()) {
					BaseScreen.soundtrack.pause();
				}

				if (BaseScreen.haloMusic.isPlaying()) {
					BaseScreen.haloMusic.pause();
				}

				// Save Coins
				GameData.getInstance().setCoins(screen.getScore());

				// Submit score
				if (MainGame.getAdController() != null && MainGame.getAdController().isNetworkAvailable()) {
					MainGame.getAdController().saveMoney(String.valueOf(screen.getScore()));
				}

				// Save Shields
				GameData.getInstance().setLives(screen.getLives());

				// Same teardown and transition sequence as replay; only the next screen differs.
				screen.getStage().clear();
				screen.unloadAssets();

				final Game nextScreen = new MenuScreen(screen.getGame(), "Menu Screen");
				nextScreen.getStage().addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.0f));

				final com.badlogic.gdx.scenes.scene2d.actions.AlphaAction fadeInScene = com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.2f);
				final com.badlogic.gdx.scenes.scene2d.actions.AlphaAction fadeOutScene = com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.2f);
				screen.getGame().switchScreen(screen, fadeInScene, nextScreen, fadeOutScene, true);

				close();
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				//Change texture
				menuButton.setRegion(buttonAtlas.findRegion("btn-menu"), true);
				super.touchUp(event, x, y, pointer, button);
			}

		});
	}

	/**
	 * The handlers dismiss the dialog only through this method. hide() is a separate path that
	 * passes the dialog to the screen stage's b().
	 */
	public void close() {
		remove();
	}

	public void hide() {
		this.setPosition(0, 0);
		screen.getStage().addActor(this);
	}

	/**
	 * Hook for subclasses. It runs after all actors exist and before any listener is attached.
	 */
	public void onInit() {
		// Empty by default
	}
}
