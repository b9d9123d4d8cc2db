package vn.galsario.sprite;

import vn.galsario.game.MainGame;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.runner.MenuScreen;
import vn.galsario.runner.RunnerScreen2;
import com.engine.core.ui.widget.ButtonActor;
import com.engine.core.screen.Game;
import com.engine.core.util.ScreenMetrics;

/**
 * Pause overlay for RunnerScreen2, with Resume, Replay and Menu buttons over a full-screen shadow.
 */
public class PauseMenu extends com.badlogic.gdx.f.a.e {

	private ButtonActor shadowImage;
	private ButtonActor resumeButton;
	private ButtonActor replayButton;
	private ButtonActor menuButton;

	private RunnerScreen2 screen;
	private com.badlogic.gdx.graphics.g2d.m shadowAtlas;
	private com.badlogic.gdx.graphics.g2d.m buttonAtlas;

	private float scaleX;
	private float scaleY;

	public PauseMenu(RunnerScreen2 screen, com.badlogic.gdx.graphics.g2d.m shadowAtlas,
			com.badlogic.gdx.graphics.g2d.m buttonAtlas) {
		this.screen = screen;
		this.shadowAtlas = shadowAtlas;
		this.buttonAtlas = buttonAtlas;
		buildLayout();
	}

	public void buildLayout() {
		// Initialise scale rate
		scaleX = ScreenMetrics.getScaleX();
		scaleY = ScreenMetrics.getScaleY();

		// Build shadow
		buildShadow();

		// Build buttons
		buildButtons();

		// Build content
		buildContent();

		// Add listeners
		addListeners();
	}

	public void buildShadow() {
		// Set shadow texture
		shadowImage = new ButtonActor(100, 100, shadowAtlas.a("shadow"),
				true);
		shadowImage.b(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
		shadowImage.a(0, 0);

		// Add shadow to panel
		b(shadowImage);
	}

	public void buildButtons() {
		// Create and set Resume button texture
		resumeButton = new ButtonActor(100, 100, buttonAtlas.a("btn-resume"),
				true);
		resumeButton.b(195 * scaleX, 102 * scaleY);
		resumeButton.a(545 * scaleX, 478 * scaleY);

		// Add button to panel
		b(resumeButton);

		// Create and set replay button
		replayButton = new ButtonActor(100, 100, buttonAtlas.a("btn-replay"),
				true);
		replayButton.b(190 * scaleX, 102 * scaleY);
		replayButton.a(549 * scaleX, 352 * scaleY);

		// Add button to panel
		b(replayButton);

		// Create and set menu button
		menuButton = new ButtonActor(100, 100, buttonAtlas.a("btn-menu"), true);
		menuButton.b(195 * scaleX, 102 * scaleY);
		menuButton.a(543 * scaleX, 230 * scaleY);

		// Add button to panel
		b(menuButton);
	}

	public void buildContent() {

	}

	public void addListeners() {
		// Listener for when click resume button
		resumeButton.a(new com.badlogic.gdx.f.a.c.c() {

			// Listener for when press on resume button
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				resumeButton.setRegion(buttonAtlas.a(
						"btn-resume-press"), true);
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.a();
				}
				// The state is set back to RUNNING before the menu closes, so the game does not
				// stay paused once the overlay is gone.
				screen.setState(RunnerScreen2.GameState.RUNNING);
				closeMenu();
				return super.a(event, x, y, pointer, button);
			}

			// Listener for when touch up on resume button
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				resumeButton
						.setRegion(buttonAtlas.a("btn-resume"), true);
				super.b(event, x, y, pointer, button);
			}
		});

		// Listener for when click replay button
		replayButton.a(new com.badlogic.gdx.f.a.c.c() {

			// Listener for when press on replay button
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				replayButton.setRegion(buttonAtlas.a(
						"btn-replay-press"), true);
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.a();
				}
				// Coins and lives are read from the running screen and saved before its assets are
				// unloaded and a new screen replaces it.
				GameData.getInstance().setCoins(screen.getTotalScore());
				if (MainGame.getHandler() != null) {
					if (MainGame.getHandler().isSignedIn()) {
						// Coins go to the handler only for a signed-in player; the local save
						// above happens regardless.
						MainGame.getHandler().submitCoins(String.valueOf(screen.getTotalScore()));
					}
				}
				GameData.getInstance().setLives(
						screen.getLives());
				if (BaseScreen.soundtrack.d() == true) {
					BaseScreen.soundtrack.b();
				}
				screen.getStage().d();
				screen.unloadAssets();
				Game play_screen = new RunnerScreen2(screen.getGame(),
						"play Screen");
				play_screen.getStage().a(com.badlogic.gdx.f.a.a.a.c(0.0f));
				com.badlogic.gdx.f.a.a.b out = com.badlogic.gdx.f.a.a.a.c(0.2f);
				com.badlogic.gdx.f.a.a.b in = com.badlogic.gdx.f.a.a.a.d(0.2f);
				screen.getGame().switchScreen(screen, out, play_screen, in, true);
				// The menu is closed only after the switch has been requested, as the last step
				// before the superclass handler.
				closeMenu();
				return super.a(event, x, y, pointer, button);
			}

			// Listener for when touch up on replay button
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				replayButton
						.setRegion(buttonAtlas.a("btn-replay"), true);
				super.b(event, x, y, pointer, button);
			}
		});

		// Listener for when click menu button
		menuButton.a(new com.badlogic.gdx.f.a.c.c() {

			// Listener for when press on menu button
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				menuButton.setRegion(buttonAtlas.a("btn-menu-press"), true);

				if (GameData.getInstance().getSound() == 0)
					BaseScreen.clickSound.a();

				if (MainGame.getHandler() != null) {
					if (MainGame.getHandler().isSignedIn()) {
						// onBackToMenu fires before the coins and lives are saved, and only for a
						// signed-in player.
						MainGame.getHandler().onBackToMenu();
					}
				}

				// Same save as on replay, so leaving for the menu keeps the same coins and lives.
				GameData.getInstance().setCoins(screen.getTotalScore());
				if (MainGame.getHandler() != null) {
					if (MainGame.getHandler().isSignedIn()) {
						MainGame.getHandler().submitCoins(String.valueOf(screen.getTotalScore()));
					}
				}
				GameData.getInstance().setLives(
						screen.getLives());
				screen.getStage().d();
				screen.unloadAssets();
				Game menu_screen = new MenuScreen(screen.getGame(),
						"Menu Screen");
				menu_screen.getStage().a(com.badlogic.gdx.f.a.a.a.c(0.0f));
				com.badlogic.gdx.f.a.a.b out = com.badlogic.gdx.f.a.a.a.c(0.2f);
				com.badlogic.gdx.f.a.a.b in = com.badlogic.gdx.f.a.a.a.d(0.2f);
				screen.getGame().switchScreen(screen, out, menu_screen, in, true);
				closeMenu();
				return super.a(event, x, y, pointer, button);
			}

			// Listener for when touch up on menu button
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				menuButton.setRegion(buttonAtlas.a("btn-menu"), true);
				super.b(event, x, y, pointer, button);
			}
		});
	}

	public void closeMenu() {
		a();
	}

	public void showMenu() {
		a(0, 0);
		screen.getStage().b(this);
	}

}
