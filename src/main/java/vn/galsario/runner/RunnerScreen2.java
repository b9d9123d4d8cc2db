/*
 * Runs one endless-runner session on a scene2d stage. The constructor loads this screen's atlases
 * synchronously, reads saved progress from GameData, builds the scrolling layers, the three-part
 * player and the HUD, then installs a stage touch listener and a back-key processor. While the
 * state is RUNNING, render recycles the ground pieces, respawns the three boxes as a set, advances
 * distance, raises speed at distance thresholds and tests box collisions. When openCount is 0, a
 * two-step tutorial pauses play before the first and third box and waits for a tap on a prompt.
 * Game over and the back key both write coins plus meters run and the remaining lives back to
 * GameData; the back key also unloads this screen's assets and switches to GameModeScreen.
 */
package vn.galsario.runner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.engine.actor.collision.CollisionUtils;
import com.game.engine.actor.ui.ButtonActor;
import com.game.engine.app.BaseGame;
import com.game.engine.screen.Game;
import com.game.engine.util.ScreenMetrics;

import vn.galsario.game.MainGame;
import vn.galsario.game.config.GameConfig;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.sprite.Cloud;
import vn.galsario.sprite.GameOverPanel2;
import vn.galsario.sprite.Ground2;
import vn.galsario.sprite.MountainActor;
import vn.galsario.sprite.PauseMenu;
import vn.galsario.sprite.PlayerActor;
import vn.galsario.sprite.PlayerLiteActor;
import vn.galsario.sprite.PlayerRunner;
import vn.galsario.sprite.TargetActor;
import vn.galsario.sprite.TouchActor;
import vn.galsario.sprite.TreeActor;

/**
 * Extends the engine's Game screen, from which getStage, getGame, getElapsedTime and
 * getAssetManager are inherited.
 */
public class RunnerScreen2  extends Game {
	
	private 	Label 	coinLabel;
	/**
	 * Layer groups for the scrolling pieces; buildStage adds mountains, clouds, trees and ground
	 * first and the boxes after the shadow overlay, and that order sets draw order.
	 */
	private 	Group 		groundGroup 	=	new Group();
	private 	Group 		mountainGroup 	=	new Group();
	private 	Group 		treeGroup 		=	new Group();
	private 	Group 		cloudGroup 		=	new Group();
	private 	Group 		boxGroup 		=	new Group();
	
	private 	Ground2 					groundFirst;
	private 	Ground2 					groundSecond;
	/**
	 * Only a temporary holder while swapGrounds exchanges the two pieces; it is null otherwise.
	 */
	private 	Ground2 					groundSwap;
		
	private		MountainActor 		mountainFirst;
	private		MountainActor 		mountainSecond;
		
	private		TreeActor 				treeFirst;
	private		TreeActor 					treeSecond;
	
	private		Cloud 					cloudFirst;
	private		Cloud 					cloudSecond;
	
	private 	TargetActor 			boxFirst;
	private 	TargetActor 			boxSecond;
	private 	TargetActor 			boxThird;
	
	private 	PlayerActor		 	runner;	
	private 	PlayerLiteActor		 	glasses;
	private 	PlayerRunner 			shoes;
	
	/**
	 * Device scale factors; every layout constant and speed in this class is given in base units
	 * and multiplied by one of these.
	 */
	private 	float 					scaleX		=	ScreenMetrics.getScaleX();
	private 	float 					scaleY	=	ScreenMetrics.getScaleY();
	
	/**
	 * scrollSpeed is handed to the ground and boxes and grows in increaseSpeed; gapDistance is the
	 * spacing between respawned boxes and grows with it; scenerySpeed is fixed and feeds the trees
	 * at full rate and the mountains and clouds at half.
	 */
	private 	float 					scrollSpeed		=	GameConfig.scrollSpeed*scaleX;
	private 	float 					gapDistance 	=	GameConfig.startGap*scaleX;
	private 	float 					scenerySpeed	=	GameConfig.sceneryScrollSpeed*scaleX;
	/**
	 * Set when touchDown accepts a gameplay tap, so touchUp knows it may end a roll; cleared on
	 * every touchUp.
	 */
	private 	boolean 				touchAccepted 	= 	false;	
	/**
	 * True while a right-half touch that began during DROPING is held; exposed through
	 * isDropRequested.
	 */
	private 	boolean 				dropRequested 	= 	false;
	
	/**
	 * 0 selects the default button atlas and prompt regions, any other value the alternative ones;
	 * read in loadAssets.
	 */
	private		int 					languageMode;
	
	private 	Texture 				backgroundTexture;
	AssetManager 		assets 			= 	new AssetManager();
	private 	ButtonActor 						shadowImage;
	private 	TouchActor 						touchZone;
	private 	ButtonActor 						sideArrow;
	Label.LabelStyle  	fontStyle;
	
	/**
	 * Guards the back key so its exit sequence runs only once.
	 */
	private 	boolean 				canGoBack 		= 	false;
	
	private 	GameState 				state;
	/**
	 * recentlyHit blocks further life loss after a hit; render adds 0.002 to hitTimer per running
	 * frame and clears recentlyHit once it passes 0.5, about 250 frames after a hit resets it to
	 * 0.
	 */
	private 	boolean 				recentlyHit;
	private 	float 					hitTimer;
	/**
	 * Raw distance that triggers the next speed step; raised by 50 after each step.
	 */
	private 	float 					speedUpThreshold=	50.0f;
	/**
	 * Set once the game-over panel is shown, so later overlaps in checkCollision do nothing.
	 */
	private 	boolean 				gameOver 		= 	false;
	 
	
	private 	ButtonActor 							pauseButton;
	private 	ButtonActor 							livesIcon;
	private 	Label 					livesLabel;
	private 	ButtonActor 							coinIcon;
	
	private 	Label 					distanceLabel;
	private 	Label 					distanceUnit;
	private 	int 					lives;
	
