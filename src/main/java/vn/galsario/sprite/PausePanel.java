package vn.galsario.sprite;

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
 * Pause overlay over a RunnerScreen. Replay and menu both persist the current score and progress
 * before leaving.
 */
public class PausePanel extends com.badlogic.gdx.f.a.e {

	private float scaleX;
	private float scaleY;

	private ButtonActor shadowImage;


	private ButtonActor resumeButton;
	private ButtonActor replayButton;
	private ButtonActor menuButton;



	private RunnerScreen game;
	private com.badlogic.gdx.graphics.g2d.m textAtlas;
	private com.badlogic.gdx.graphics.g2d.m uiAtlas;


	public PausePanel(RunnerScreen game, com.badlogic.gdx.graphics.g2d.m textAtlas, com.badlogic.gdx.graphics.g2d.m uiAtlas) {

		this.game = game;
		this.textAtlas = textAtlas;
		this.uiAtlas = uiAtlas;
		 init();
	}

	public void init() {

		scaleX = ScreenMetrics.getScaleX();
		scaleY = ScreenMetrics.getScaleY();
		initShadow();
		initButtons();
		initStats();
		addListeners();

	}

// init shadow
	public void initShadow() {

		shadowImage = new ButtonActor(100, 100, textAtlas.a("shadows"), true);
		shadowImage.b(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
		shadowImage.a(0, 0);
		b(shadowImage);
	}

  // button
	public void initButtons() {
		resumeButton = new ButtonActor(100, 100, uiAtlas.a("btn-resume"), true);
		resumeButton.b(195*scaleX, 102*scaleY);
		resumeButton.a( 545*scaleX, 478*scaleY);
		b(resumeButton);

		replayButton = new ButtonActor(100, 100, uiAtlas.a("btn-replay"), true);
		replayButton.b(190*scaleX,102*scaleY);
		replayButton.a(549*scaleX, 352*scaleY );
		b(replayButton);

		menuButton = new ButtonActor(100, 100, uiAtlas.a("btn-menu"), true);
		menuButton.b(195*scaleX, 102*scaleY);
		menuButton.a(543*scaleX, 230*scaleY);
		b(menuButton);

	}

  // listener
	public void addListeners() {

		resumeButton.a(new com.badlogic.gdx.f.a.c.c() {
			@Override
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {

				resumeButton.setRegion(uiAtlas.a("btn-resume-press"), true);

				if(GameData.getInstance().getSound() == 0) { SoundPlayer2.play();
				}
		 		// The game state becomes RUNNING before the panel is reset.
		 		game.setState(RunnerScreen.GameState.RUNNING);

		 	  	resetPanel();

				return super.a(event, x, y, pointer, button);
			}

			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {

				resumeButton.setRegion(uiAtlas.a("btn-resume"), true);
				super.b(event, x, y, pointer, button);
			}
		});

		replayButton.a(new com.badlogic.gdx.f.a.c.c() {
			@Override
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {

				replayButton.setRegion(uiAtlas.a("btn-replay-press"), true);

				if(GameData.getInstance().getSound() == 0) { SoundPlayer2.play();
				}

  				// The score is saved locally whether or not a platform exists. Only the remote
  				// submit needs a signed-in platform.
  				GameData.getInstance().saveScore(game.getCurrentScore());

				if(MainGame.getPlatform()!= null && MainGame.getPlatform().isSignedIn() ) {
  				 	MainGame.getPlatform().submitCurrentScore(String.valueOf(game.getCurrentScore()));
  				 }

 				 // Score and progress are read from the current screen before its stage and
 				 // textures are torn down below.
 				 GameData.getInstance().saveProgress(game.getCurrentProgress());
				if (MusicPlayer.isPlaying()) {
					MusicPlayer.stop();
				}
 				game.getStage().d();
 				game.unloadTextures();

				Game playScreen =  new RunnerScreen(game.getScreenManager(), "play Screen");
				playScreen.getStage().a(com.badlogic.gdx.f.a.a.a.c(0));

	            com.badlogic.gdx.f.a.a.b outAction = com.badlogic.gdx.f.a.a.a.c(0.2f);
	            com.badlogic.gdx.f.a.a.b inAction = com.badlogic.gdx.f.a.a.a.d(0.2f);

				game.getScreenManager().switchScreen(game, outAction, playScreen,inAction, true);

				// Here the panel is reset after the screen switch is requested, whereas the
				// game-over panel resets before tearing down.
				resetPanel();

				return super.a(event, x, y, pointer, button);
			}

			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				replayButton.setRegion(uiAtlas.a("btn-replay"), true);

				super.b(event, x, y, pointer, button);
			}
		});


		menuButton.a(new com.badlogic.gdx.f.a.c.c() {
			@Override
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {

				menuButton.setRegion(uiAtlas.a("btn-menu-press"), true);

				if(GameData.getInstance().getSound() == 0) { SoundPlayer2.play();
				}

		 		// Both the menu notice and the score submit require a signed-in platform.
		 		if(MainGame.getPlatform()!= null && MainGame.getPlatform().isSignedIn() ) {
		  				MainGame.getPlatform().onExitToMenu();
		  		 }

		      	GameData.getInstance().saveScore(game.getCurrentScore());

		  	  	if(MainGame.getPlatform() != null && MainGame.getPlatform().isSignedIn()) {
		  	  		MainGame.getPlatform().submitCurrentScore(String.valueOf(game.getCurrentScore()));
		  	  	}

    	      	GameData.getInstance().saveProgress(game.getCurrentProgress());
				if (MusicPlayer.isPlaying()) {
					MusicPlayer.stop();
				}
  				game.getStage().d();
  				game.unloadTextures();

				Game menuScreen = new MenuScreen(game.getScreenManager(), "Menu Screen");
				menuScreen.getStage().a(com.badlogic.gdx.f.a.a.a.c(0));

	            com.badlogic.gdx.f.a.a.b outAction = com.badlogic.gdx.f.a.a.a.c(0.2f);
	            com.badlogic.gdx.f.a.a.b inAction = com.badlogic.gdx.f.a.a.a.d(0.2f);

	        	game.getScreenManager().switchScreen(game, outAction, menuScreen,inAction, true);

				resetPanel();

				return super.a(event, x, y, pointer, button);
			}

			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				menuButton.setRegion(uiAtlas.a("btn-menu"), true);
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

  // play game stats
	public void initStats() {

	}

}
