/*
 * Builds the game-over overlay as a scene2d Group: a dimming shadow, a title chosen by language, a
 * blinking prompt, five buttons, and the score and best labels. The constructor reads the finished
 * run's distance from the owning GameScreen and stores a new best when an ad controller exists. It
 * then builds everything through initScreen. show adds the group to the screen's stage and close
 * removes it. Replay and menu tear down the current screen, stopping music, clearing the stage and
 * unloading assets, before switching with a fade. The share button first writes a PNG of the
 * lower-left screen corner.
 */
package vn.galsario.sprite;

import java.nio.ByteBuffer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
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
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.runner.GameScreen;
import vn.galsario.runner.MenuScreen;

public class GameOverScreen extends Group
{
	private float scaleX, scaleY;

	private Game screen;
	private TextureAtlas buttonAtlas;
	private TextureAtlas textAtlas;

	private ButtonActor titleImage;
	private ButtonActor shadowImage;
	private ButtonActor blinkText;

	private ButtonActor shareButton;
	private ButtonActor replayButton;
	private ButtonActor highscoreButton;
	private ButtonActor menuButton;
	private ButtonActor moreButton;

	private Label scoreLabel, bestLabel;
	private Label.LabelStyle labelStyle;
	private float score;

	public GameOverScreen(Game screen, TextureAtlas buttonAtlas, TextureAtlas textAtlas, Label.LabelStyle labelStyle)
	{
		this.screen = screen;
		this.buttonAtlas = buttonAtlas;
		this.textAtlas = textAtlas;
		this.labelStyle = labelStyle;

		// The screen passed in must be a GameScreen, or this cast fails.
		score = ((GameScreen) this.screen).getDistance();

		// Best scores are kept as integers in tenths: a distance of 12.34 becomes 123, later read
		// back as 12.3. The comparison and save only happen when an ad controller exists.
		if (MainGame.getAdController() != null)
		{
			int bestScore = GameData.getInstance().getBestScores();
			int currentScore = (int) (this.score * 10);

			if (currentScore > bestScore)
			{
				MainGame.getAdController().saveHighScore(String.valueOf(this.score));
				GameData.getInstance().setBestScores((int) (this.score * 10));
			}
		}

		initScreen();
	}
	
