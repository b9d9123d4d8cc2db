package vn.galsario.sprite;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.engine.core.actor.ui.ButtonActor;
import com.engine.core.screen.Game;
import com.engine.core.util.ScreenMetrics;
import vn.galsario.game.MainGame;
import vn.galsario.game.screen.MusicPlayer;
import vn.galsario.game.screen.SoundPlayer2;
import vn.galsario.game.data.GameData;
import vn.galsario.runner.MenuScreen;
import vn.galsario.runner.RunnerScreen;

/**
 * Game-over overlay. The constructor records the run's score and best score before building any
 * actors, so the labels see the updated best.
 */
public class GameOverPanel extends com.badlogic.gdx.f.a.e {

	private com.badlogic.gdx.f.a.b.c scoreLabel;
	private com.badlogic.gdx.f.a.b.c bestLabel;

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

	private Game game;
	private com.badlogic.gdx.graphics.g2d.m uiAtlas;
	private com.badlogic.gdx.graphics.g2d.m textAtlas;
	private com.badlogic.gdx.f.a.b.c.a labelStyle;

	/**
	 * Distance of the finished run, shown with an "m" suffix.
	 */
	private float score = 0;

	public GameOverPanel(Game game, com.badlogic.gdx.graphics.g2d.m uiAtlas, com.badlogic.gdx.graphics.g2d.m textAtlas,
			com.badlogic.gdx.f.a.b.c.a labelStyle) {
		this.game = game;
		this.uiAtlas = uiAtlas;
		this.textAtlas = textAtlas;
		this.labelStyle = labelStyle;
		// game must be a RunnerScreen. Any other Game throws ClassCastException here and again in
		// the replay and menu handlers.
		score = ((RunnerScreen)game).getDistance();

	    // Best scores are stored as whole tenths, so 12.37 becomes (int) 123.7 = 123. Only a
	    // strictly higher value is submitted and stored. Without a platform the stored best stays
	    // unchanged.
	    if(MainGame.getPlatform() != null && (int)(score*10.0f) > GameData.getInstance().getBestScores()) {
	    	MainGame.getPlatform().submitScore(String.valueOf(score));
	    	GameData.getInstance().setBestScores( (int)(score*10.0f) );

	    };

		// Runs after the best-score update, so initScoreLabels reads the new best.
		init();
	}

	// reads the framebuffer into a pixmap, flipping the rows when flipY is set
	private static com.badlogic.gdx.graphics.k readPixels(int x, int y, int w, int h, boolean flipY) {
		com.badlogic.gdx.g.g.glPixelStorei(3333, 1);
		com.badlogic.gdx.graphics.k pixmap = new com.badlogic.gdx.graphics.k(w, h, com.badlogic.gdx.graphics.k.b.RGBA8888);
		ByteBuffer pixels = pixmap.h();
		com.badlogic.gdx.g.g.glReadPixels(x, y, w, h, 6408, 5121, pixels);

		// Four bytes per pixel to match RGBA8888. A 614 x 614 capture needs 1,507,984 bytes.
		final int numBytes = w * h * 4;
		byte[] lines = new byte[numBytes];
		// Output row i takes source row h - i - 1. With h = 3, rows 0, 1, 2 take rows 2, 1, 0.
		if (flipY) {
			final int numBytesPerLine = w * 4;
			// The Buffer casts bind position and clear to Buffer's own methods. This keeps the
			// code running on Java 8 when it is built with a newer JDK.
			for (int i = 0; i < h; i++) {
				((Buffer) pixels).position((h - i - 1) * numBytesPerLine);
				pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
			}
			((Buffer) pixels).clear();
			// Written from position 0 after the clear, so the reordered rows replace the pixmap
			// data in place.
			pixels.put(lines);
		} else {
			((Buffer) pixels).clear();
			pixels.get(lines);
		}

		return pixmap;
	}

	private void savePng(com.badlogic.gdx.c.a file, int x, int y, int w, int h) {
		// glReadPixels returns rows bottom-up, so saving always flips them to store the image
		// top-down.
		com.badlogic.gdx.graphics.k pixmap = readPixels(x, y, w, h, true);
		com.badlogic.gdx.graphics.l.a(file, pixmap);
		pixmap.c();
	}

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