	/**
	 * Saved count from GameData; 0 selects the tutorial box layout in buildStage and the prompts
	 * in checkPhaseTrigger.
	 */
	private 	int 					openCount;
	/**
	 * Raw distance; the HUD, the score and getDistance all show (int)distance / 10f.
	 */
	private 	float 					distance;
	private 	float 					bestDistance;
	private 	Label 					bestLabel;
	private 	Label 					bestUnit;
	private 	Label 					speedBonusLabel;
	
	/**
	 * Saved settings where 0 means on: sfxSetting gates the jump and click sounds, musicSetting
	 * the looping soundtrack.
	 */
	private 	int 					sfxSetting;
	private 	int 					musicSetting;
	private 	int 					coins;
	/**
	 * Tutorial progress: 0 before the first prompt, 1 after it, 2 after the second, 3 once
	 * gameplay taps are accepted.
	 */
	private 	int 					phase;
	/**
	 * Once true, render stops calling checkPhaseTrigger.
	 */
	private 	boolean 				phaseLocked;
	/**
	 * Equipment levels read in loadAssets; they choose which glasses and shoes atlas is loaded,
	 * fetched and unloaded, so all three switches must map levels the same way.
	 */
	private 	int 					glassesLevel;
	private 	int 					shoesLevel;
	/**
	 * Random lane per box, 1 to 5, used both for its y and for its target type.
	 */
	private 	int 					laneIndexA;
	private 	int 					laneIndexB;
	private 	int 					laneIndexC;
	private String backgroundPath = "play/playbg.png";
	private String buttonsPath = "play/buttonsplay.txt";
    private String buttonsVnPath = "play/buttonsplayvn.txt";
	private String elementsPath = "play/elements.txt";
	private String gameOverPath = "play/gameover.txt";
	
	private 	TextureAtlas 			buttonsAtlas, elementsAtlas;
	private 	TextureAtlas 			runnerAtlas;
	private 	TextureAtlas 			glassesAtlas;
	private 	TextureAtlas 			shoesAtlas;
	private 	TextureAtlas 			gameOverAtlas;

	public RunnerScreen2(BaseGame app, String name) {
		super(app, name);
	
		setBackgroundColor(1,1,1,1);
		// Must run before any assets.get below: it reads languageMode and both equipment levels,
		// and it blocks in finishLoading until every queued file is ready.
		loadAssets();
		
		canGoBack = true;
        // Same choice as in loadAssets, so the atlas fetched is the one that was queued.
        if (languageMode == 0)
            this.buttonsAtlas = this.assets.get(this.buttonsPath, TextureAtlas.class);
        else
            this.buttonsAtlas = this.assets.get(this.buttonsVnPath, TextureAtlas.class);
		this.elementsAtlas = this.assets.get(this.elementsPath, TextureAtlas.class);
		this.runnerAtlas = this.assets.get("runner/runner.txt", TextureAtlas.class);
			
		// Levels 1 to 4 each have their own atlas; any other level, 0 included, falls back to the
		// first one, as in loadAssets.
		switch (glassesLevel) {
			case 1: {
				this.glassesAtlas = this.assets.get("runner/kinh01.txt", TextureAtlas.class);
				break;
			}
			case 2: {
				this.glassesAtlas = this.assets.get("runner/kinh02.txt", TextureAtlas.class);
				break;
			}
			case 3: {
				this.glassesAtlas = this.assets.get("runner/kinh03.txt", TextureAtlas.class);
				break;
			}
			case 4: {
				this.glassesAtlas = this.assets.get("runner/kinh04.txt", TextureAtlas.class);
				break;
			}
			default: {
				this.glassesAtlas = this.assets.get("runner/kinh01.txt", TextureAtlas.class);
			}
		}
		// Shoes levels 1 to 3 each have their own atlas; any other value uses giay00, as in
		// loadAssets.
		switch (shoesLevel) {
			case 1: {
				this.shoesAtlas = this.assets.get("runner/giay01.txt", TextureAtlas.class);
				break;
			}
			case 2: {
				this.shoesAtlas = this.assets.get("runner/giay02.txt", TextureAtlas.class);
				break;
			}
			case 3: {
				this.shoesAtlas = this.assets.get("runner/giay03.txt", TextureAtlas.class);
				break;
			}
			default: {
				this.shoesAtlas = this.assets.get("runner/giay00.txt", TextureAtlas.class);
			}
		
		}
		this.gameOverAtlas = this.assets.get(gameOverPath, TextureAtlas.class);
		this.backgroundTexture = this.assets.get(backgroundPath, Texture.class);
			
			// Saved values must be read before buildStage, which sets up the box layout and the
			// HUD text from openCount, lives, coins and bestDistance.
			this.openCount		=	GameData.getInstance().getOpenCount();
			this.distance	=	0;
			this.bestDistance =	GameData.getInstance().getBestScores();
			
			this.sfxSetting = GameData.getInstance().getSound();
			this.musicSetting = GameData.getInstance().getMusic();
			this.lives	=	GameData.getInstance().getLives();
			this.coins = GameData.getInstance().getCoins();
			this.phase = 0;
			this.phaseLocked = false;
			
				// Music is started only here; the back-key exit stops it.
				if (musicSetting == 0) {
					BaseScreen.soundtrack.setLooping(true);
					BaseScreen.soundtrack.play();
				}
			
			this.setBackground();
			this.buildStage();
			
			// Both banners are hidden during play; checkCollision shows the top one again on game
			// over.
			if(MainGame.getAdController()!= null && MainGame.getAdController().isNetworkAvailable()){
				MainGame.getAdController().setTopBannerVisible(false);
				MainGame.getAdController().setBottomBannerVisible(false);
				MainGame.getAdController().refreshBanner();
				MainGame.getAdController().onGameResumed();
			}
			
			this.state	=	GameState.RUNNING;
			this.bindTouchHandler();
			
			// ESCAPE works at once, BACK only after 0.5 s of screen time, and either only while
			// canGoBack holds.
			InputAdapter backProcessor = new InputAdapter() {

				@Override
				public boolean keyDown(int keyCode) {
					if (((keyCode == Input.Keys.ESCAPE)
							|| (keyCode == Input.Keys.BACK && getElapsedTime() > 0.5f)) && canGoBack) {
						// Cleared first, so repeated key events during the fade cannot start a
						// second exit.
						canGoBack = false;
						if (BaseScreen.soundtrack.isPlaying()) {
							BaseScreen.soundtrack.stop();
						}
						if (MainGame.getAdController() != null) {
							MainGame.getAdController().setBottomBannerVisible(false);
						}

						// The saved coin total is coins plus whole meters run, as getTotalScore
						// computes it; lives are saved as they stand.
						GameData.getInstance()
								.setCoins(getTotalScore());
						if(MainGame.getAdController()!=null && MainGame.getAdController().isNetworkAvailable()) {
							MainGame.getAdController().saveMoney(String.valueOf(getTotalScore()));
						}
						
						GameData.getInstance().setLives(getLives());

						// The stage is emptied and this screen's atlases are unloaded before the
						// switch, so nothing here may touch those atlases afterward.
						getStage().clear();
						unloadAssets();

						GameModeScreen screen = new GameModeScreen(getGame(),
								"Menu Screen");

						AlphaAction out = Actions.fadeOut(0.2f);

						AlphaAction in = Actions.fadeIn(0.2f);

						getGame().switchScreen(RunnerScreen2.this, out,
								screen, in, true);

					}

					// Never consumes the key.
					return false;
				}
			};

			// The stage gets input first and the back processor second; catching the back key
			// keeps the system from acting on BACK itself.
			InputMultiplexer multiplexer = new InputMultiplexer(
					getStage(), backProcessor);
			Gdx.input.setInputProcessor(multiplexer);
			Gdx.input.setCatchBackKey(true);
	}
	
