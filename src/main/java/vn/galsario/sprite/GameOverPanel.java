/*
 * Builds the game-over overlay for a RunnerScreen: a full-screen shadow, a title chosen by
 * language, a blinking caption, five buttons and the score and best labels, all placed at design
 * coordinates multiplied by the screen scale. The constructor reads the run distance and may raise
 * the stored best, which is kept in tenths of a meter. It then calls init, which builds every
 * child before wiring the listeners. The panel is on no stage until show adds it. Replay and menu
 * remove it, stop the soundtrack, unload the screen's textures and switch to a fresh screen with
 * 0.2-second fades.
 */
package vn.galsario.sprite;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.engine.actor.ui.ButtonActor;
import com.game.engine.screen.Game;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.MainGame;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.game.data.GameData;
import vn.galsario.runner.MenuScreen;
import vn.galsario.runner.RunnerScreen;

public class GameOverPanel extends Group {

	/**
	 * Built by initScoreLabels and held in a child Group rather than directly in this panel.
	 */
	private Label scoreLabel;
	private Label bestLabel;

	/**
	 * Screen scale factors read in init. Each layout value in the init methods is a design
	 * coordinate times one of these.
	 */
	private float scaleX;
	private float scaleY;

	private ButtonActor shadowImage;
	private ButtonActor shareButton;
	private ButtonActor replayButton;
	private ButtonActor highscoreButton;
	private ButtonActor menuButton;
	private ButtonActor moreButton;
	private ButtonActor titleTextImage;
	private ButtonActor titleImage;

	/**
	 * Supplies the stage that show adds the panel to, and the game used for screen switches.
	 */
	private Game screen;
	private TextureAtlas uiAtlas;
	private TextureAtlas textAtlas;
	private Label.LabelStyle labelStyle;

	/**
	 * Run distance in meters as a float, while the persisted best is an int holding tenths of a
	 * meter.
	 */
	private float score = 0;

	public GameOverPanel(Game screen, TextureAtlas uiAtlas, TextureAtlas textAtlas,
			Label.LabelStyle labelStyle) {
		this.screen = screen;
		this.uiAtlas = uiAtlas;
		this.textAtlas = textAtlas;
		this.labelStyle = labelStyle;
		// screen must be a RunnerScreen. Any other Game throws ClassCastException here and again in
		// the replay and menu handlers.
		score = ((RunnerScreen)screen).getDistance();

	    // The best is compared in truncated tenths. A distance of 12.37 becomes 123, so it beats a
	    // stored 122 but only ties a stored 123 and is not saved. The platform gets the float
	    // meters as a string, while GameData gets the tenths. Both updates happen only when an ad
	    // controller exists.
	    if(MainGame.getAdController() != null && (int)(score*10.0f) > GameData.getInstance().getBestScores()) {
	    	MainGame.getAdController().saveHighScore(String.valueOf(score));
	    	GameData.getInstance().setBestScores( (int)(score*10.0f) );

	    };

		// Runs after score is set because initScoreLabels prints it.
		init();
	}

	// reads the framebuffer into a pixmap, flipping the rows when flipY is set
	private static Pixmap readPixels(int x, int y, int w, int h, boolean flipY) {
		// Alignment 1 makes glReadPixels write rows with no padding, so each row is exactly w * 4
		// bytes, as the copy below assumes.
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
		Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		ByteBuffer pixels = pixmap.getPixels();
		// OpenGL returns the bottom row first, while a Pixmap stores the top row first.
		Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);

		final int numBytes = w * h * 4;
		byte[] lines = new byte[numBytes];
		if (flipY) {
			final int numBytesPerLine = w * 4;
			// Row i of the copy takes source row h - i - 1. With h = 3, row 0 gets the bytes at
			// offset 2 * w * 4 and row 2 the bytes at offset 0. The reversed rows are then written
			// back over the pixmap buffer from position 0.
			for (int i = 0; i < h; i++) {
				((Buffer) pixels).position((h - i - 1) * numBytesPerLine);
				pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
			}
			((Buffer) pixels).clear();
			pixels.put(lines);
		} else {
			((Buffer) pixels).clear();
			pixels.get(lines);
		}

		return pixmap;
	}

	/**
	 * Captures the framebuffer area whose lower-left corner is (x, y), writes it as PNG and then
	 * disposes the pixmap, which holds native memory.
	 */
	private void savePng(FileHandle file, int x, int y, int w, int h) {
		Pixmap pixmap = readPixels(x, y, w, h, true);
		PixmapIO.writePNG(file, pixmap);
		pixmap.dispose();
	}

	/**
	 * The scale factors are set first because every layout call uses them. addListeners runs last
	 * because it dereferences the buttons that initButtons creates.
	 */
	public void init() {

		scaleX = ScreenMetrics.getScaleX();
		scaleY = ScreenMetrics.getScaleY();
		initTitle();
		initButtons();
		initScoreLabels();
		addListeners();
	}

