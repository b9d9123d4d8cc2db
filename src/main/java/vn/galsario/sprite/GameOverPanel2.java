/*
 * Game-over overlay for a run. The constructor reads the run's distance from the screen and
 * records a new best through GameData and the ad handler when a handler exists, then builds a
 * full-screen shadow, two title images, five buttons and the score labels. Share, high scores and
 * more hand work to the ad handler; replay and menu tear down the current screen and switch to a
 * new RunnerScreen2 or MenuScreen with 0.2 second fades. Share first saves the lower-left part of
 * the framebuffer as a PNG through capture and writeCapture. showPanel attaches the group to the
 * screen's stage and closeDialog detaches it.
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
import vn.galsario.game.MainGame;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.runner.MenuScreen;
import vn.galsario.runner.RunnerScreen2;
import com.game.engine.actor.ui.ButtonActor;
import com.game.engine.screen.Game;
import com.game.engine.util.ScreenMetrics;

public class GameOverPanel2 extends Group {
	/**
	 * Held as the engine's Game type, but the constructor and the replay and menu listeners cast
	 * it to RunnerScreen2.
	 */
	private Game screen;

	private TextureAtlas buttonAtlas;
	private TextureAtlas shadowAtlas;

	private Label.LabelStyle labelStyle;

	private ButtonActor shadowImage;
	private ButtonActor titleImage;
	private ButtonActor textImage;
	private ButtonActor shareButton;
	private ButtonActor replayButton;
	private ButtonActor highscoreButton;
	private ButtonActor menuButton;
	private ButtonActor moreButton;

	private Label scoreLabel;
	private Label bestLabel;

	private float scaleX;
	private float scaleY;

	/**
	 * Distance in metres as a float; the stored best is this times ten cut to an int, so 12.37 is
	 * stored as 123.
	 */
	private float score;

	public GameOverPanel2(Game screen, TextureAtlas buttonAtlas,
			TextureAtlas shadowAtlas, Label.LabelStyle style) {
		this.screen = screen;
		this.buttonAtlas = buttonAtlas;
		this.shadowAtlas = shadowAtlas;
		labelStyle = style;

		// The screen passed in must be a RunnerScreen2, or this cast throws ClassCastException.
		score = ((RunnerScreen2) this.screen).getDistance();
		if (MainGame.getAdController() != null) {
			// The comparison is in tenths: score 12.37 gives (int) 123.7 = 123, so a stored best
			// of 120 is beaten and 123 is saved, while the handler receives the text "12.37".
			if ((int) (score * 10) > GameData.getInstance()
					.getBestScores()) {
				MainGame.getAdController().saveHighScore(String.valueOf(score));
				GameData.getInstance().setBestScores(
						(int) (score * 10));
			}
		}

		// Runs last because buildScores reads score and labelStyle, which must already be set.
		buildLayout();
	}

	/**
	 * Reads a w by h block starting at framebuffer pixel (x, y) into a new RGBA8888 pixmap that
	 * the caller must dispose; these Gdx.gl calls need the rendering thread with a current GL
	 * context.
	 */
	private static Pixmap capture(int x, int y, int w, int h,
			boolean flipY) {
		// Alignment 1 keeps the rows tightly packed, matching the w * 4 bytes per row that the
		// flip loop steps by.
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
		Pixmap pixmap = new Pixmap(w, h,
				Pixmap.Format.RGBA8888);
		ByteBuffer pixels = pixmap.getPixels();
		Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA,
				GL20.GL_UNSIGNED_BYTE, pixels);

		// Scratch copy of the whole image at four bytes per pixel, used to reorder rows before
		// writing them back.
		byte[] lines = new byte[w * h * 4];
		// glReadPixels fills rows from the bottom up. Flipping copies source row h - i - 1 into
		// row i, so with h = 3, row 0 gets the bytes at offset 2 * numBytesPerLine.
		if (flipY) {
			int numBytesPerLine = w * 4;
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

	private void writeCapture(FileHandle file, int x, int y, int w, int h) {
		// flipY is true so the saved PNG is upright rather than bottom-up as read from GL.
		Pixmap pixmap = capture(x, y, w, h, true);
		PixmapIO.writePNG(file, pixmap);
		// Disposed right after writing because the pixmap holds native memory that garbage
		// collection does not free.
		pixmap.dispose();
	}

	/**
	 * Scale factors are read first because every build step multiplies by them; listeners come
	 * last because they reference buttons built before them.
	 */
	public void buildLayout() {
		// Initialise scale rate
		scaleX = ScreenMetrics.getScaleX();
		scaleY = ScreenMetrics.getScaleY();

		// Build shadow
		buildShadow();

		// Build buttons
		buildButtons();

		// Build high_score label
		buildScores();

		// Add listeners
		addListeners();

	}

	public void buildShadow() {
		shadowImage = new ButtonActor(100, 100, shadowAtlas.findRegion("shadow"), true);
		shadowImage.setSize(ScreenMetrics.width, ScreenMetrics.height);
		shadowImage.setPosition(0, 0);
		addActor(shadowImage);

		// Choose text here
		if (GameData.getInstance().getLanguage() == 0) {
			titleImage = new ButtonActor(100, 100, shadowAtlas
					.findRegion("text-rush-running"), true);
		} else {
			titleImage = new ButtonActor(100, 100, shadowAtlas
					.findRegion("text-vua-chay"), true);
		}
		titleImage.setSize(557 * scaleX, 144 * scaleY);
		titleImage.setPosition(25 * scaleX, 470 * scaleY);
		addActor(titleImage);

		textImage = new ButtonActor(100, 100, shadowAtlas.findRegion("text"), true);
		textImage.setSize(503 * scaleX, 85 * scaleY);
		textImage.setPosition(657 * scaleX, 468 * scaleY);
		// Each cycle waits 0.5 s, turns the text gray, waits 0.5 s, turns it yellow, so it blinks
		// once per second forever; each custom Action returns true so it ends in the frame it
		// runs.
		textImage.addAction(Actions.forever(Actions.sequence(Actions.delay(0.5f),
				new Action() {
					@Override
					public boolean act(float delta) {
						textImage.setColor(Color.GRAY);
						return true;
					}
				}, Actions.delay(0.5f), new Action() {
					@Override
					public boolean act(float delta) {
						textImage.setColor(Color.YELLOW);
						return true;
					}
				})));
		addActor(textImage);
	}

	/**
	 * Sizes and positions are in base layout units times the scale factors; with scaleX 1.5 the
	 * share button's left edge lands at 230 * 1.5 = 345.
	 */
	public void buildButtons() {
		shareButton = new ButtonActor(100, 100, buttonAtlas
				.findRegion("btn-share"), true);
		shareButton.setSize(228 * scaleX, 77 * scaleY);
		shareButton.setPosition(230 * scaleX, 44 * scaleY);
		addActor(shareButton);

		replayButton = new ButtonActor(100, 100, buttonAtlas
				.findRegion("btn-replay"), true);
		replayButton.setSize(190 * scaleX, 102 * scaleY);
		replayButton.setPosition(654 * scaleX, 182 * scaleY);
		addActor(replayButton);

		highscoreButton = new ButtonActor(100, 100, buttonAtlas.findRegion("btn-highscore"), true);
		highscoreButton.setSize(103 * scaleX, 104 * scaleY);
		highscoreButton.setPosition(866 * scaleX, 180 * scaleY);
		addActor(highscoreButton);

		menuButton = new ButtonActor(100, 100, buttonAtlas.findRegion("btn-menu"), true);
		menuButton.setSize(195 * scaleX, 102 * scaleY);
		menuButton.setPosition(992 * scaleX, 184 * scaleY);
		addActor(menuButton);

		moreButton = new ButtonActor(100, 100, buttonAtlas.findRegion("btn-more"), true);
		moreButton.setSize(195 * scaleX, 102 * scaleY);
		moreButton.setPosition(815 * scaleX, 63 * scaleY);
		addActor(moreButton);
	}

	public void addListeners() {
		shareButton.addListener(new ClickListener() {

			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				// The pressed texture is set on touchDown and the normal one is restored in
				// touchUp.
				shareButton.setRegion(buttonAtlas.findRegion(
						"btn-share-press"), true);
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.play();
				}
				if (MainGame.getAdController() != null) {
					String fileName = MainGame.getAdController().getAppName();
					// The image is written as <dir>/<name>/<name>.png, with getAppName's name used
					// both as the folder and as the file name.
					FileHandle file = new FileHandle(Gdx.files
							.getExternalStoragePath()
							+ "/" + fileName + "/" + fileName + ".png");
					// The saved region is 614 * scaleX by 614 * scaleY pixels from the
					// framebuffer's lower-left corner.
					writeCapture(file, 0, 0, (int) (614 * scaleX),
							(int) (614 * scaleY));
					// The capture is written before shareImage is called, so the image exists when
					// sharing starts.
					MainGame.getAdController().shareImage();
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				shareButton.setRegion(buttonAtlas.findRegion("btn-share"), true);
			}
		});

		replayButton.addListener(new ClickListener() {

			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				replayButton.setRegion(buttonAtlas.findRegion(
						"btn-replay-press"), true);
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.play();
				}
				// The panel is removed and the soundtrack stopped before the stage is cleared and
				// the old screen's assets are unloaded, and only then is the new RunnerScreen2
				// built.
				closeDialog();
				if (BaseScreen.soundtrack.isPlaying()) {
					BaseScreen.soundtrack.stop();
				}
				screen.getStage().clear();
				((RunnerScreen2) screen).unloadAssets();
				Game playScreen = new RunnerScreen2(screen.getGame(),
						"Play Screen");
				AlphaAction out = Actions.fadeOut(0.2f);
				AlphaAction in = Actions.fadeIn(0.2f);
				// The final true argument is passed to the engine's switchScreen; the old screen
				// fades out and the new one fades in over 0.2 seconds each.
				screen.getGame().switchScreen(screen, out, playScreen, in, true);
				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				replayButton
						.setRegion(buttonAtlas.findRegion("btn-replay"), true);
				super.touchUp(event, x, y, pointer, button);
			}
		});

		highscoreButton.addListener(new ClickListener() {

			// Unlike share, replay and menu, no pressed texture is set here, though touchUp still
			// sets the normal region.
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.play();
				}
				if (MainGame.getAdController() != null) {
					MainGame.getAdController().openHighScores();
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				highscoreButton.setRegion(buttonAtlas.findRegion("btn-highscore"), true);
				super.touchUp(event, x, y, pointer, button);
			}
		});

		menuButton.addListener(new ClickListener() {

			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				menuButton.setRegion(buttonAtlas.findRegion("btn-menu-press"), true);
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.play();
				}
				// Same teardown as replay, but the target is a new MenuScreen and the ad handler
				// is told about the exit first.
				closeDialog();
				if (MainGame.getAdController() != null) {
					// onExitToMenu only runs when the network is available; the screen switch below
					// happens either way.
					if (MainGame.getAdController().isNetworkAvailable()) {
						MainGame.getAdController().onExitToMenu();
					}
				}
				if (BaseScreen.soundtrack.isPlaying()) {
					BaseScreen.soundtrack.stop();
				}
				screen.getStage().clear();
				((RunnerScreen2) screen).unloadAssets();
				Game menuScreen = new MenuScreen(screen.getGame(),
						"Menu Screen");
				AlphaAction out = Actions.fadeOut(0.2f);
				AlphaAction in = Actions.fadeIn(0.2f);
				screen.getGame().switchScreen(screen, out, menuScreen, in, true);
				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				menuButton.setRegion(buttonAtlas.findRegion("btn-menu"), true);
				super.touchUp(event, x, y, pointer, button);
			}
		});

		moreButton.addListener(new ClickListener() {

			// No texture swap on press; the click only plays the sound and asks the handler for
			// its game list.
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.play();
				}
				if (MainGame.getAdController() != null) {
					MainGame.getAdController().openGameList();
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	/**
	 * Only detaches the group from its parent; the built actors and listeners stay, so showPanel
	 * can attach it again.
	 */
	public void closeDialog() {
		remove();
	}

	/**
	 * Placed at (0, 0) so the shadow, sized to the full screen, covers the whole stage.
	 */
	public void showPanel() {
		setPosition(0, 0);
		screen.getStage().addActor(this);
	}

	public void buildScores() {
		// Initialise score table

		Group highScoreTable = new Group();

		// String.valueOf of the float prints it as is, so a distance of 12.37 reads "score:
		// 12.37m".
		scoreLabel = new Label("score: " + String.valueOf(score) + "m", labelStyle);
		scoreLabel.setPosition(230 * scaleX, 390 * scaleY);
		highScoreTable.addActor(scoreLabel);

		// Converts the stored tenths back to metres: 123 becomes 12.3.
		float bestScore = (float) GameData.getInstance().getBestScores() / 10;
		// After a new record, bestScore is the score cut to tenths, so this is still true when the
		// score has hundredths, and the label then shows the exact score. With no handler nothing
		// is saved, but a higher score is still shown as best.
		if (score > bestScore) {
			bestLabel = new Label("best: " + String.valueOf(score) + "m", labelStyle);
		} else {
			bestLabel = new Label("best: " + String.valueOf(bestScore) + "m", labelStyle);
		}
		bestLabel.setPosition(230 * scaleX, 330 * scaleY);
		highScoreTable.addActor(bestLabel);

		highScoreTable.setZIndex(5);

		// Added after the shadow, images and buttons, so the labels draw on top of them.
		addActor(highScoreTable);
	}
}