	private static Pixmap readScreenPixels (int xoffset, int yoffset, int width, int height, boolean flipY)
    {
        // Pack alignment 1 makes GL write rows tightly, width * 4 bytes each, matching the
        // RGBA8888 pixmap layout that the loop below indexes.
        Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
        Pixmap pixmap = new Pixmap(width, height, Format.RGBA8888);
        ByteBuffer pixels = pixmap.getPixels();
        Gdx.gl.glReadPixels(xoffset, yoffset, width, height, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
        byte[] lines = new byte[width * height * 4];
        // GL returns the bottom row first. The loop copies source row height - i - 1 into row i of
        // the scratch array, then clear rewinds the buffer so that put writes the flipped image
        // back into the pixmap.
        if (flipY)
        {
            int numBytesPerLine = width * 4;
            for (int i = 0; i < height; i++)
            {
                pixels.position((height - i - 1) * numBytesPerLine);
                pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
            }
            pixels.clear();
            pixels.put(lines);
        }
        else
        {
            pixels.clear();
            pixels.get(lines);
        }
        return pixmap;
    }
	
	private void saveScreenshot(FileHandle file, int fromX, int fromY, int width, int height)
	{
		// Reads with flipY so the PNG comes out top side up. The pixmap holds native memory, hence
		// dispose once it is written.
		Pixmap pixmap = readScreenPixels(fromX, fromY, width, height, true);
		PixmapIO.writePNG(file, pixmap);
		pixmap.dispose();
	}

	public void initScreen()
	{
		// Khởi tạo tỉ lệ màn hình
		scaleX = ScreenMetrics.getScaleX();
		scaleY = ScreenMetrics.getScaleY();

		initImages();
		initButtons();
		initScoreLabels();
		addButtonListeners();
	}

	public void initImages()
	{
		// Stretched to the full screen size and added first, so it sits behind every later actor.
		shadowImage = new ButtonActor(100, 100, textAtlas.findRegion("shadow"), true);
		shadowImage.setSize(ScreenMetrics.width, ScreenMetrics.height);
		shadowImage.setPosition(0, 0);
		addActor(shadowImage);

		// Language 0 picks the first title region; any other value picks the second.
		if (GameData.getInstance().getLanguage() == 0)
		{
			titleImage = new ButtonActor(100, 100, textAtlas.findRegion("text-rush-running"), true);
		} else
		{
			titleImage = new ButtonActor(100, 100, textAtlas.findRegion("text-vua-chay"), true);
		}

		titleImage.setSize(557 * scaleX, 144 * scaleY);
		titleImage.setPosition(25 * scaleX, 470 * scaleY);
		addActor(titleImage);

		blinkText = new ButtonActor(100, 100, textAtlas.findRegion("text"), true);
		blinkText.setSize(503 * scaleX, 85 * scaleY);
		blinkText.setPosition(657 * scaleX, 468 * scaleY);

		// A forever-repeating cycle: wait 0.5 s, tint gray, wait 0.5 s, tint yellow, so the text
		// changes colour every half second. Each custom action returns true, which marks it
		// finished at once so the sequence moves on.
		blinkText.addAction(
				Actions.forever(Actions.sequence(Actions.delay(0.5f),
						new Action()
						{
							@Override
							public boolean act(float delta)
							{
								blinkText.setColor(Color.GRAY);
								return true;
							}

						}, Actions.delay(0.5f),
						new Action()
						{
							@Override
							public boolean act(float delta)
							{
								blinkText.setColor(Color.YELLOW);
								return true;
							}

						})

		));
		addActor(blinkText);
	}

	/**
	 * Sizes and positions are multiplied by scaleX and scaleY, so initScreen must set those before
	 * this runs.
	 */
	public void initButtons()
	{
		shareButton = new ButtonActor(100, 100, buttonAtlas.findRegion("btn-share"), true);
		shareButton.setSize(228 * scaleX, 77 * scaleY);
		shareButton.setPosition(230 * scaleX, 44 * scaleY);
		addActor(shareButton);

		replayButton = new ButtonActor(100, 100, buttonAtlas.findRegion("btn-replay"), true);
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

	public void addButtonListeners()
	{
		// The listeners swap in a pressed region on touch down and restore the normal one on touch
		// up, and they play the click sound only when the sound setting is 0. Calling the super
		// methods lets ClickListener track the press.
		shareButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				shareButton.setRegion(buttonAtlas.findRegion("btn-share-press"), true);
				
				if(GameData.getInstance().getSound() == 0){BaseScreen.clickSound.play();}

				// Chụp màn hình
				if (MainGame.getAdController() != null)
				{
					// The PNG is written into the app-named folder under external storage before
					// shareImage is called. It covers a 614 by 614 scaled square from the
					// bottom-left corner in GL coordinates.
					String folderName = MainGame.getAdController().getAppName();
					FileHandle screenshotFile = new FileHandle(Gdx.files.getExternalStoragePath() + "/" + folderName + "/" + folderName + ".png");
					saveScreenshot(screenshotFile, 0, 0, (int) (614 * scaleX), (int) (614 * scaleY));
					MainGame.getAdController().shareImage();
				}

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				shareButton.setRegion(buttonAtlas.findRegion("btn-share"), true);
			}
		});

		replayButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				replayButton.setRegion(buttonAtlas.findRegion("btn-replay-press"), true);
				
				if(GameData.getInstance().getSound() == 0){BaseScreen.clickSound.play();}

				// Removes this overlay, stops both music tracks, clears the stage and unloads the
				// current screen's assets before a fresh GameScreen is built and faded in over 0.2
				// s.
				close();