// init title
	public void initTitle() {

		// Covers the whole screen in unscaled pixels and is added first, so every later child
		// draws above it.
		shadowImage = new ButtonActor(100, 100, textAtlas.findRegion("shadow"), true);
		shadowImage.setSize(ScreenMetrics.width, ScreenMetrics.height);
		shadowImage.setPosition(0, 0);
		addActor(shadowImage);

		// Language 0 picks one title region, and any other value picks the second.
		if (GameData.getInstance().getLanguage() == 0) {
			titleImage = new ButtonActor(100, 100, textAtlas.findRegion("text-rush-running"), true);
		} else {
			titleImage = new ButtonActor(100, 100, textAtlas.findRegion("text-vua-chay"), true);
		}
		titleImage.setSize(557*scaleX, 144*scaleY);
		titleImage.setPosition(25*scaleX, 470*scaleY);
		addActor(titleImage);

		titleTextImage = new ButtonActor(100, 100, textAtlas.findRegion("text"), true);
		titleTextImage.setSize(503*scaleX, 85*scaleY);
		titleTextImage.setPosition(657*scaleX, 468*scaleY);

		// Loops forever with a one-second period: after half a second the caption turns gray, and
		// half a second later yellow. Each inline Action returns true, so it finishes on its first
		// act and the sequence moves on.
		titleTextImage.addAction(
			Actions.forever(
			Actions.sequence(Actions.delay(0.5f), new Action() {
				@Override
				public boolean act(float delta) {
					titleTextImage.setColor(Color.GRAY);
					return true;
				}
			}, Actions.delay(0.5f),
			new Action() {
					@Override
					public boolean act(float delta) {
					titleTextImage.setColor(Color.YELLOW);
					return true;
				}
			}
			)
			)
		);

		addActor(titleTextImage);
	}

// init button
	public void initButtons() {

		// Size and position are design values times the scale. With scaleX 1.5 the share button is
		// 342 wide and sits at x 345.
		shareButton = new ButtonActor(100, 100, uiAtlas.findRegion("btn-share"), true);
		shareButton.setSize(228*scaleX, 77*scaleY);
		shareButton.setPosition(230*scaleX, 44*scaleY);
		addActor(shareButton);

		replayButton = new ButtonActor(100, 100, uiAtlas.findRegion("btn-replay"), true);
		replayButton.setSize(190 *scaleX, 102*scaleY);
		replayButton.setPosition(654*scaleX, 182*scaleY);
		addActor(replayButton);

		highscoreButton = new ButtonActor(100, 100, uiAtlas.findRegion("btn-highscore"), true);
		highscoreButton.setSize(103*scaleX, 104*scaleY);
		highscoreButton.setPosition(866*scaleX,180*scaleY);
		addActor(highscoreButton);

		menuButton = new ButtonActor(100, 100, uiAtlas.findRegion("btn-menu"), true);
		menuButton.setSize(195 *scaleX, 102*scaleY);
		menuButton.setPosition(992*scaleX, 184*scaleY);
		addActor(menuButton);

		moreButton = new ButtonActor(100, 100, uiAtlas.findRegion("btn-more"), true);
		moreButton.setSize(195 *scaleX, 102*scaleY);
		moreButton.setPosition(815*scaleX, 63*scaleY);
		addActor(moreButton);

	}