	/**
	 * Used by the first tutorial prompt: setting RUNNING ends the tutorial pause, and the body,
	 * glasses and shoes switch together so their animations stay in step.
	 */
	private void startJump(){
		state = GameState.RUNNING;
		runner.setState(PlayerActor.PlayerState.JUMPING);
		glasses.setState(PlayerLiteActor.LitePlayerState.JUMPING);
		shoes.changeState(PlayerRunner.RunnerState.JUMPING);
		}
		/**
		 * Roll counterpart of startJump, used by the second prompt.
		 */
		private void startRoll(){
		state = GameState.RUNNING;
		runner.setState(PlayerActor.PlayerState.ROLLING);
		glasses.setState(PlayerLiteActor.LitePlayerState.ROLLING);
		shoes.changeState(PlayerRunner.RunnerState.ROLLING);
		}
		
		private void swapGrounds() {
			// Fires once groundFirst.getX() reaches -2*scaleX - groundFirst.getWidth(). The two pieces
			// then trade places and the new groundSecond is set at groundFirst.getX() +
			// groundFirst.getWidth(), the same offset buildStage uses, so they stay end to end and
			// groundFirst is always the one checked.
			if (groundFirst.getX() <= -2*scaleX - groundFirst.getWidth()) {
				groundSwap = groundFirst;
				groundFirst = groundSecond;
				groundSecond = groundSwap;
				groundSecond.setPosition(groundFirst.getX()
						+ groundFirst.getWidth(), 0);
				groundSwap = null;
			}
		}

		/**
		 * Removes the current prompt; called only from the prompt's own listener, after
		 * setupTouchZone has created both actors.
		 */
		private void hideTouchControls() {
			touchZone.remove();
			sideArrow.remove();
		}

		// Tutorial prompt: phase 1 asks for a jump, phase 2 for a roll.
		private void setupTouchZone(int playerPhase) {

			// The first prompt sits at x 150*scaleX on the left, in the half of the screen where a
			// tap later means jump.
			if (playerPhase == 1) {
				touchZone = new TouchActor(
						elementsAtlas, 150
						* scaleX, scaleY * 100,
						222 * scaleX, 222 * scaleY);
				// Language picks which arrow image is shown.
				if (languageMode == 0)
					sideArrow = new ButtonActor(100, 100,
							elementsAtlas.findRegion("left"), true);
				else
					sideArrow = new ButtonActor(100, 100,
							elementsAtlas.findRegion("left-tv"), true);

				sideArrow.setSize(257 * scaleX, 39
						* scaleY);
				sideArrow.setPosition(100 * scaleX,
						100 * scaleY);

				touchZone
						.addListener(new ClickListener() {

							@Override
							public boolean touchDown(
									InputEvent event,
									float x, float y,
									int pointer,
									int button) {

								// The jump sound is played here because startJump plays none.
								if (sfxSetting == 0) {
									BaseScreen.jumpSound.play();

								}
								startJump();
								// Hiding the overlay and removing the prompt ends the pause on
								// screen; phase stays 1 until checkPhaseTrigger reaches boxThird.
								shadowImage.setVisible(false);
								hideTouchControls();

								return super.touchDown(event, x,
										y, pointer, button);
							}

							@Override
							public void touchUp(
									InputEvent event,
									float x, float y,
									int pointer,
									int button) {

								super.touchUp(event, x, y, pointer,
										button);
							}
						});
				getStage().addActor(touchZone);
				getStage().addActor(sideArrow);
			}

			// The second prompt sits at x 900*scaleX on the right, in the half where a tap later
			// means roll.
			if (playerPhase == 2) {
				touchZone = new TouchActor(
						elementsAtlas, 900
						* scaleX, scaleY * 100,
						222 * scaleX, 222 * scaleY);
				if (languageMode == 0)
					sideArrow = new ButtonActor(100, 100,
							elementsAtlas.findRegion("right"), true);
				else
					sideArrow = new ButtonActor(100, 100,
							elementsAtlas.findRegion("right-tv"), true);
				sideArrow.setSize(424 * scaleX, 83
						* scaleY);
				sideArrow.setPosition(700 * scaleX,
						100 * scaleY);
				touchZone
						.addListener(new ClickListener() {

							@Override
							public boolean touchDown(
									InputEvent event,
									float x, float y,
									int pointer,
									int button) {

								startRoll();
								shadowImage.setVisible(false);
								hideTouchControls();
								// Phase 3 is what lets bindTouchHandler accept taps, and the HUD
								// is shown again here because checkPhaseTrigger, which hid it, no
								// longer runs once phaseLocked is set.
								phase = 3;
								livesLabel.setVisible(true);
								coinLabel.setVisible(true);
								livesIcon.setVisible(true);
								coinIcon.setVisible(true);

								return super.touchDown(event, x,
										y, pointer, button);
							}

							@Override
							public void touchUp(
									InputEvent event,
									float x, float y,
									int pointer,
									int button) {

								super.touchUp(event, x, y, pointer,
										button);
							}
						});
				getStage().addActor(touchZone);
				getStage().addActor(sideArrow);
			}

		}
		
