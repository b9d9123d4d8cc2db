package vn.galsario.sprite;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import vn.galsario.game.MainGame;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.runner.MenuScreen;
import vn.galsario.runner.RunnerScreen2;
import com.engine.core.ui.widget.ButtonActor;
import com.engine.core.screen.Game;
import com.engine.core.util.ScreenMetrics;

/**
 * Game-over panel for RunnerScreen2: saves a new best, shows score and best, and offers share,
 * replay, leaderboard, menu and more-apps buttons.
 */
public class GameOverPanel2 extends com.badlogic.gdx.f.a.e {
	private Game game;

	private com.badlogic.gdx.graphics.g2d.m buttonAtlas;
	private com.badlogic.gdx.graphics.g2d.m shadowAtlas;

	private com.badlogic.gdx.f.a.b.c.a labelStyle;

	private ButtonActor shadowImage;
	private ButtonActor titleImage;
	private ButtonActor textImage;
	private ButtonActor shareButton;
	private ButtonActor replayButton;
	private ButtonActor highscoreButton;
	private ButtonActor menuButton;
	private ButtonActor moreButton;

	private com.badlogic.gdx.f.a.b.c scoreLabel;
	private com.badlogic.gdx.f.a.b.c bestLabel;

	private float scaleX;
	private float scaleY;

	private float score;

	public GameOverPanel2(Game game, com.badlogic.gdx.graphics.g2d.m buttonAtlas,
			com.badlogic.gdx.graphics.g2d.m shadowAtlas, com.badlogic.gdx.f.a.b.c.a style) {
		this.game = game;
		this.buttonAtlas = buttonAtlas;
		this.shadowAtlas = shadowAtlas;
		labelStyle = style;

		// The game passed in must be a RunnerScreen2, or this cast throws ClassCastException.
		score = ((RunnerScreen2) this.game).getDistance();
		if (MainGame.getHandler() != null) {
			// Best scores are stored as whole tenths of a metre: a distance of 123.45 is compared
			// and saved as 1234. The best is only checked and saved when a handler exists.
			if ((int) (score * 10) > GameData.getInstance()
					.getBestScores()) {
				MainGame.getHandler().submitScore(String.valueOf(score));
				GameData.getInstance().setBestScores(
						(int) (score * 10));
			}
		}

		// Runs after the best is saved, so buildScores reads the updated value.
		buildLayout();
	}

	private static com.badlogic.gdx.graphics.k capture(int x, int y, int w, int h,
			boolean is_flip) {
		// GL_PACK_ALIGNMENT
		com.badlogic.gdx.g.g.glPixelStorei(3333, 1);
		com.badlogic.gdx.graphics.k pixmap = new com.badlogic.gdx.graphics.k(w, h,
				com.badlogic.gdx.graphics.k.b.RGBA8888);
		ByteBuffer pixels = pixmap.h();
		// GL_RGBA, GL_UNSIGNED_BYTE
		com.badlogic.gdx.g.g.glReadPixels(x, y, w, h, 6408,
				5121, pixels);

		// Four bytes per RGBA pixel: a 2 x 3 capture needs 24 bytes, and each row is 8.
		byte[] lines = new byte[w * h * 4];
		// glReadPixels fills rows from the bottom up. Flipping copies source row h - i - 1 into
		// row i, so with h = 3, row 0 gets the bytes at offset 2 * numBytes.
		if (is_flip) {
			int numBytes = w * 4;
			for (int i = 0; i < h; i++) {
				((Buffer) pixels).position((h - i - 1) * numBytes);
				pixels.get(lines, i * numBytes, numBytes);
			}
			((Buffer) pixels).clear();
			pixels.put(lines);
		} else {
			((Buffer) pixels).clear();
			pixels.get(lines);
		}

		return pixmap;
	}