// listener
	public void addListeners() {

	// Each touchDown here shows a pressed region where one exists and plays the click when
	// getSound() returns 0. touchUp restores the normal region. Returning super.touchDown keeps
	// ClickListener tracking the press so touchUp is delivered.
	shareButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				shareButton.setRegion(uiAtlas.findRegion("btn-share-press"), true);

			if(GameData.getInstance().getSound() == 0) { BaseScreen.clickSound.play();
			}
			if(MainGame.getAdController() != null) {
				// save a screenshot, then share it
				String name = MainGame.getAdController().getAppName();
				// The path is the external storage root, then a folder and a file that both take
				// the app name from the controller.
				FileHandle file = new FileHandle(Gdx.files.getExternalStoragePath() + "/" + name+ "/" + name + ".png");
				// Captures a 614 by 614 area, scaled per axis and truncated to int; with scaleX
				// 1.5 the width is 921. The file is written before shareImage is called.
				savePng(file, 0, 0, (int)(614*scaleX), (int)(614*scaleY));
				MainGame.getAdController().shareImage();
			}

		return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				shareButton.setRegion(uiAtlas.findRegion("btn-share"), true);

			}
		});

		replayButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				replayButton.setRegion(uiAtlas.findRegion("btn-replay-press"), true);
				if(GameData.getInstance().getSound() == 0) { BaseScreen.clickSound.play();
				}

				// Replay closes the panel and stops music. It then unloads the current screen's
				// textures before the new RunnerScreen is built.
				close();

				if (BaseScreen.soundtrack.isPlaying()) {
					BaseScreen.soundtrack.stop();
				}

				screen.getStage().clear();
				((RunnerScreen)screen).unloadTextures();
				RunnerScreen playScreen = new RunnerScreen(screen.getGame(), "Play Screen");

				AlphaAction outAction = Actions.fadeOut(0.2f);
				AlphaAction inAction = Actions.fadeIn(0.2f);

				screen.getGame().switchScreen(screen, outAction, playScreen, inAction, true);

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				replayButton.setRegion(uiAtlas.findRegion("btn-replay"), true);

				super.touchUp(event, x, y, pointer, button);
			}
		});

		// Unlike share, replay and menu, touchDown here sets no pressed region, but touchUp still
		// sets the normal one.
		highscoreButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

			if(GameData.getInstance().getSound() == 0) {
				BaseScreen.clickSound.play();
				}
				if(MainGame.getAdController() != null) {
					MainGame.getAdController().openHighScores();

				}
			return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				highscoreButton.setRegion(uiAtlas.findRegion("btn-highscore"), true);

				super.touchUp(event, x, y, pointer, button);
			}
		});

		menuButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
 				menuButton.setRegion(uiAtlas.findRegion("btn-menu-press"), true);

			if(GameData.getInstance().getSound() == 0) { BaseScreen.clickSound.play();
			}

			close();

			// onExitToMenu is sent only when a platform exists and reports the network available;
			// otherwise it is skipped.
			if(MainGame.getAdController() != null && MainGame.getAdController().isNetworkAvailable()) {
				MainGame.getAdController().onExitToMenu();
			}

			if (BaseScreen.soundtrack.isPlaying()) {
				BaseScreen.soundtrack.stop();
			}
				screen.getStage().clear();
				((RunnerScreen)screen).unloadTextures();
				// Same teardown as replay, but the new screen is a MenuScreen.
				MenuScreen menuScreen = new MenuScreen(screen.getGame(), "Menu Screen");

				AlphaAction outAction = Actions.fadeOut(0.2f);
				AlphaAction inAction = Actions.fadeIn(0.2f);

				screen.getGame().switchScreen(screen, outAction, menuScreen, inAction, true);

		return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			menuButton.setRegion(uiAtlas.findRegion("btn-menu"), true);

			super.touchUp(event, x, y, pointer, button);
			}
		});

		// Changes no region on either event and only plays the click and requests the game list.
		moreButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

			if(GameData.getInstance().getSound() == 0) { BaseScreen.clickSound.play();
			}

				if(MainGame.getAdController()!= null) { MainGame.getAdController().openGameList(); }

			return super.touchDown(event, x, y, pointer, button);

			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				super.touchUp(event, x, y, pointer, button);

			}
		});

	}

	/**
	 * Detaches the panel from its parent. Its children and listeners stay attached, so show can
	 * add the same instance again.
	 */
	public void close() {

		remove();
	}

	/**
	 * Places the panel at the origin as the last actor on the screen's stage, so it draws over the
	 * game. Nothing else adds it, so it stays hidden until this is called.
	 */
	public void show() {

		setPosition(0, 0);
		screen.getStage().addActor(this);
	}

    //score and best score
	public void initScoreLabels() {

		Group scores = new Group();

	     scoreLabel = new Label("score: " + String.valueOf(score) + "m", labelStyle);
		scoreLabel.setPosition(230 * scaleX, 390 * scaleY);
		scores.addActor(scoreLabel);

		// Converts stored tenths back to meters, so 123 becomes 12.3. A longer run shows its own
		// value as best, such as 12.37 rather than the truncated 12.3.
		float bestScore = GameData.getInstance().getBestScores() / 10f;

		if (score > bestScore) {
			bestLabel = new Label("best: " + String.valueOf(score) + "m", labelStyle);
		} else {
			bestLabel = new Label("best: " + String.valueOf(bestScore) + "m", labelStyle);
		}
		bestLabel.setPosition(230 * scaleX, 330 * scaleY);
		scores.addActor(bestLabel);

		scores.setZIndex(5);
		addActor(scores);
	}

}