		private void updateHud(float speed) {
			// Called with -scrollSpeed / scaleX, so each frame adds a fixed step that rises
			// as speed rises. Shown values use (int)distance / 10f: 37.8 becomes 37, then 3.7.
			distance += speed / 5000;
			distanceLabel.setText(String.valueOf((int)distance / 10f));
			distanceLabel
					.setPosition(ScreenMetrics.width
							- distanceUnit.getWidth() - 20 * scaleX
							- distanceLabel.getWidth(),
							ScreenMetrics.height
									- distanceLabel.getHeight()
									- 25 * scaleY);

			// The best label follows the live distance only once the stored best is reached.
			// bestDistance is shown with the same /10 rule, so it is in raw distance units.
			if (distance >= bestDistance) {
				bestLabel.setText(String.valueOf((int)distance / 10f));
				bestLabel
						.setPosition(ScreenMetrics.width
								- bestUnit.getWidth() - 20 * scaleX
								- bestLabel.getWidth(),
								ScreenMetrics.height
										- bestLabel.getHeight()
										- 100f * scaleY);
			}

			// The coin text is coins plus shown meters, truncated to int, the same value
			// getTotalScore returns.
			livesLabel.setText(lives + "");
			coinLabel.setText((int) (coins + (int)distance / 10.0f) + "");

			// Both labels are re-centred on their x every frame because their width changes with
			// the text.
			livesLabel.setPosition(530 * scaleX
					- livesLabel.getWidth() / 2, 40 * scaleY);
			coinLabel.setPosition(740 * scaleX
					- coinLabel.getWidth() / 2, 40 * scaleY);
		}

		/**
		 * Added to the stage itself, so touches anywhere on the stage reach it.
		 */
		private void bindTouchHandler() {
			getStage()
					.addListener(new ClickListener() {

						@Override
						public boolean touchDown(InputEvent event, float x,
								float y, int pointer, int button) {

							// Taps do nothing during the tutorial (phase 0 to 2). Only the
							// prompt's own touchZone works then.
							if ((phase > 2)) {
								// Taps with y at or above ScreenMetrics.height - 80*scaleY,
								// and any tap while not RUNNING, are ignored.
								if ((y < ScreenMetrics.height - 80 * scaleY)
										&& (state == GameState.RUNNING)) {
									touchAccepted = true;
									// Left half jumps from RUNING or ROLLING; a touch exactly at
									// the middle takes neither branch.
									if ((x < ScreenMetrics.width / 2)
											&& ((runner.getState() == PlayerActor.PlayerState.RUNING) || (runner
													.getState() == PlayerActor.PlayerState.ROLLING))) {
										runner.setState(PlayerActor.PlayerState.JUMPING);
										glasses.setState(PlayerLiteActor.LitePlayerState.JUMPING);
										shoes.changeState(PlayerRunner.RunnerState.JUMPING);
										if(sfxSetting == 0){
											BaseScreen.jumpSound
											.play();

										}
									}

									// Right half rolls from RUNING, or flags a drop while DROPING.
									if (x > ScreenMetrics.width / 2) {
										if (runner
												.getState() == PlayerActor.PlayerState.RUNING) {
											runner.setState(PlayerActor.PlayerState.ROLLING);
											glasses.setState(PlayerLiteActor.LitePlayerState.ROLLING);
											shoes.changeState(PlayerRunner.RunnerState.ROLLING);

										} else if (runner
												.getState() == PlayerActor.PlayerState.DROPING) {

											dropRequested = true;
										}
									}
								}
							}
							return super.touchDown(event, x, y,
									pointer, button);
						}

						@Override
						public void touchUp(InputEvent event, float x,
								float y, int pointer, int button) {
							super.touchUp(event, x, y, pointer, button);
							// Releasing ends a roll only for a touch that touchDown accepted, so a
							// roll lasts as long as the finger is held.
							if (touchAccepted) {
								if (runner.getState() == PlayerActor.PlayerState.ROLLING) {
									runner.setState(PlayerActor.PlayerState.RUNING);
									glasses.setState(PlayerLiteActor.LitePlayerState.RUNING);
									shoes.changeState(PlayerRunner.RunnerState.RUNING);
								}
							}
							touchAccepted = false;
							dropRequested = false;
						}

					});
		}
		
