/*
 * Shows the pause overlay over a RunnerScreen: a full-screen shadow plus resume, replay and menu
 * buttons placed at design coordinates times the screen scale. init sets the scale before building
 * children and wires listeners last, because the listeners use the buttons. Resume sets the game
 * state to RUNNING and removes the panel. Replay and menu store the screen's score as coins and
 * its lives in GameData, and submit the score when the network is available. They then stop the
 * soundtrack, clear the stage, unload textures and switch to a new screen with 0.2-second fades
 * before removing the panel.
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
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.game.data.GameData;
import vn.galsario.runner.MenuScreen;
import vn.galsario.runner.RunnerScreen;

public class PausePanel extends Group {

	private float scaleX;
	private float scaleY;

	private ButtonActor shadowImage;


	private ButtonActor resumeButton;
	private ButtonActor replayButton;
	private ButtonActor menuButton;



	/**
	 * Typed as RunnerScreen, so the handlers call setState, getScore, getLives and unloadTextures
	 * without casts.
	 */
	private RunnerScreen screen;
	private TextureAtlas shadowAtlas;
	private TextureAtlas uiAtlas;


	public PausePanel(RunnerScreen screen, TextureAtlas shadowAtlas, TextureAtlas uiAtlas) {

		this.screen = screen;
		this.shadowAtlas = shadowAtlas;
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

		// Full-screen in unscaled pixels and taken from the separate shadow atlas. It is added
		// first so the buttons draw above it.
		shadowImage = new ButtonActor(100, 100, shadowAtlas.findRegion("shadows"), true);
		shadowImage.setSize(ScreenMetrics.width, ScreenMetrics.height);
		shadowImage.setPosition(0, 0);
		addActor(shadowImage);
	}

  // button
	public void initButtons() {
		// The buttons stack vertically: resume at y 478, replay at 352 and menu at 230, each times
		// scaleY.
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

		// Each touchDown shows a pressed region and plays the click when getSound() returns 0, and
		// touchUp restores the normal region.
		resumeButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				resumeButton.setRegion(uiAtlas.findRegion("btn-resume-press"), true);

				if(GameData.getInstance().getSound() == 0) { BaseScreen.clickSound.play();
				}
		 		// The game state becomes RUNNING before the panel is closed.
		 		screen.setState(RunnerScreen.GameState.RUNNING);

		 	  	close();

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				resumeButton.setRegion(uiAtlas.findRegion("btn-resume"), true);
				super.touchUp(event, x, y, pointer, button);
			}
		});

		replayButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				replayButton.setRegion(uiAtlas.findRegion("btn-replay-press"), true);

				if(GameData.getInstance().getSound() == 0) { BaseScreen.clickSound.play();
				}

  				// The score is saved locally whether or not a platform exists. Only the remote
  				// submit needs the network available.
  				GameData.getInstance().setCoins(screen.getScore());

				if(MainGame.getAdController()!= null && MainGame.getAdController().isNetworkAvailable() ) {
  				 	MainGame.getAdController().saveMoney(String.valueOf(screen.getScore()));
  				 }

 				 // Lives are read from the screen before its stage is cleared and its textures
 				 // unloaded.
 				 GameData.getInstance().setLives(screen.getLives());
				if (BaseScreen.soundtrack.isPlaying()) {
					BaseScreen.soundtrack.stop();
				}
 				screen.getStage().clear();
 				screen.unloadTextures();

				Game playScreen =  new RunnerScreen(screen.getGame(), "play Screen");
				// fadeOut(0) sets the new stage's root alpha to 0 when it first acts, so the
				// screen starts hidden until the fade-in.
				playScreen.getStage().addAction(Actions.fadeOut(0));

	            AlphaAction outAction = Actions.fadeOut(0.2f);
	            AlphaAction inAction = Actions.fadeIn(0.2f);

				screen.getGame().switchScreen(screen, outAction, playScreen,inAction, true);

				// Here the panel is closed after the screen switch is requested, whereas the
				// game-over panel closes before tearing down.
				close();

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				replayButton.setRegion(uiAtlas.findRegion("btn-replay"), true);

				super.touchUp(event, x, y, pointer, button);
			}
		});


		menuButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				menuButton.setRegion(uiAtlas.findRegion("btn-menu-press"), true);

				if(GameData.getInstance().getSound() == 0) { BaseScreen.clickSound.play();
				}

		 		// Both the menu notice and the score submit require the network available.
		 		if(MainGame.getAdController()!= null && MainGame.getAdController().isNetworkAvailable() ) {
		  				MainGame.getAdController().onExitToMenu();
		  		 }

		      	// Saves the same data as replay, but after the menu notice. The network check is
		      	// repeated for the submit.
		      	GameData.getInstance().setCoins(screen.getScore());

		  	  	if(MainGame.getAdController() != null && MainGame.getAdController().isNetworkAvailable()) {
		  	  		MainGame.getAdController().saveMoney(String.valueOf(screen.getScore()));
		  	  	}

    	      	GameData.getInstance().setLives(screen.getLives());
				if (BaseScreen.soundtrack.isPlaying()) {
					BaseScreen.soundtrack.stop();
				}
  				screen.getStage().clear();
  				screen.unloadTextures();

				// Built the same way as the replay screen: a new MenuScreen that starts at alpha
				// 0.
				Game menuScreen = new MenuScreen(screen.getGame(), "Menu Screen");
				menuScreen.getStage().addAction(Actions.fadeOut(0));

	            AlphaAction outAction = Actions.fadeOut(0.2f);
	            AlphaAction inAction = Actions.fadeIn(0.2f);

	        	screen.getGame().switchScreen(screen, outAction, menuScreen,inAction, true);

				close();

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				menuButton.setRegion(uiAtlas.findRegion("btn-menu"), true);
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	/**
	 * Detaches the panel from the stage, which resume relies on to uncover the game.
	 */
	public void close() {

		remove();
	}

	/**
	 * Adds the panel at the origin as the last actor on the screen's stage, so it draws over the
	 * game.
	 */
	public void show() {
		setPosition(0, 0);

		screen.getStage().addActor(this);
	}

  // play game stats
	public void initStats() {

	}

}