				if (BaseScreen.soundtrack.isPlaying()) BaseScreen.soundtrack.stop();
				if (BaseScreen.haloMusic.isPlaying()) BaseScreen.haloMusic.stop();

				screen.getStage().clear();
				((GameScreen) screen).unloadAssets();

				// Play GameScreen
				GameScreen replay = new GameScreen(screen.getGame(), "Play Screen");

				AlphaAction fadeOut = Actions.fadeOut(0.2f);
				AlphaAction fadeIn = Actions.fadeIn(0.2f);

				screen.getGame().switchScreen(screen, fadeOut, replay, fadeIn, true);

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				replayButton.setRegion(buttonAtlas.findRegion("btn-replay"), true);
				super.touchUp(event, x, y, pointer, button);
			}
		});

		highscoreButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if(GameData.getInstance().getSound() == 0){BaseScreen.clickSound.play();}

				// The platform call is guarded because the ad controller may be null; in that case
				// the tap only plays the sound.
				if (MainGame.getAdController() != null)
				{
					MainGame.getAdController().openHighScores();
				}

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				highscoreButton.setRegion(buttonAtlas.findRegion("btn-highscore"), true);
				super.touchUp(event, x, y, pointer, button);
			}
		});

		menuButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				menuButton.setRegion(buttonAtlas.findRegion("btn-menu-press"), true);
				
				if(GameData.getInstance().getSound() == 0){BaseScreen.clickSound.play();}

				close();

				// The exit-to-menu notification is sent only when the ad controller exists and
				// reports a network connection.
				if (MainGame.getAdController() != null)
				{
					if (MainGame.getAdController().isNetworkAvailable())
					{
						MainGame.getAdController().onExitToMenu();
					}
				}

				// Same teardown as replay, but the replacement screen is a MenuScreen.
				if (BaseScreen.soundtrack.isPlaying()) BaseScreen.soundtrack.stop();
				if (BaseScreen.haloMusic.isPlaying()) BaseScreen.haloMusic.stop();

				screen.getStage().clear();
				((GameScreen) screen).unloadAssets();

				MenuScreen menu = new MenuScreen(screen.getGame(), "Menu Screen");

				AlphaAction fadeOut = Actions.fadeOut(0.2f);
				AlphaAction fadeIn = Actions.fadeIn(0.2f);

				screen.getGame().switchScreen(screen, fadeOut, menu, fadeIn, true);

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				menuButton.setRegion(buttonAtlas.findRegion("btn-menu"), true);
				super.touchUp(event, x, y, pointer, button);
			}
		});

		moreButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if(GameData.getInstance().getSound() == 0)BaseScreen.clickSound.play();

				if (MainGame.getAdController() != null)
				{
					MainGame.getAdController().openGameList();
				}

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	public void close()
	{
		remove();
	}

	/**
	 * Places the overlay at the origin and adds it to the owning screen's stage; close detaches it
	 * again.
	 */
	public void show()
	{
		setPosition(0, 0);
		this.screen.getStage().addActor(this);
	}

	public void initScoreLabels()
	{
		Group group = new Group();

		scoreLabel = new Label("score: " + String.valueOf(score) + "m", labelStyle);
		scoreLabel.setPosition(230 * scaleX, 390 * scaleY);
		group.addActor(scoreLabel);

		// This runs after the constructor may have saved a new best, so bestScore is the stored
		// tenths value divided by 10. If score still exceeds it, e.g. 12.34 against a stored 12.3,
		// the raw score is shown as the best instead.
		float bestScore = GameData.getInstance().getBestScores() / 10f;

		if (score > bestScore)
		{
			bestLabel = new Label("best: " + String.valueOf(score) + "m", labelStyle);
		} else
		{
			bestLabel = new Label("best: " + String.valueOf(bestScore) + "m", labelStyle);
		}

		bestLabel.setPosition(230 * scaleX, 330 * scaleY);
		group.addActor(bestLabel);

		group.setZIndex(5);

		addActor(group);
	}

}