		/**
		 * Runs last in each running frame; an overlap with any of the three boxes counts.
		 */
		private void checkCollision() {
		if (CollisionUtils.overlaps(runner, boxFirst)
				|| CollisionUtils.overlaps(runner, boxSecond)
				|| CollisionUtils
						.overlaps(runner, boxThird)) {
			if ((!gameOver)) {
				// Game over needs no lives left and no active protection, so a hit with 0 lives
				// while recentlyHit is still set does nothing until it clears.
				if ((lives <= 0) && (!recentlyHit)) {
					// Full opacity at once, in case the runner was mid-blink.
					runner.addAction(Actions.alpha(1.0f));
					state = GameState.GAMEOVER;
					// Fully qualified because the nested GameState enum hides the config class of
					// the same name.
					vn.galsario.game.config.GameState.gameOverCount++;
					GameData.getInstance().setCoins(
							getTotalScore());
					if(MainGame.getAdController()!= null && MainGame.getAdController().isNetworkAvailable()) {
						MainGame.getAdController().saveMoney(String.valueOf(getTotalScore()));
					}
					GameData.getInstance().setLives(getLives());

					coinIcon.setVisible(false);
					livesIcon.setVisible(false);
					livesLabel.setVisible(false);
					coinLabel.setVisible(false);
					new GameOverPanel2(this,
							buttonsAtlas, gameOverAtlas,
							fontStyle).showPanel();
					// Set after the panel is shown; it keeps every later collision out of both
					// branches.
					gameOver = true;

					if (MainGame.getAdController() != null) {
						MainGame.getAdController().setTopBannerVisible(true);
						MainGame.getAdController().setBottomBannerVisible(false);
						MainGame.getAdController().refreshBanner();
						MainGame.getAdController().onGameOver();
						
						// Interstitial on every fourth game over, when the incremented count
						// leaves 3 after division by 4, e.g. 3, 7 or 11.
						if(vn.galsario.game.config.GameState.gameOverCount % 4 == 3 && MainGame.getAdController().isNetworkAvailable()){
							MainGame.getAdController().loadInterstitialAd();
							MainGame.getAdController().showInterstitialAd();
						}
					}
				}
				else {
					// Blinks only on a hit that can take a life: twelve 0.2 s alpha steps, 2.4 s
					// in all.
					if ((lives > 0) && (!recentlyHit)) {
						// Blink the runner while it is briefly protected after a hit
						runner.addAction(Actions.sequence(Actions.alpha(0.0f, 0.2f),
								Actions.alpha(1.0f, 0.2f), Actions.alpha(0.0f, 0.2f),
								Actions.alpha(1.0f, 0.2f), Actions.alpha(0.0f, 0.2f),
								Actions.alpha(1.0f, 0.2f), Actions.alpha(0.0f, 0.2f),
								Actions.alpha(1.0f, 0.2f), Actions.alpha(0.0f, 0.2f),
								Actions.alpha(1.0f, 0.2f), Actions.alpha(0.0f, 0.2f),
								Actions.alpha(1.0f, 0.2f)));
					}
					// The life is taken 0.1 s later; overlapping frames in that window each queue
					// one of these, and the lives and recentlyHit test inside lets only the first
					// take a life and restart hitTimer.
					runner.addAction(Actions.delay(0.1f,
							new Action() {

						@Override
						public boolean act(float delta) {

							if ((lives > 0)
									&& (!recentlyHit)) {
								hitTimer = 0.0f;
								recentlyHit = true;
								lives -= 1;
							}
							return true;
						}
					}));
				}
			}
		}
	}
		
		private void increaseSpeed() {
		// The step waits until boxThird's x is below its own width; until then render calls this
		// every frame with the threshold unchanged.
		if (boxThird.getX() - boxThird.getWidth() < 0
				- 0) {
			// Movers got scrollSpeed as a float copy when built, so each must be given the new
			// value. Mountains, trees and clouds are left out and keep their speed.
			scrollSpeed = scrollSpeed
					+ GameConfig.speedIncrement
					* scaleX;
			// The new gap only affects boxes placed by the next repositionObstacles.
			gapDistance += GameConfig.gapIncrement * scaleX;
			groundFirst.setSpeed(scrollSpeed);
			groundSecond.setSpeed(scrollSpeed);
			boxFirst.setSpeed(scrollSpeed);
			boxSecond.setSpeed(scrollSpeed);
			boxThird.setSpeed(scrollSpeed);
			// Raising the threshold makes each crossing give one speed step. The threshold and
			// each raise are a plain 50, in the same unscaled units as distance.
			speedUpThreshold += 50;
			// The bonus label appears at once, holds for 1 s, then fades over 0.5 s.
			speedBonusLabel
					.addAction(Actions
							.sequence(Actions
									.alpha(1.0f),
									Actions
											.delay(1.0f),
									Actions.alpha(
											0.0f,
											0.5f)));
		}
	}
		