		shadowImage = new ButtonActor(100, 100, textAtlas.a("shadow"), true);
		shadowImage.b(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
		shadowImage.a(0, 0);
		b(shadowImage);

		// Language 0 selects one title image; every other value gets the other one.
		if (GameData.getInstance().getLanguage() == 0) {
			titleImage = new ButtonActor(100, 100, textAtlas.a("text-rush-running"), true);
		} else {
			titleImage = new ButtonActor(100, 100, textAtlas.a("text-vua-chay"), true);
		}
		titleImage.b(557*scaleX, 144*scaleY);
		titleImage.a(25*scaleX, 470*scaleY);
		b(titleImage);

		titleTextImage = new ButtonActor(100, 100, textAtlas.a("text"), true);
		titleTextImage.b(503*scaleX, 85*scaleY);
		titleTextImage.a(657*scaleX, 468*scaleY);

		titleTextImage.a(
			com.badlogic.gdx.f.a.a.a.a(
			com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.e(0.5f), new com.badlogic.gdx.f.a.a_2() {
				@Override
				public boolean a(float delta) {
					titleTextImage.a(com.badlogic.gdx.graphics.b.c);
					return true;
				}
			}, com.badlogic.gdx.f.a.a.a.e(0.5f),
			new com.badlogic.gdx.f.a.a_2() {
					@Override
					public boolean a(float delta) {
					titleTextImage.a(com.badlogic.gdx.graphics.b.s);
					return true;
				}
			}
			)
			)
		);

		b(titleTextImage);
	}

// init button
	public void initButtons() {

		shareButton = new ButtonActor(100, 100, uiAtlas.a("btn-share"), true);
		shareButton.b(228*scaleX, 77*scaleY);
		shareButton.a(230*scaleX, 44*scaleY);
		b(shareButton);

		replayButton = new ButtonActor(100, 100, uiAtlas.a("btn-replay"), true);
		replayButton.b(190 *scaleX, 102*scaleY);
		replayButton.a(654*scaleX, 182*scaleY);
		b(replayButton);

		highscoreButton = new ButtonActor(100, 100, uiAtlas.a("btn-highscore"), true);
		highscoreButton.b(103*scaleX, 104*scaleY);
		highscoreButton.a(866*scaleX,180*scaleY);
		b(highscoreButton);

		menuButton = new ButtonActor(100, 100, uiAtlas.a("btn-menu"), true);
		menuButton.b(195 *scaleX, 102*scaleY);
		menuButton.a(992*scaleX, 184*scaleY);
		b(menuButton);

		moreButton = new ButtonActor(100, 100, uiAtlas.a("btn-more"), true);
		moreButton.b(195 *scaleX, 102*scaleY);
		moreButton.a(815*scaleX, 63*scaleY);
		b(moreButton);

	}

