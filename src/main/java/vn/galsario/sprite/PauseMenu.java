package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import vn.galsario.game.MainGame;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.runner.MenuScreen;
import vn.galsario.runner.RunnerScreen2;
import com.game.engine.actor.ui.ButtonActor;
import com.game.engine.screen.Game;
import com.game.engine.util.ScreenMetrics;

/**
 * Pause overlay for RunnerScreen2, with Resume, Replay and Menu buttons over a full-screen shadow.
 */
public class PauseMenu extends Group {

	private ButtonActor shadowImage;
	private ButtonActor resumeButton;
	private ButtonActor replayButton;
	private ButtonActor menuButton;

	private RunnerScreen2 screen;
	private TextureAtlas shadowAtlas;
	private TextureAtlas buttonAtlas;

	private float scaleX;
	private float scaleY;

	public PauseMenu(RunnerScreen2 screen, TextureAtlas shadowAtlas,
			TextureAtlas buttonAtlas) {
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
		shadowImage = new ButtonActor(100, 100, shadowAtlas.findRegion("shadow"),
				true);
		shadowImage.setSize(ScreenMetrics.width, ScreenMetrics.height);
		shadowImage.setPosition(0, 0);

		// Add shadow to panel
		addActor(shadowImage);
	}

	public void buildButtons() {
		// Create and set Resume button texture
		resumeButton = new ButtonActor(100, 100, buttonAtlas.findRegion("btn-resume"),
				true);
		resumeButton.setSize(195 * scaleX, 102 * scaleY);
		resumeButton.setPosition(545 * scaleX, 478 * scaleY);

		// Add button to panel
		addActor(resumeButton);

		// Create and set replay button
		replayButton = new ButtonActor(100, 100, buttonAtlas.findRegion("btn-replay"),
				true);
		replayButton.setSize(190 * scaleX, 102 * scaleY);
		replayButton.setPosition(549 * scaleX, 352 * scaleY);

		// Add button to panel
		addActor(replayButton);

		// Create and set menu button
		menuButton = new ButtonActor(100, 100, buttonAtlas.findRegion("btn-menu"), true);
		menuButton.setSize(195 * scaleX, 102 * scaleY);
		menuButton.setPosition(543 * scaleX, 230 * scaleY);

		// Add button to panel
		addActor(menuButton);
	}

	public void buildContent() {

	}

	public void addListeners() {
		// Listener for when click resume button
		resumeButton.addListener(new ClickListener() {

			// Listener for when press on resume button
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				resumeButton.setRegion(buttonAtlas.findRegion(
						"btn-resume-press"), true);
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.play();
				}
				// The state is set back to RUNNING before the menu closes, so the game does not
				// stay paused once the overlay is gone.
				screen.setState(RunnerScreen2.GameState.RUNNING);
				closeMenu();
				return super.touchDown(event, x, y, pointer, button);
			}

			// Listener for when touch up on resume button
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				resumeButton
						.setRegion(buttonAtlas.findRegion("btn-resume"), true);
				super.touchUp(event, x, y, pointer, button);
			}
		});

		// Listener for when click replay button
		replayButton.addListener(new ClickListener() {

			// Listener for when press on replay button
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				replayButton.setRegion(buttonAtlas.findRegion(
						"btn-replay-press"), true);
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.play();
				}
				// Coins and lives are read from the running screen and saved before its assets are
				// unloaded and a new screen replaces it.
				GameData.getInstance().setCoins(screen.getTotalScore());
				if (MainGame.getAdController() != null) {
					if (MainGame.getAdController().isNetworkAvailable()) {
						// Coins go to the handler only when the network is available; the local save
						// above happens regardless.
						MainGame.getAdController().saveMoney(String.valueOf(screen.getTotalScore()));
					}
				}
				GameData.getInstance().setLives(
						screen.getLives());
				if (BaseScreen.soundtrack.isPlaying() == true) {
					BaseScreen.soundtrack.stop();
				}
				screen.getStage().clear();
				screen.unloadAssets();
				Game playScreen = new RunnerScreen2(screen.getGame(),
						"play Screen");
				playScreen.getStage().addAction(Actions.fadeOut(0.0f));
				AlphaAction out = Actions.fadeOut(0.2f);
				AlphaAction in = Actions.fadeIn(0.2f);
				screen.getGame().switchScreen(screen, out, playScreen, in, true);
				// The menu is closed only after the switch has been requested, as the last step
				// before the superclass handler.
				closeMenu();
				return super.touchDown(event, x, y, pointer, button);
			}

			// Listener for when touch up on replay button
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				replayButton
						.setRegion(buttonAtlas.findRegion("btn-replay"), true);
				super.touchUp(event, x, y, pointer, button);
			}
		});

		// Listener for when click menu button
		menuButton.addListener(new ClickListener() {

			// Listener for when press on menu button
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				menuButton.setRegion(buttonAtlas.findRegion("btn-menu-press"), true);

				if (GameData.getInstance().getSound() == 0)
					BaseScreen.clickSound.play();

				if (MainGame.getAdController() != null) {
					if (MainGame.getAdController().isNetworkAvailable()) {
						// onExitToMenu fires before the coins and lives are saved, and only when the
						// network is available.
						MainGame.getAdController().onExitToMenu();
					}
				}

				// Same save as on replay, so leaving for the menu keeps the same coins and lives.
				GameData.getInstance().setCoins(screen.getTotalScore());
				if (MainGame.getAdController() != null) {
					if (MainGame.getAdController().isNetworkAvailable()) {
						MainGame.getAdController().saveMoney(String.valueOf(screen.getTotalScore()));
					}
				}
				GameData.getInstance().setLives(
						screen.getLives());
				screen.getStage().clear();
				screen.unloadAssets();
				Game menuScreen = new MenuScreen(screen.getGame(),
						"Menu Screen");
				menuScreen.getStage().addAction(Actions.fadeOut(0.0f));
				AlphaAction out = Actions.fadeOut(0.2f);
				AlphaAction in = Actions.fadeIn(0.2f);
				screen.getGame().switchScreen(screen, out, menuScreen, in, true);
				closeMenu();
				return super.touchDown(event, x, y, pointer, button);
			}

			// Listener for when touch up on menu button
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				menuButton.setRegion(buttonAtlas.findRegion("btn-menu"), true);
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	public void closeMenu() {
		remove();
	}

	public void showMenu() {
		setPosition(0, 0);
		screen.getStage().addActor(this);
	}

}
