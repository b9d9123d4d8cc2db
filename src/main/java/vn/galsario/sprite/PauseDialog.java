package vn.galsario.sprite;

import com.engine.core.actor.ui.ButtonActor;
import com.engine.core.screen.Game;
import com.engine.core.util.ScreenMetrics;
import vn.galsario.game.MainGame;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.runner.GameScreen;
import vn.galsario.runner.MenuScreen;

/**
 * Pause overlay made of a full-screen shadow and three buttons. Every button handler acts on the
 * owning GameScreen and then calls close().
 */
public class PauseDialog extends com.badlogic.gdx.f.a.e {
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
	private com.badlogic.gdx.graphics.g2d.m backgroundAtlas;
	private com.badlogic.gdx.graphics.g2d.m buttonAtlas;

	public PauseDialog(GameScreen screen, com.badlogic.gdx.graphics.g2d.m backgroundAtlas, com.badlogic.gdx.graphics.g2d.m buttonAtlas) {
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
				backgroundAtlas.a("shadows"), true);
		// Uses ScreenMetrics.width and height directly instead of scaled design numbers, unlike
		// the buttons.
		shadowImage.b(ScreenMetrics.width, ScreenMetrics.height); // Kích thước
		shadowImage.a(0, 0); // Vị trí
		b(shadowImage);
	}

	public void addButtons() {
		resumeButton = new ButtonActor(100, 100,
				buttonAtlas.a("btn-resume"), true);
		// Design numbers are multiplied by the scale factors. For example, with a scale of 1.5,
		// 195 becomes 292.5 and 478 becomes 717.
		resumeButton.b(195 * screenWidth, 102 * screenHeight); // Kích thước
		resumeButton.a(545 * screenWidth, 478 * screenHeight); // Vị trí
		b(resumeButton);

		replayButton = new ButtonActor(100, 100,
				buttonAtlas.a("btn-replay"), true);
		replayButton.b(190 * screenWidth, 102 * screenHeight); // Kích thước
		replayButton.a(549 * screenWidth, 352 * screenHeight); // Vị trí
		b(replayButton);

		menuButton = new ButtonActor(100, 100,
				buttonAtlas.a("btn-menu"), true);
		menuButton.b(195 * screenWidth, 102 * screenHeight); // Kích thước
		menuButton.a(543 * screenWidth, 230 * screenHeight); // Vị trí
		b(menuButton);
	}

	public void addListeners() {
		//Resume button listener
		resumeButton.a(new com.badlogic.gdx.f.a.c.c() {
			@Override
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				//Change texture
				resumeButton.setRegion(buttonAtlas.a("btn-resume-press"), true);

				//Config Sound
				if (GameData.getInstance().getSound() == 0) {
					// The click sound plays only when the sound setting equals 0.
					BaseScreen.SoundPlayer2.play();
				}

				//Resume Screen
				screen.setState(GameScreen.State.RUNNING);

				// The state is set before close(), so the screen is already RUNNING when the
				// dialog is dismissed.
				close();

				return super.a(event, x, y, pointer, button);
			}

			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				//Change texture
				resumeButton.setRegion(buttonAtlas.a("btn-resume"), true);

				// Restores the unpressed region on release; the pressed region is set in a()
				// above.
				super.b(event, x, y, pointer, button);
			}

		});

		//Replay button listener
		replayButton.a(new com.badlogic.gdx.f.a.c.c() {
			@Override
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				//Change texture
				replayButton.setRegion(buttonAtlas.a("btn-replay-press"), true);

				//Config Sound
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.SoundPlayer2.play();
				}

				// Save Coins
				GameData.getInstance().setCoins(screen.getScore());

				// Submit score
				if (MainGame.getPlatform() != null && MainGame.getPlatform().isLoaded()) {
					// Submission needs a platform that is non-null and reports isLoaded. Without
					// it, GameData is still written but no score is sent.
					MainGame.getPlatform().submitScore(String.valueOf(screen.getScore()));
				}

				// Save Shields
				GameData.getInstance().setLives(screen.getShieldCount());

				if (BaseScreen.MusicPlayer.isPlaying()) {
					BaseScreen.MusicPlayer.pause();
				}

				if (BaseScreen.SoundPlayer.isPlaying()) {
					BaseScreen.SoundPlayer.pause();
				}

				// The current screen's stage and the screen itself are torn down before the
				// replacement GameScreen is built.
				screen.getStage().d();
				screen.leave();

				final Game nextScreen = new GameScreen(screen.getGame(), "play Screen");
				// Same factory call as fadeInScene, but with 0.0f instead of 0.2f.
				nextScreen.getStage().a(com.badlogic.gdx.f.a.a.a.c(0.0f));

				final com.badlogic.gdx.f.a.a.b fadeInScene = com.badlogic.gdx.f.a.a.a.c(0.2f);
				final com.badlogic.gdx.f.a.a.b fadeOutScene = com.badlogic.gdx.f.a.a.a.d(0.2f);
				screen.getGame().setScreen(screen, fadeInScene, nextScreen, fadeOutScene, true);

				close();
				return super.a(event, x, y, pointer, button);
			}

			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				//Change texture
				replayButton.setRegion(buttonAtlas.a("btn-replay"), true);

				super.b(event, x, y, pointer, button);
			}
		});

		menuButton.a(new com.badlogic.gdx.f.a.c.c() {
			@Override
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				//Change texture
				menuButton.setRegion(buttonAtlas.a("btn-menu-press"), true);

				//Config Sound
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.SoundPlayer2.play();
				}
				// Only the menu path hides the banner; replay leaves it as it is.
				if (MainGame.getPlatform() != null && MainGame.getPlatform().isLoaded()) {
					MainGame.getPlatform().hideBanner();
				}

				if (BaseScreen.MusicPlayer.isPlaying()) {
					BaseScreen.MusicPlayer.pause();
				}

				if (BaseScreen.SoundPlayer.isPlaying()) {
					BaseScreen.SoundPlayer.pause();
				}

				// Save Coins
				GameData.getInstance().setCoins(screen.getScore());

				// Submit score
				if (MainGame.getPlatform() != null && MainGame.getPlatform().isLoaded()) {
					MainGame.getPlatform().submitScore(String.valueOf(screen.getScore()));
				}

				// Save Shields
				GameData.getInstance().setLives(screen.getShieldCount());

				// Same teardown and transition sequence as replay; only the next screen differs.
				screen.getStage().d();
				screen.leave();

				final Game nextScreen = new MenuScreen(screen.getGame(), "Menu Screen");
				nextScreen.getStage().a(com.badlogic.gdx.f.a.a.a.c(0.0f));

				final com.badlogic.gdx.f.a.a.b fadeInScene = com.badlogic.gdx.f.a.a.a.c(0.2f);
				final com.badlogic.gdx.f.a.a.b fadeOutScene = com.badlogic.gdx.f.a.a.a.d(0.2f);
				screen.getGame().setScreen(screen, fadeInScene, nextScreen, fadeOutScene, true);

				close();
				return super.a(event, x, y, pointer, button);
			}

			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				//Change texture
				menuButton.setRegion(buttonAtlas.a("btn-menu"), true);
				super.b(event, x, y, pointer, button);
			}

		});
	}

	/**
	 * The handlers dismiss the dialog only through this method. hide() is a separate path that
	 * passes the dialog to the screen stage's b().
	 */
	public void close() {
		a();
	}

	public void hide() {
		this.a(0, 0);
		screen.getStage().b(this);
	}

	/**
	 * Hook for subclasses. It runs after all actors exist and before any listener is attached.
	 */
	public void onInit() {
		// Empty by default
	}
}
