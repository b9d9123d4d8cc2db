package vn.galsario.sprite;

import com.game.engine.actor.ui.ButtonActor;
import com.game.engine.screen.Game;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.MainGame;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.game.data.GameData;
import vn.galsario.runner.MenuScreen;
import vn.galsario.runner.RunnerScreen;

/**
 * Pause overlay over a RunnerScreen. Replay and menu both persist the current score and progress
 * before leaving.
 */
public class PausePanel extends com.badlogic.gdx.scenes.scene2d.Group {

	private float scaleX;
	private float scaleY;

	private ButtonActor shadowImage;


	private ButtonActor resumeButton;
	private ButtonActor replayButton;
	private ButtonActor menuButton;



	private RunnerScreen game;
	private com.badlogic.gdx.graphics.g2d.TextureAtlas textAtlas;
	private com.badlogic.gdx.graphics.g2d.TextureAtlas uiAtlas;


	public PausePanel(RunnerScreen game, com.badlogic.gdx.graphics.g2d.TextureAtlas textAtlas, com.badlogic.gdx.graphics.g2d.TextureAtlas uiAtlas) {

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

		shadowImage = new ButtonActor(100, 100, textAtlas.findRegion("shadows"), true);
		shadowImage.setSize(ScreenMetrics.width, ScreenMetrics.height);
		shadowImage.setPosition(0, 0);
		addActor(shadowImage);
	}

  // button
	public void initButtons() {
		resumeButton = new ButtonActor(100, 100, uiAtlas.findRegion("btn-resume"), true);
		resumeButton.setSize(195*scaleX, 102*scaleY);
		resumeButton.setPosition( 545*scaleX, 478*scaleY);
		addActor(resumeButton);

		replayButton = new ButtonActor(100, 100, uiAtlas.findRegion("btn-replay"), true);
		replayButton.setSize(190*scaleX,102*scaleY);
		replayButton.setPosition(549*scaleX, 352*scaleY );
		addActor(replayButton);

		menuButton = new ButtonActor(100, 100, uiAtlas.findRegion("btn-menu"), true);
		menuButton.setSize(195*scaleX, 102*scaleY);
		menuButton.setPosition(543*scaleX, 230*scaleY);
		addActor(menuButton);

	}

  // listener
	public void addListeners() {

		resumeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {

				resumeButton.setRegion(uiAtlas.findRegion("btn-resume-press"), true);

				if(GameData.getInstance().getSound() == 0) { BaseScreen.clickSound.play();
				}
		 		// The game state becomes RUNNING before the panel is reset.
		 		game.setState(RunnerScreen.GameState.RUNNING);

		 	  	resetPanel();

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {

				resumeButton.setRegion(uiAtlas.findRegion("btn-resume"), true);
				super.touchUp(event, x, y, pointer, button);
			}
		});

		replayButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {

				replayButton.setRegion(uiAtlas.findRegion("btn-replay-press"), true);

				if(GameData.getInstance().getSound() == 0) { BaseScreen.clickSound.play();
				}

  				// The score is saved locally whether or not a platform exists. Only the remote
  				// submit needs the network available.
  				GameData.getInstance().setCoins(game.getScore());

				if(MainGame.getAdController()!= null && MainGame.getAdController().isNetworkAvailable() ) {
  				 	MainGame.getAdController().saveMoney(String.valueOf(game.getScore()));
  				 }

 				 // Score and progress are read from the current screen before its stage and
 				 // textures are torn down below.
 				 GameData.getInstance().setLives(game.getLives());
				if (BaseScreen.soundtrack.isPlaying()) {
					BaseScreen.soundtrack.stop();
				}
 				game.getStage().clear();
 				game.unloadTextures();

				Game playScreen =  new RunnerScreen(game.getGame(), "play Screen");
				playScreen.getStage().addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0));

	            com.badlogic.gdx.scenes.scene2d.actions.AlphaAction outAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.2f);
	            com.badlogic.gdx.scenes.scene2d.actions.AlphaAction inAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.2f);

				game.getGame().switchScreen(game, outAction, playScreen,inAction, true);

				// Here the panel is reset after the screen switch is requested, whereas the
				// game-over panel resets before tearing down.
				resetPanel();

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				replayButton.setRegion(uiAtlas.findRegion("btn-replay"), true);

				super.touchUp(event, x, y, pointer, button);
			}
		});


		menuButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {

				menuButton.setRegion(uiAtlas.findRegion("btn-menu-press"), true);

				if(GameData.getInstance().getSound() == 0) { BaseScreen.clickSound.play();
				}

		 		// Both the menu notice and the score submit require the network available.
		 		if(MainGame.getAdController()!= null && MainGame.getAdController().isNetworkAvailable() ) {
		  				MainGame.getAdController().onExitToMenu();
		  		 }

		      	GameData.getInstance().setCoins(game.getScore());

		  	  	if(MainGame.getAdController() != null && MainGame.getAdController().isNetworkAvailable()) {
		  	  		MainGame.getAdController().saveMoney(String.valueOf(game.getScore()));
		  	  	}

    	      	GameData.getInstance().setLives(game.getLives());
				if (BaseScreen.soundtrack.isPlaying()) {
					BaseScreen.soundtrack.stop();
				}
  				game.getStage().clear();
  				game.unloadTextures();

				Game menuScreen = new MenuScreen(game.getGame(), "Menu Screen");
				menuScreen.getStage().addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0));

	            com.badlogic.gdx.scenes.scene2d.actions.AlphaAction outAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.2f);
	            com.badlogic.gdx.scenes.scene2d.actions.AlphaAction inAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.2f);

	        	game.getGame().switchScreen(game, outAction, menuScreen,inAction, true);

				resetPanel();

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				menuButton.setRegion(uiAtlas.findRegion("btn-menu"), true);
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	public void resetPanel() {

		remove();
	}

	public void dismiss() {
		setPosition(0, 0);

		game.getStage().addActor(this);
	}

  // play game stats
	public void initStats() {

	}

}