		private void repositionObstacles() {
		// Once the runner is 300*scaleX past boxThird, all three boxes respawn together off
		// to the right, gapDistance apart, each on a random lane. Unlike buildStage, boxThird gets
		// no extra 100*scaleX here.
		if (runner.getX()
				- 0 > boxThird
				.getX()
				+ 300 * scaleX) {
			// random(1,5) includes both ends; the three lanes are drawn independently and may
			// repeat.
			laneIndexA  = MathUtils.random(1,5);
			laneIndexB  = MathUtils.random(1,5);
			laneIndexC  = MathUtils.random(1,5);
			// The first box starts at the same x buildStage uses, and the others follow at one and
			// two gaps.
			boxFirst.setPosition(
					GameConfig.targetOffsetX*scaleX   + ScreenMetrics.width * 2,
					boxFirst.spawnY(laneIndexA));
			boxFirst.setTargetType(laneIndexA);

			boxSecond.setPosition(GameConfig.targetOffsetX*scaleX
					 + ScreenMetrics.width * 2 + gapDistance,
					boxSecond.spawnY(laneIndexB));
			boxSecond.setTargetType(laneIndexB);
			boxThird.setPosition(GameConfig.targetOffsetX*scaleX
					 + ScreenMetrics.width * 2 + gapDistance*2,
					boxThird.spawnY(laneIndexC));
			boxThird.setTargetType(laneIndexC);
		}
		 
	}
		// On the first run, pause before the first and third box to show the tutorial prompts.
		private void checkPhaseTrigger() {

			// openCount comes from getOpenCount, so 0 means the tutorial has not been finished. The
			// HUD is hidden on every frame until the second prompt is tapped.
			if (openCount == 0) {
				livesLabel.setVisible(false);
				coinLabel.setVisible(false);
				livesIcon.setVisible(false);
				coinIcon.setVisible(false);
				// First prompt once the runner is within 150*scaleX of boxFirst; PAUSE stops
				// render's per-frame work until the prompt is tapped.
				if ((runner.getX() - 0 >= boxFirst
						.getX() - (scaleX*150)) && (phase == 0)) {
					state = GameState.PAUSE;
					shadowImage.setVisible(true);
					setupTouchZone(1);
					phase = 1;
				}
				
					// Second prompt at boxThird; the finished tutorial is stored in GameData as
					// soon as this prompt appears, before it is tapped.
					if ((runner.getX() - 0 >= boxThird
							.getX() - (scaleX*150)) && (phase == 1)) {
						state = GameState.PAUSE;
						shadowImage.setVisible(true);
						setupTouchZone(2);
					phase = 2;
						
						openCount = 1;
						phaseLocked = true;
						GameData.getInstance().setOpenCount(openCount);

				}
			}

			else{
				// Returning players go straight to play on the first running frame.
				phase = 3;
				phaseLocked = true;
			}

		}
	
	@Override
	public void render(float delta){
		// The RUNNING test below is made once per frame, so if checkPhaseTrigger pauses, the rest
		// of this frame still runs.
		super.render(delta);
		
			if (this.getState() == GameState.RUNNING) {
				if (!phaseLocked) {
					checkPhaseTrigger();
				}
				
				// Counts frames, not delta time, so the protection length depends on frame rate.
				hitTimer += 0.002f;
				if (hitTimer > 0.5f) {
					recentlyHit = false;

				}
					// Ground and boxes are recycled first, then the HUD and speed are updated,
					// with collision last.
					swapGrounds();
					repositionObstacles();
					// Dividing by scaleX keeps distance growth the same on any screen size.
					updateHud(-scrollSpeed / scaleX);

					if (distance > speedUpThreshold) {
						increaseSpeed();
					}

					checkCollision();
				
			} 
	}
	
	/**
	 * Lets objects given this screen change its state; render's per-frame work runs only while it
	 * is RUNNING.
	 */
	public void setState(GameState state) {
		this.state = state;
	}
	
	/**
	 * Releases the background and this screen's asset manager, then hides, empties and detaches
	 * the stage root before calling the inherited disposeResources.
	 */
	public void dispose(){
		super.dispose();
		if(backgroundTexture != null){
			backgroundTexture.dispose();
		}
				
		if(assets!= null){
			assets.dispose();
		}
		
		if (getStage() != null) {
			getStage().getRoot().setVisible(false);
			getStage().clear();
			getStage().getRoot().remove();
			
			disposeResources();
			System.gc();
		}
		
	}

	/**
	 * Queues this screen's files; unloadAssets later releases the same set, so both rely on the
	 * language and levels read here.
	 */
	public void loadAssets() {
		languageMode = GameData.getInstance().getLanguage();
        if (languageMode == 0)
            this.assets.load(this.buttonsPath, TextureAtlas.class);
        else
            this.assets.load(this.buttonsVnPath, TextureAtlas.class);
		    
		    glassesLevel = GameData.getInstance().getGlassesUse();
			shoesLevel = GameData.getInstance().getShoeUse();
			
			switch (glassesLevel) {
		      case 1:
		      { 
		       this.assets.load("runner/kinh01.txt", TextureAtlas.class);
		      break; }
		      case 2:
		      { 
		       this.assets.load("runner/kinh02.txt", TextureAtlas.class);
		      break; }
		      case 3:
		      { 
		       this.assets.load("runner/kinh03.txt", TextureAtlas.class);
		      break; }
		      case 4:
		      {
		       this.assets.load("runner/kinh04.txt", TextureAtlas.class);
		      break; }
		      default:
		       this.assets.load("runner/kinh01.txt", TextureAtlas.class);
		      break; }
			
			switch (shoesLevel) {
		      case 1:
		      { 
		       this.assets.load("runner/giay01.txt", TextureAtlas.class);
		      break; }
		      case 2:
		      { 
		       this.assets.load("runner/giay02.txt", TextureAtlas.class);
		      break; }
		      case 3:
		      { 
		       this.assets.load("runner/giay03.txt", TextureAtlas.class);
		      break; }

		      default:
		       this.assets.load("runner/giay00.txt", TextureAtlas.class);
		      break; }
		    
		    this.assets.load("runner/runner.txt", TextureAtlas.class);
			this.assets.load(elementsPath, TextureAtlas.class);
			
			this.assets.load(gameOverPath, TextureAtlas.class);
			this.assets.load(backgroundPath, Texture.class);
			// Synchronous: returns only when every queued file is loaded.
			this.assets.finishLoading();
	}

	/**
	 * Mirrors loadAssets path for path; it relies on languageMode and both levels being unchanged
	 * since then.
	 */
	public void unloadAssets() {
		if (languageMode == 0)
            this.assets.unload(this.buttonsPath);
        else
            this.assets.unload(this.buttonsVnPath);
		
		switch (glassesLevel) {
	      case 1:
	       this.assets.unload("runner/kinh01.txt");
	      break; 
	      case 2:
	       this.assets.unload("runner/kinh02.txt");
	      break; 
	      case 3:
	       this.assets.unload("runner/kinh03.txt");
	      break;
	      
	      case 4:
	       this.assets.unload("runner/kinh04.txt");
	      break; 
	      default:
	       this.assets.unload("runner/kinh01.txt");
	      break; 
	      }
		
		switch (shoesLevel) {
	      case 1:
	       this.assets.unload("runner/giay01.txt");
	      break;
	      case 2:
	       this.assets.unload("runner/giay02.txt");
	      break; 
	      case 3:
	       this.assets.unload("runner/giay03.txt");
	      break; 
	      
	      default:
	       this.assets.unload("runner/giay00.txt");
	      break; 
	      }
		 this.assets.unload("runner/runner.txt");
		
	 	this.assets.unload(this.elementsPath);
	 	this.assets.unload(this.gameOverPath);
	 	this.assets.unload(this.backgroundPath);
	}