// listener
	public void addListeners() {

	shareButton.a(new com.badlogic.gdx.f.a.c.c() {
			@Override
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {

				shareButton.setRegion(uiAtlas.a("btn-share-press"), true);

			// The click sound plays only when the sound setting is 0. The same check guards every
			// button on both panels.
			if(GameData.getInstance().getSound() == 0) { SoundPlayer2.play();
			}
			if(MainGame.getPlatform() != null) {
				// save a screenshot, then share it
				String name = MainGame.getPlatform().getAppName();
				// The app name is used as both folder and file name: <root>/<name>/<name>.png.
				com.badlogic.gdx.c.a file = new com.badlogic.gdx.c.a(com.badlogic.gdx.g.e.a() + "/" + name+ "/" + name + ".png");
				// Captures a 614 by 614 area, scaled per axis and truncated to int; with scaleX
				// 1.5 the width is 921. The file is written before shareScreenshot is called.
				savePng(file, 0, 0, (int)(614*scaleX), (int)(614*scaleY));
				MainGame.getPlatform().shareScreenshot();
			}

		return super.a(event, x, y, pointer, button);
			}

			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				super.b(event, x, y, pointer, button);
				shareButton.setRegion(uiAtlas.a("btn-share"), true);

			}
		});

		replayButton.a(new com.badlogic.gdx.f.a.c.c() {
			@Override
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				replayButton.setRegion(uiAtlas.a("btn-replay-press"), true);
				if(GameData.getInstance().getSound() == 0) { SoundPlayer2.play();
				}

				// Replay resets the panel and stops music. It then unloads the current screen's
				// textures before the new RunnerScreen is built.
				resetPanel();

				if (MusicPlayer.isPlaying()) {
					MusicPlayer.stop();
				}

				game.getStage().d();
				((RunnerScreen)game).unloadTextures();
				RunnerScreen playScreen = new RunnerScreen(game.getScreenManager(), "Play Screen");

				com.badlogic.gdx.f.a.a.b outAction = com.badlogic.gdx.f.a.a.a.c(0.2f);
				com.badlogic.gdx.f.a.a.b inAction = com.badlogic.gdx.f.a.a.a.d(0.2f);

				// Both transitions last 0.2 seconds.
				game.getScreenManager().switchScreen(game, outAction, playScreen, inAction, true);

				return super.a(event, x, y, pointer, button);
			}

			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				replayButton.setRegion(uiAtlas.a("btn-replay"), true);

				super.b(event, x, y, pointer, button);
			}
		});

		highscoreButton.a(new com.badlogic.gdx.f.a.c.c() {
			@Override
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {

			if(GameData.getInstance().getSound() == 0) {
				SoundPlayer2.play();
				}
				if(MainGame.getPlatform() != null) {
					MainGame.getPlatform().showLeaderboard();

				}
			return super.a(event, x, y, pointer, button);
			}

			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				highscoreButton.setRegion(uiAtlas.a("btn-highscore"), true);

				super.b(event, x, y, pointer, button);
			}
		});

		menuButton.a(new com.badlogic.gdx.f.a.c.c() {
			@Override
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
 				menuButton.setRegion(uiAtlas.a("btn-menu-press"), true);

			if(GameData.getInstance().getSound() == 0) { SoundPlayer2.play();
			}

			resetPanel();

			// onExitToMenu is sent only to a signed-in platform; a missing or signed-out one skips
			// it.
			if(MainGame.getPlatform() != null && MainGame.getPlatform().isSignedIn()) {
				MainGame.getPlatform().onExitToMenu();
			}

			if (MusicPlayer.isPlaying()) {
				MusicPlayer.stop();
			}
				game.getStage().d();
				((RunnerScreen)game).unloadTextures();
				MenuScreen menuScreen = new MenuScreen(game.getScreenManager(), "Menu Screen");

				com.badlogic.gdx.f.a.a.b outAction = com.badlogic.gdx.f.a.a.a.c(0.2f);
				com.badlogic.gdx.f.a.a.b inAction = com.badlogic.gdx.f.a.a.a.d(0.2f);

				game.getScreenManager().switchScreen(game, outAction, menuScreen, inAction, true);

		return super.a(event, x, y, pointer, button);
		}

		@Override
		public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
			menuButton.setRegion(uiAtlas.a("btn-menu"), true);

			super.b(event, x, y, pointer, button);
			}
		});

		moreButton.a(new com.badlogic.gdx.f.a.c.c() {
			@Override
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {

			if(GameData.getInstance().getSound() == 0) { SoundPlayer2.play();
			}

				if(MainGame.getPlatform()!= null) { MainGame.getPlatform().showMoreGames(); }

			return super.a(event, x, y, pointer, button);

			}

			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {

				super.b(event, x, y, pointer, button);

			}
		});

	}

	public void resetPanel() {

		a();
	}

	public void dismiss() {

		a(0, 0);
		game.getStage().b(this);
	}

    //score and best score
	public void initScoreLabels() {

		com.badlogic.gdx.f.a.e scores = new com.badlogic.gdx.f.a.e();

	     scoreLabel = new com.badlogic.gdx.f.a.b.c("score: " + String.valueOf(score) + "m", labelStyle);
		scoreLabel.a(230 * scaleX, 390 * scaleY);
		scores.b(scoreLabel);

		// Converts stored tenths back to meters, so 123 becomes 12.3.
		float bestScore = GameData.getInstance().getBestScores() / 10f;

		// The stored best is truncated, so a new record such as 12.37 still beats 12.3 here. The
		// label then shows the untruncated score.
		if (score > bestScore) {
			bestLabel = new com.badlogic.gdx.f.a.b.c("best: " + String.valueOf(score) + "m", labelStyle);
		} else {
			bestLabel = new com.badlogic.gdx.f.a.b.c("best: " + String.valueOf(bestScore) + "m", labelStyle);
		}
		bestLabel.a(230 * scaleX, 330 * scaleY);
		scores.b(bestLabel);

		scores.d(5);
		b(scores);
	}

}
