/*
 * Builds the pause overlay as a scene2d group: a full-screen shadow under the resume, replay and
 * menu buttons. show() places the group on the GameScreen's stage and close() takes it off.
 * Construction runs init(), which reads the scale, adds the shadow, adds the buttons, calls the
 * onInit() hook and then attaches listeners; listeners come last because they dereference the
 * buttons. Each button swaps to its pressed region on touch down and back on touch up. Resume sets
 * the screen back to RUNNING. Replay and menu save coins and lives to GameData, may send the score
 * through the ad controller, pause music, clear and unload the current screen, and switch to a new
 * GameScreen or MenuScreen with 0.2-second fades.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.engine.actor.ui.ButtonActor;
import com.game.engine.screen.Game;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.MainGame;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.runner.GameScreen;
import vn.galsario.runner.MenuScreen;

public class PauseDialog extends Group {
	private float scaleX;
	private float scaleY;
	private ButtonActor shadowImage;
	private ButtonActor resumeButton;
	private ButtonActor replayButton;
	private ButtonActor menuButton;
	private GameScreen screen;
	private TextureAtlas backgroundAtlas;
	private TextureAtlas buttonAtlas;

	public PauseDialog(GameScreen screen, TextureAtlas backgroundAtlas, TextureAtlas buttonAtlas) {
		this.screen = screen;
		this.backgroundAtlas = backgroundAtlas;
		this.buttonAtlas = buttonAtlas;

		init();
	}

	public void init() {
		this.scaleX = ScreenMetrics.getScaleX();
		this.scaleY = ScreenMetrics.getScaleY();
		addShadow();
		addButtons();
		onInit();
		addListeners();
	}

	public void addShadow() {
		// The shadow is added first, so the buttons added after it are drawn above it. It is sized
		// to the unscaled ScreenMetrics width and height, covering the whole screen.
		shadowImage = new ButtonActor(100, 100,
				backgroundAtlas.findRegion("shadows"), true);
		shadowImage.setSize(ScreenMetrics.width, ScreenMetrics.height); // Kích thước
		shadowImage.setPosition(0, 0); // Vị trí
		addActor(shadowImage);
	}

	public void addButtons() {
		resumeButton = new ButtonActor(100, 100,
				buttonAtlas.findRegion("btn-resume"), true);
		// Positions come from a base layout multiplied by the scale. The three buttons stack at
		// base y 478, 352 and 230 with nearly the same x.
		resumeButton.setSize(195 * scaleX, 102 * scaleY); // Kích thước
		resumeButton.setPosition(545 * scaleX, 478 * scaleY); // Vị trí
		addActor(resumeButton);

		replayButton = new ButtonActor(100, 100,
				buttonAtlas.findRegion("btn-replay"), true);
		replayButton.setSize(190 * scaleX, 102 * scaleY); // Kích thước
		replayButton.setPosition(549 * scaleX, 352 * scaleY); // Vị trí
		addActor(replayButton);

		menuButton = new ButtonActor(100, 100,
				buttonAtlas.findRegion("btn-menu"), true);
		menuButton.setSize(195 * scaleX, 102 * scaleY); // Kích thước
		menuButton.setPosition(543 * scaleX, 230 * scaleY); // Vị trí
		addActor(menuButton);
	}

	public void addListeners() {
		//Resume button listener
		resumeButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				//Change texture
				resumeButton.setRegion(buttonAtlas.findRegion("btn-resume-press"), true);

				//Config Sound
				if (GameData.getInstance().getSound() == 0) {
					// The click plays only when GameData's sound setting is 0; any other value
					// keeps it silent.
					BaseScreen.clickSound.play();
				}

				//Resume Screen
				screen.setState(GameScreen.State.RUNNING);

				// Resume acts on press rather than release: the state is set and the dialog
				// removed inside touchDown.
				close();

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				//Change texture
				resumeButton.setRegion(buttonAtlas.findRegion("btn-resume"), true);

				// Restores the unpressed region on release; the pressed region is set in touchDown()
				// above.
				super.touchUp(event, x, y, pointer, button);
			}

		});

		//Replay button listener
		replayButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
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
					// Submission needs a platform that is non-null and reports isNetworkAvailable. Without
					// it, GameData is still written but no score is sent.
					MainGame.getAdController().saveMoney(String.valueOf(screen.getScore()));
				}

				// Save Shields
				GameData.getInstance().setLives(screen.getLives());

				// Each track is paused only if it is playing, and this happens before the stage is
				// cleared and the assets unloaded.
				if (BaseScreen.soundtrack.isPlaying()) {
					BaseScreen.soundtrack.pause();
				}

				if (BaseScreen.haloMusic.isPlaying()) {
					BaseScreen.haloMusic.pause();
				}

				// The old stage is cleared and its assets unloaded before the new GameScreen is
				// built. The old screen is still passed to switchScreen afterwards as the outgoing
				// scene.
				screen.getStage().clear();
				screen.unloadAssets();

				final Game nextScreen = new GameScreen(screen.getGame(), "play Screen");
				// Same factory call as fadeOutScene, but with 0.0f instead of 0.2f.
				nextScreen.getStage().addAction(Actions.fadeOut(0.0f));

				// The outgoing scene fades out over 0.2 seconds and the incoming one fades in over
				// 0.2. The zero-length fadeOut above sets the new stage to zero alpha first, so
				// fadeInScene rises from invisible.
				final AlphaAction fadeOutScene = Actions.fadeOut(0.2f);
				final AlphaAction fadeInScene = Actions.fadeIn(0.2f);
				screen.getGame().switchScreen(screen, fadeOutScene, nextScreen, fadeInScene, true);

				// close() runs after switchScreen, so removing the dialog is the last step of the
				// replay press.
				close();
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				//Change texture
				replayButton.setRegion(buttonAtlas.findRegion("btn-replay"), true);

				super.touchUp(event, x, y, pointer, button);
			}
		});

		menuButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				//Change texture
				menuButton.setRegion(buttonAtlas.findRegion("btn-menu-press"), true);

				//Config Sound
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.play();
				}
				// Only the menu path hides the top banner, and only when the ad controller exists
				// and reports a network.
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
					// Uses the same guard and call as the replay path; the score is sent as its
					// decimal string.
					MainGame.getAdController().saveMoney(String.valueOf(screen.getScore()));
				}

				// Save Shields
				GameData.getInstance().setLives(screen.getLives());

				screen.getStage().clear();
				screen.unloadAssets();

				// The menu path mirrors replay except for the banner step, music being paused
				// before the save, and MenuScreen as the next screen.
				final Game nextScreen = new MenuScreen(screen.getGame(), "Menu Screen");
				nextScreen.getStage().addAction(Actions.fadeOut(0.0f));

				final AlphaAction fadeOutScene = Actions.fadeOut(0.2f);
				final AlphaAction fadeInScene = Actions.fadeIn(0.2f);
				screen.getGame().switchScreen(screen, fadeOutScene, nextScreen, fadeInScene, true);

				close();
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				//Change texture
				menuButton.setRegion(buttonAtlas.findRegion("btn-menu"), true);
				super.touchUp(event, x, y, pointer, button);
			}

		});
	}

	/**
	 * The handlers dismiss the dialog only through this method. show() puts it on the screen's
	 * stage.
	 */
	public void close() {
		// remove() detaches this group from whatever parent holds it, so show() must run again to
		// bring it back.
		remove();
	}

	public void show() {
		// Placed at the origin because the shadow and button positions are laid out from 0,0 of
		// the full screen.
		this.setPosition(0, 0);
		screen.getStage().addActor(this);
	}

	/**
	 * Hook called from init() after the buttons exist and before the listeners are attached. A
	 * subclass can use it to add or adjust actors.
	 */
	public void onInit() {
		// Empty by default
	}
}