	/**
	 * Wraps the loaded background texture as the screen's background region.
	 */
	public void setBackground() {
		setBackground(new TextureRegion(
				backgroundTexture));
	}

	/**
	 * Actors draw in the order added: scenery layers, the shadow overlay, the boxes, shoes, body
	 * and glasses, then the HUD and pause button, so the overlay lies over the scenery and under
	 * the boxes, the player and the HUD.
	 */
	public void buildStage() {
		getStage().addActor(mountainGroup);
		getStage().addActor(cloudGroup);
		getStage().addActor(treeGroup);
		getStage().addActor(groundGroup);
		
		// Scenery groups skip transforms and are left out of touch hit testing.
		mountainGroup.setTransform(false);
		cloudGroup.setTransform(false);
		treeGroup.setTransform(false);
		groundGroup.setTransform(false);
		mountainGroup
				.setTouchable(Touchable.disabled);
		cloudGroup.setTouchable(Touchable.disabled);
		treeGroup
				.setTouchable(Touchable.disabled);
		groundGroup
				.setTouchable(Touchable.disabled);

		// Culling on the root uses the screen rectangle.
		getStage().getRoot()
				.setCullingArea(new Rectangle(0, 0,
						ScreenMetrics.width,
						ScreenMetrics.height));

		TextureAtlas.AtlasRegion shadowRegion;
		shadowRegion = elementsAtlas.findRegion("shadow");
		shadowImage = new ButtonActor(100, 100,
				shadowRegion, true);
		shadowImage.setSize(
				ScreenMetrics.width,
				ScreenMetrics.height);
		shadowImage.setPosition(0, 0);
		shadowImage.setVisible(false);
		getStage().addActor(shadowImage);

		getStage().addActor(boxGroup);
		groundFirst = new Ground2(
				this,elementsAtlas, scrollSpeed, 0, 0);
		// The second ground starts where the first ends; swapGrounds keeps this end-to-end layout.
		groundSecond = new Ground2(
				this,elementsAtlas, scrollSpeed,
				groundFirst.getX()
						+ groundFirst.getWidth(), 0);
		groundGroup.addActor(groundFirst);
		groundGroup.addActor(groundSecond);

		// Returning players get types 4, 5 and 4, the middle box at the negated targetY, and
		// boxThird pushed 100*scaleX further.
		if (openCount > 0) {
			boxFirst = new TargetActor(
					this,elementsAtlas, scrollSpeed,
					GameConfig.targetOffsetX*scaleX + ScreenMetrics.width * 2, GameConfig.targetY*scaleY,
					4);
			boxSecond = new TargetActor(
					this,elementsAtlas, scrollSpeed,
					GameConfig.targetOffsetX*scaleX + ScreenMetrics.width * 2 + gapDistance,
					-GameConfig.targetY*scaleY, 5);
			boxThird = new TargetActor(
					this,elementsAtlas, scrollSpeed,
					GameConfig.targetOffsetX*scaleX + ScreenMetrics.width * 2  + gapDistance*2
							 + 100 * scaleX,
							 GameConfig.targetY* scaleY, 4);

		} else {
			// Tutorial layout: boxThird, the box the roll prompt appears before, is placed at 2.5
			// screen widths, raised by raisedTargetOffsetY and given type 3.
			boxFirst = new TargetActor(
					this,elementsAtlas, scrollSpeed,
					GameConfig.targetOffsetX* scaleX + ScreenMetrics.width * 2,
					 GameConfig.targetY* scaleY, 4);

			boxSecond = new TargetActor(
					this,elementsAtlas, scrollSpeed,
					GameConfig.targetOffsetX* scaleX + ScreenMetrics.width * 2 + gapDistance,
					-GameConfig.targetY* scaleY, 5);

			boxThird = new TargetActor(
					this,elementsAtlas, scrollSpeed,
					GameConfig.targetOffsetX* scaleX + ScreenMetrics.width * 2.5f + gapDistance*2
							, GameConfig.targetY* scaleY + GameConfig.raisedTargetOffsetY * scaleY, 3);
		}
		boxGroup.addActor(boxFirst);
		boxGroup.addActor(boxSecond);
		boxGroup.addActor(boxThird);

		// Mountains and clouds move at half scenerySpeed, trees at full speed.
		mountainFirst = new MountainActor(this,elementsAtlas,
				scenerySpeed / 2.0f, 150 * scaleX, 240 * scaleY,
				1);
		mountainSecond = new MountainActor(this,elementsAtlas,
				scenerySpeed / 2.0f, ScreenMetrics.width + 500 * scaleX, 240 * scaleY ,
				2);
		mountainGroup.addActor(mountainFirst);
		mountainGroup.addActor(mountainSecond);
		
		treeFirst = new TreeActor(
				this,elementsAtlas, scenerySpeed, 200 * scaleX, 240 * scaleY,
				1);
		treeSecond = new TreeActor(
				this,elementsAtlas, scenerySpeed, 600 * scaleX, 240 * scaleY, 2);
		treeGroup.addActor(treeFirst);
		treeGroup.addActor(treeSecond);
		
		cloudFirst = new Cloud(
				this,elementsAtlas, scenerySpeed / 2.0f,   20 * scaleX, 570 * scaleY, 1);
		cloudSecond = new Cloud(
				this,elementsAtlas, scenerySpeed / 2.0f, 	ScreenMetrics.width - 20 * scaleX, 520 * scaleY, 1);
		cloudGroup.addActor(cloudFirst);
		cloudGroup.addActor(cloudSecond);
	
		// Shoes are added before the body so the body draws over them.
		shoes = new PlayerRunner(
				this, shoesAtlas);

		getStage().addActor(shoes);
		runner = new PlayerActor(this,runnerAtlas);
		getStage().addActor(runner);

		// Glasses are always built because every state change in this class also sets their state,
		// but they are drawn only when glassesLevel is above 0.
		glasses = new PlayerLiteActor(
				this,glassesAtlas);
		if (glassesLevel > 0){
		getStage().addActor(glasses);
		}

		fontStyle = new Label.LabelStyle();
		// The font comes from getAssetManager rather than this screen's assets, so it is neither
		// loaded nor unloaded here; setScale changes the font's own data, so every label using the
		// font is scaled.
		fontStyle.font = getAssetManager().get("font/JANDAMANATEESOLID50.fnt",
				BitmapFont.class);
		fontStyle.font.getData().setScale(ScreenMetrics.getScale());

		distanceUnit = new Label("m", fontStyle);

		distanceUnit.setPosition(ScreenMetrics.width
				- distanceUnit.getWidth() - 10 * scaleX,
				ScreenMetrics.height - distanceUnit.getHeight()
						- 25 * scaleY);
		getStage().addActor(distanceUnit);
		// Starts as a space and 0.0 because distance is 0; updateHud replaces the text on the
		// first running frame.
		distanceLabel = new Label(" "
				+ distance,
				fontStyle);
		distanceLabel.setPosition(ScreenMetrics.width
				- distanceUnit.getWidth() - 20 * scaleX
				- distanceLabel.getWidth(), ScreenMetrics.height
				- distanceLabel.getHeight() - 25
				* scaleY);
		getStage().addActor(distanceLabel);

		TextureAtlas.AtlasRegion livesRegion, coinRegion;

			livesRegion = elementsAtlas.findRegion("them-mang");
			livesIcon = new ButtonActor(100, 100, livesRegion, true);
			livesIcon.setSize(312 * scaleX, 137
					* scaleY);
			livesIcon.setPosition(309 * scaleX, 15
					* scaleY);

			getStage().addActor(livesIcon);
		
		coinRegion = elementsAtlas.findRegion("coin");
		coinIcon = new ButtonActor(100, 100, coinRegion, true);
		coinIcon.setSize(312 * scaleX, 137
				* scaleY);
		coinIcon.setPosition(650 * scaleX, 15 * scaleY);

		getStage().addActor(coinIcon);

		livesLabel = new Label("" + lives,
				fontStyle);
		livesLabel.setPosition(530 * scaleX
				- livesLabel.getWidth() / 2, 40 * scaleY);
		getStage().addActor(livesLabel);

		coinLabel = new Label("" + coins,
				fontStyle);
		coinLabel.setPosition(740 * scaleX - coinLabel.getWidth() / 2, 40
				* scaleY);
		getStage().addActor(coinLabel);

		bestUnit = new Label("m", fontStyle);
		bestUnit.setPosition(
				ScreenMetrics.width - bestUnit.getWidth()
						- 10 * scaleX,
				(ScreenMetrics.height - bestUnit.getHeight() - 100 * scaleY));
		getStage().addActor(bestUnit);
		// The best distance uses the same truncate-then-divide rule as the live label.
		String bestText = String.valueOf((int)bestDistance / 10f);
		bestLabel = new Label(" " + bestText, fontStyle);
		bestLabel.setPosition(
				ScreenMetrics.width - bestUnit.getWidth()
						- 20 * scaleX - bestLabel.getWidth(),
				(ScreenMetrics.height - bestLabel.getHeight() - 100 * scaleY));
		getStage().addActor(bestLabel);

		speedBonusLabel = new Label("+50 speed", fontStyle);
		speedBonusLabel.setPosition(
				ScreenMetrics.width - 100 * scaleX
						- speedBonusLabel.getWidth(),
				400 * scaleY);
		// Starts invisible; increaseSpeed flashes it.
		speedBonusLabel.addAction(Actions.alpha(0.0f));

		getStage().addActor(speedBonusLabel);

		TextureAtlas.AtlasRegion pauseRegion = buttonsAtlas
				.findRegion("btn-pause");
		pauseButton = new ButtonActor(100, 100,
				pauseRegion, true);
		pauseButton.setSize(85 * scaleX, 86
				* scaleY);
		pauseButton.setPosition(20 * scaleX, (ScreenMetrics.height - pauseButton.getHeight()
				- 20 * scaleY));
		pauseButton.addListener(new ClickListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				if (sfxSetting == 0) {
					BaseScreen.clickSound.play();

				}

				// Pausing only from RUNNING means no second menu opens while already paused or
				// after game over.
				if (state == GameState.RUNNING) {
					state = GameState.PAUSE;
					new PauseMenu(RunnerScreen2.this,
							elementsAtlas, buttonsAtlas)
							.showMenu();
				}

				return super.touchDown(event, x, y, pointer, button);
			}

		});

		getStage().addActor(pauseButton);
	}
	
	public enum GameState {
		GAMEOVER, RUNNING, PAUSE, EXIT;
	}
	
	public GameState getState() {
		return state;
	}
	
	/**
	 * Same truncated tenths as the HUD.
	 */
	public float getDistance() {
		return (int)distance / 10f;
	}
	
	public boolean isDropRequested() {
		return dropRequested;
	}
	
	/**
	 * Example: coins 120 and distance 37.8 give 120 + 3.7 = 123.7, truncated to 123.
	 */
	public int getTotalScore() {
		return (int) (coins + (int)distance / 10.0f);
	}
	
	public int getLives() {
		return lives;
	}
	
}