	private void writeCapture(com.badlogic.gdx.c.a file, int x, int y, int w, int h) {
		// Flip is always on here, so the saved image is the right way up.
		com.badlogic.gdx.graphics.k pixmap = capture(x, y, w, h, true);
		com.badlogic.gdx.graphics.l.a(file, pixmap);
		pixmap.c();
	}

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
		shadowImage = new ButtonActor(100, 100, shadowAtlas.a("shadow"), true);
		shadowImage.b(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
		shadowImage.a(0, 0);
		b(shadowImage);

		// Choose text here
		if (GameData.getInstance().getLanguage() == 0) {
			titleImage = new ButtonActor(100, 100, shadowAtlas
					.a("text-rush-running"), true);
		} else {
			titleImage = new ButtonActor(100, 100, shadowAtlas
					.a("text-vua-chay"), true);
		}
		titleImage.b(557 * scaleX, 144 * scaleY);
		titleImage.a(25 * scaleX, 470 * scaleY);
		b(titleImage);

		textImage = new ButtonActor(100, 100, shadowAtlas.a("text"), true);
		textImage.b(503 * scaleX, 85 * scaleY);
		textImage.a(657 * scaleX, 468 * scaleY);
		// The two Actions each change textImage's colour once and return true, which ends that
		// step at once; the 0.5f steps sit between them.
		textImage.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.e(0.5f),
				new com.badlogic.gdx.f.a.Action() {
					@Override
					public boolean act(float delta) {
						textImage.a(com.badlogic.gdx.graphics.b.c);
						return true;
					}
				}, com.badlogic.gdx.f.a.a.a.e(0.5f), new com.badlogic.gdx.f.a.Action() {
					@Override
					public boolean act(float delta) {
						textImage.a(com.badlogic.gdx.graphics.b.s);
						return true;
					}
				})));
		b(textImage);
	}

	public void buildButtons() {
		shareButton = new ButtonActor(100, 100, buttonAtlas
				.a("btn-share"), true);
		shareButton.b(228 * scaleX, 77 * scaleY);
		shareButton.a(230 * scaleX, 44 * scaleY);
		b(shareButton);

		replayButton = new ButtonActor(100, 100, buttonAtlas
				.a("btn-replay"), true);
		replayButton.b(190 * scaleX, 102 * scaleY);
		replayButton.a(654 * scaleX, 182 * scaleY);
		b(replayButton);

		highscoreButton = new ButtonActor(100, 100, buttonAtlas.a("btn-highscore"), true);
		highscoreButton.b(103 * scaleX, 104 * scaleY);
		highscoreButton.a(866 * scaleX, 180 * scaleY);
		b(highscoreButton);

		menuButton = new ButtonActor(100, 100, buttonAtlas.a("btn-menu"), true);
		menuButton.b(195 * scaleX, 102 * scaleY);
		menuButton.a(992 * scaleX, 184 * scaleY);
		b(menuButton);

		moreButton = new ButtonActor(100, 100, buttonAtlas.a("btn-more"), true);
		moreButton.b(195 * scaleX, 102 * scaleY);
		moreButton.a(815 * scaleX, 63 * scaleY);
		b(moreButton);
	}

	public void addListeners() {
		shareButton.a(new com.badlogic.gdx.f.a.c.c() {

			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				shareButton.setRegion(buttonAtlas.a(
						"btn-share-press"), true);
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.a();
				}
				if (MainGame.getHandler() != null) {
					String fileName = MainGame.getHandler().getShareName();
					// The image is written as <dir>/<name>/<name>.png, with the share name used
					// both as the folder and as the file name.
					com.badlogic.gdx.c.a file = new com.badlogic.gdx.c.a(com.badlogic.gdx.g.e
							.a()
							+ "/" + fileName + "/" + fileName + ".png");
					// Captures a square from the bottom-left corner of the window: with scale 0.5
					// that is 307 x 307 pixels.
					writeCapture(file, 0, 0, (int) (614 * scaleX),
							(int) (614 * scaleY));
					// The capture is written before shareScore is called, so the image exists when
					// sharing starts.
					MainGame.getHandler().shareScore();
				}
				return super.a(event, x, y, pointer, button);
			}

			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				super.b(event, x, y, pointer, button);
				shareButton.setRegion(buttonAtlas.a("btn-share"), true);
			}
		});

		replayButton.a(new com.badlogic.gdx.f.a.c.c() {

			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				replayButton.setRegion(buttonAtlas.a(
						"btn-replay-press"), true);
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.a();
				}
				closeDialog();
				if (BaseScreen.soundtrack.d()) {
					BaseScreen.soundtrack.b();
				}
				game.getStage().d();
				((RunnerScreen2) game).unloadAssets();
				Game play_screen = new RunnerScreen2(game.getGame(),
						"Play Screen");
				com.badlogic.gdx.f.a.a.b out = com.badlogic.gdx.f.a.a.a.c(0.2f);
				com.badlogic.gdx.f.a.a.b in = com.badlogic.gdx.f.a.a.a.d(0.2f);
				game.getGame().switchScreen(game, out, play_screen, in, true);
				return super.a(event, x, y, pointer, button);
			}

			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				replayButton
						.setRegion(buttonAtlas.a("btn-replay"), true);
				super.b(event, x, y, pointer, button);
			}
		});

		highscoreButton.a(new com.badlogic.gdx.f.a.c.c() {

			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.a();
				}
				if (MainGame.getHandler() != null) {
					MainGame.getHandler().showLeaderboard();
				}
				return super.a(event, x, y, pointer, button);
			}

			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				highscoreButton.setRegion(buttonAtlas.a("btn-highscore"), true);
				super.b(event, x, y, pointer, button);
			}
		});

		menuButton.a(new com.badlogic.gdx.f.a.c.c() {

			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				menuButton.setRegion(buttonAtlas.a("btn-menu-press"), true);
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.a();
				}
				closeDialog();
				if (MainGame.getHandler() != null) {
					// onBackToMenu only runs for a signed-in player; the screen switch below
					// happens either way.
					if (MainGame.getHandler().isSignedIn()) {
						MainGame.getHandler().onBackToMenu();
					}
				}
				if (BaseScreen.soundtrack.d()) {
					BaseScreen.soundtrack.b();
				}
				game.getStage().d();
				((RunnerScreen2) game).unloadAssets();
				Game play_screen = new MenuScreen(game.getGame(),
						"Menu Screen");
				com.badlogic.gdx.f.a.a.b out = com.badlogic.gdx.f.a.a.a.c(0.2f);
				com.badlogic.gdx.f.a.a.b in = com.badlogic.gdx.f.a.a.a.d(0.2f);
				game.getGame().switchScreen(game, out, play_screen, in, true);
				return super.a(event, x, y, pointer, button);
			}

			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				menuButton.setRegion(buttonAtlas.a("btn-menu"), true);
				super.b(event, x, y, pointer, button);
			}
		});

		moreButton.a(new com.badlogic.gdx.f.a.c.c() {

			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.a();
				}
				if (MainGame.getHandler() != null) {
					MainGame.getHandler().showMoreApps();
				}
				return super.a(event, x, y, pointer, button);
			}

			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				super.b(event, x, y, pointer, button);
			}
		});
	}

	public void closeDialog() {
		a();
	}

	public void showPanel() {
		a(0, 0);
		game.getStage().b(this);
	}

	public void buildScores() {
		// Initialise score table

		com.badlogic.gdx.f.a.e highScoreTable = new com.badlogic.gdx.f.a.e();

		// This label and bestLabel are added to highScoreTable, so their positions are relative to
		// that group.
		scoreLabel = new com.badlogic.gdx.f.a.b.c("score: " + String.valueOf(score) + "m", labelStyle);
		scoreLabel.a(230 * scaleX, 390 * scaleY);
		highScoreTable.b(scoreLabel);

		// Stored tenths are turned back into metres: 1234 becomes 123.4.
		float best_prev = (float) GameData.getInstance().getBestScores() / 10;
		// After a new record, best_prev is the score cut to tenths, so this is still true when the
		// score has hundredths, and the label then shows the exact score. With no handler nothing
		// is saved, but a higher score is still shown as best.
		if (score > best_prev) {
			bestLabel = new com.badlogic.gdx.f.a.b.c("best: " + String.valueOf(score) + "m", labelStyle);
		} else {
			bestLabel = new com.badlogic.gdx.f.a.b.c("best: " + String.valueOf(best_prev) + "m", labelStyle);
		}
		bestLabel.a(230 * scaleX, 330 * scaleY);
		highScoreTable.b(bestLabel);

		highScoreTable.d(5);

		b(highScoreTable);
	}
}
