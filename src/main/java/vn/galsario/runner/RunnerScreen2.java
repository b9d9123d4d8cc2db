package vn.galsario.runner;

import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.k;
import com.gameengine.core.actor.collision.CollisionUtils;
import com.gameengine.core.actor.ui.ButtonActor;
import com.gameengine.core.app.ScreenDirector;
import com.gameengine.core.screen.Game;
import com.gameengine.core.util.ScreenMetrics;

import vn.galsario.game.MainGame;
import vn.galsario.game.config.GameConfig;
import vn.galsario.game.config.GameCounters;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.JumpSound;
import vn.galsario.game.screen.MusicPlayer;
import vn.galsario.game.screen.SoundPlayer2;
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

public class RunnerScreen2  extends Game {
	
	private 	com.badlogic.gdx.f.a.b.c 	coinLabel;
	private 	com.badlogic.gdx.f.a.e 		groundGroup 	=	new com.badlogic.gdx.f.a.e();
	private 	com.badlogic.gdx.f.a.e 		hurdleGroup 	=	new com.badlogic.gdx.f.a.e();
	private 	com.badlogic.gdx.f.a.e 		spikeGroup 		=	new com.badlogic.gdx.f.a.e();
	private 	com.badlogic.gdx.f.a.e 		bushGroup 		=	new com.badlogic.gdx.f.a.e();
	private 	com.badlogic.gdx.f.a.e 		boxGroup 		=	new com.badlogic.gdx.f.a.e();
	
	private 	Ground2 					groundFirst;
	private 	Ground2 					groundSecond;
	private 	Ground2 					groundSwap;
		
	private		MountainActor 		hurdleFirst;
	private		MountainActor 		hurdleSecond;
		
	private		TreeActor 				spikeFirst;
	private		TreeActor 					spikeSecond;
	
	private		Cloud 					bushFirst;
	private		Cloud 					bushSecond;
	
	private 	TargetActor 			boxFirst;
	private 	TargetActor 			boxSecond;
	private 	TargetActor 			boxThird;
	
	private 	PlayerActor		 	runner;	
	private 	PlayerLiteActor		 	glasses;
	private 	PlayerRunner 			shoes;
	
	private 	float 					screenWidth		=	ScreenMetrics.getWidthScale();
	private 	float 					screenHeight	=	ScreenMetrics.getHeightScale();
	
	private 	float 					scrollSpeed		=	GameConfig.rightBound*screenWidth;
	private 	float 					gapDistance 	=	GameConfig.maxDistance*screenWidth;
	private 	float 					obstacleWidth	=	GameConfig.minY*screenWidth;
	private 	boolean 				touchedUpper 	= 	false;	
	private 	boolean 				dropRequested 	= 	false;
	
	private		int 					languageMode;
	
	private 	com.badlogic.gdx.graphics.m 				backgroundTexture;
	com.badlogic.gdx.a.e 		assets 			= 	new com.badlogic.gdx.a.e();
	private 	ButtonActor 						shadowImage;
	private 	TouchActor 						swipeZone;
	private 	ButtonActor 						sideArrow;
	com.badlogic.gdx.f.a.b.c.a  	fontStyle;
	
	private 	boolean 				canGoBack 		= 	false;
	
	private 	GameState 				state;
	private 	boolean 				recentlyHit;
	private 	float 					hitTimer;
	private 	float 					speedUpThreshold=	50.0f;
	private 	boolean 				gameOver 		= 	false;
	 
	
	private 	ButtonActor 							pauseButton;
	private 	ButtonActor 							menuButton;
	private 	com.badlogic.gdx.f.a.b.c 					livesLabel;
	private 	ButtonActor 							coinIcon;
	
	private 	com.badlogic.gdx.f.a.b.c 					distanceLabel;
	private 	com.badlogic.gdx.f.a.b.c 					distanceUnit;
	private 	int 					lives;
	
	private 	int 					stage;
	private 	float 					distance;
	private 	float 					bonusDistance;
	private 	com.badlogic.gdx.f.a.b.c 					bestLabel;
	private 	com.badlogic.gdx.f.a.b.c 					bestUnit;
	private 	com.badlogic.gdx.f.a.b.c 					speedBonusLabel;
	
	private 	int 					sfxSetting;
	private 	int 					musicSetting;
	private 	int 					coins;
	private 	int 					phase;
	private 	boolean 				phaseLocked;
	private 	int 					glassesLevel;
	private 	int 					shoesLevel;
	private 	int 					laneIndexA;
	private 	int 					laneIndexB;
	private 	int 					laneIndexC;
	private String backgroundPath = "play/playbg.png";
	private String buttonsPath = "play/buttonsplay.txt";
    private String buttonsVnPath = "play/buttonsplayvn.txt";
	private String elementsPath = "play/elements.txt";
	private String gameOverPath = "play/gameover.txt";
	
	private 	m 			buttonsAtlas, elementsAtlas;
	private 	m 			runnerAtlas;
	private 	m 			glassesAtlas;
	private 	m 			shoesAtlas;
	private 	m 			gameOverAtlas;

	public RunnerScreen2(ScreenDirector app, String name) {
		super(app, name);
	
		setClearColor(1,1,1,1);
		loadAssets();
		
		canGoBack = true;
        // loadAssets has already set languageMode, glassesLevel and shoesLevel. These switches
        // rely on those values and must pick the same path for each level as loadAssets and
        // unloadAssets.
        if (languageMode == 0)
            this.buttonsAtlas = this.assets.a(this.buttonsPath, m.class);
        else
            this.buttonsAtlas = this.assets.a(this.buttonsVnPath, m.class);
		this.elementsAtlas = this.assets.a(this.elementsPath, m.class);
		this.runnerAtlas = this.assets.a("runner/runner.txt", m.class);
			
		// Levels other than 1 to 4 use kinh01. Shoe levels other than 1 to 3 use giay00.
		switch (glassesLevel) {
			case 1: {
				this.glassesAtlas = this.assets.a("runner/kinh01.txt", m.class);
				break;
			}
			case 2: {
				this.glassesAtlas = this.assets.a("runner/kinh02.txt", m.class);
				break;
			}
			case 3: {
				this.glassesAtlas = this.assets.a("runner/kinh03.txt", m.class);
				break;
			}
			case 4: {
				this.glassesAtlas = this.assets.a("runner/kinh04.txt", m.class);
				break;
			}
			default: {
				this.glassesAtlas = this.assets.a("runner/kinh01.txt", m.class);
			}
		}
		switch (shoesLevel) {
			case 1: {
				this.shoesAtlas = this.assets.a("runner/giay01.txt", m.class);
				break;
			}
			case 2: {
				this.shoesAtlas = this.assets.a("runner/giay02.txt", m.class);
				break;
			}
			case 3: {
				this.shoesAtlas = this.assets.a("runner/giay03.txt", m.class);
				break;
			}
			default: {
				this.shoesAtlas = this.assets.a("runner/giay00.txt", m.class);
			}
		
		}
		this.gameOverAtlas = this.assets.a(gameOverPath, m.class);
		this.backgroundTexture = this.assets.a(backgroundPath, com.badlogic.gdx.graphics.m.class);
			
			this.stage		=	GameData.getInstance().getOpenCount();
			this.distance	=	0;
			// Only read here for the best label. This screen never writes a best score back.
			this.bonusDistance =	GameData.getInstance().getBestScores();
			
			this.sfxSetting = GameData.getInstance().getSound();
			this.musicSetting = GameData.getInstance().getMusic();
			this.lives	=	GameData.getInstance().getLives();
			this.coins = GameData.getInstance().getCoins();
			this.phase = 0;
			this.phaseLocked = false;
			
				// musicSetting 0 means music on.
				if (musicSetting == 0) {
					MusicPlayer.setLooping(true);
					MusicPlayer.play();
				}
			
			this.setBackground();
			this.buildStage();
			
			if(MainGame.getPlatform()!= null && MainGame.getPlatform().isOnline()){
				MainGame.getPlatform().setBannerVisible(false);
				MainGame.getPlatform().setMenuBannerVisible(false);
				MainGame.getPlatform().refreshAds();
				MainGame.getPlatform().onPlayStarted();
			}
			
			this.state	=	GameState.RUNNING;
			this.bindTouchHandler();
			
			com.badlogic.gdx.j backProcessor = new com.badlogic.gdx.j() {

				@Override
				public boolean a(int keyCode) {
					// 131 is the escape key, 4 the Android back key
					if ((keyCode == 131)
							|| (keyCode == 4 && getElapsedTime() > 0.5f && canGoBack)) {
						// Cleared first so more key presses during the change cannot start a
						// second exit.
						canGoBack = false;
						if (MusicPlayer.isPlaying()) {
							MusicPlayer.stop();
						}
						if (MainGame.getPlatform() != null) {
							MainGame.getPlatform().setMenuBannerVisible(false);
						}

						// Coins are saved as coins plus the shown distance. The game over path in
						// checkCollision saves the same total, so both paths have to stay the
						// same.
						GameData.getInstance()
								.setCoins(getTotalScore());
						if(MainGame.getPlatform()!=null && MainGame.getPlatform().isOnline()) {
							MainGame.getPlatform().submitScore(String.valueOf(getTotalScore()));
						}
						
						GameData.getInstance().setLives(getLives());

						getStage().d();
						// Uses the language and gear levels read in loadAssets, so those fields
						// must not change while the screen is open.
						unloadAssets();

						GameModeScreen screen = new GameModeScreen(getDirector(),
								"Menu Screen");

						com.badlogic.gdx.f.a.a.b out = com.badlogic.gdx.f.a.a.a.c(0.2f);

						com.badlogic.gdx.f.a.a.b in = com.badlogic.gdx.f.a.a.a.d(0.2f);

						getDirector().changeScreen(RunnerScreen2.this, out,
								screen, in, true);

					}

					return false;
				}
			};

			k multiplexer = new k(
					getStage(), backProcessor);
			com.badlogic.gdx.g.d.a(multiplexer);
			com.badlogic.gdx.g.d.a(true);
	}
	
	private void startJump(){
		state = GameState.RUNNING;
		runner.setState(PlayerActor.PlayerState.JUMPING);
		glasses.setState(PlayerLiteActor.LitePlayerState.JUMPING);
		shoes.changeState(PlayerRunner.RunnerState.JUMPING);
		}
		private void startRoll(){
		state = GameState.RUNNING;
		runner.setState(PlayerActor.PlayerState.ROLLING);
		glasses.setState(PlayerLiteActor.LitePlayerState.ROLLING);
		shoes.changeState(PlayerRunner.RunnerState.ROLLING);
		}
		
		private void swapGrounds() {
			// Fires once groundFirst.i() reaches -2*screenWidth - groundFirst.k(). The two pieces
			// then trade places and the new groundSecond is set at groundFirst.i() +
			// groundFirst.k(), the same offset buildStage uses, so they stay end to end and
			// groundFirst is always the one checked.
			if (groundFirst.i() <= -2*screenWidth - groundFirst.k()) {
				groundSwap = groundFirst;
				groundFirst = groundSecond;
				groundSecond = groundSwap;
				groundSecond.a(groundFirst.i()
						+ groundFirst.k(), 0);
				groundSwap = null;
			}
		}

		private void hideSwipeControls() {
			swipeZone.a();
			sideArrow.a();
		}

		// Tutorial prompt: phase 1 asks for a jump, phase 2 for a roll.
		private void setupSwipeZone(int playerPhase) {

			if (playerPhase == 1) {
				swipeZone = new TouchActor(
						elementsAtlas, 150
						* screenWidth, screenHeight * 100,
						222 * screenWidth, 222 * screenHeight);
				if (languageMode == 0)
					sideArrow = new ButtonActor(100, 100,
							elementsAtlas.a("left"), true);
				else
					sideArrow = new ButtonActor(100, 100,
							elementsAtlas.a("left-tv"), true);

				sideArrow.b(257 * screenWidth, 39
						* screenHeight);
				sideArrow.a(100 * screenWidth,
						100 * screenHeight);

				swipeZone
						.a(new com.badlogic.gdx.f.a.c.c() {

							@Override
							public boolean a(
									com.badlogic.gdx.f.a.f event,
									float x, float y,
									int pointer,
									int button) {

								// sfxSetting 0 means sound on. The phase 2 prompt plays no sound.
								if (sfxSetting == 0) {
									JumpSound.play();

								}
								// startJump and startRoll set state back to RUNNING, which ends
								// the pause set by checkPhaseTrigger.
								startJump();
								shadowImage.a(false);
								hideSwipeControls();

								return super.a(event, x,
										y, pointer, button);
							}

							@Override
							public void b(
									com.badlogic.gdx.f.a.f event,
									float x, float y,
									int pointer,
									int button) {

								super.b(event, x, y, pointer,
										button);
							}
						});
				getStage().b(swipeZone);
				getStage().b(sideArrow);
			}

			if (playerPhase == 2) {
				swipeZone = new TouchActor(
						elementsAtlas, 900
						* screenWidth, screenHeight * 100,
						222 * screenWidth, 222 * screenHeight);
				if (languageMode == 0)
					sideArrow = new ButtonActor(100, 100,
							elementsAtlas.a("right"), true);
				else
					sideArrow = new ButtonActor(100, 100,
							elementsAtlas.a("right-tv"), true);
				sideArrow.b(424 * screenWidth, 83
						* screenHeight);
				sideArrow.a(700 * screenWidth,
						100 * screenHeight);
				swipeZone
						.a(new com.badlogic.gdx.f.a.c.c() {

							@Override
							public boolean a(
									com.badlogic.gdx.f.a.f event,
									float x, float y,
									int pointer,
									int button) {

								startRoll();
								shadowImage.a(false);
								hideSwipeControls();
								// phase 3 turns on the stage touch handler and shows the HUD that
								// checkPhaseTrigger hid.
								phase = 3;
								livesLabel.a(true);
								coinLabel.a(true);
								menuButton.a(true);
								coinIcon.a(true);

								return super.a(event, x,
										y, pointer, button);
							}

							@Override
							public void b(
									com.badlogic.gdx.f.a.f event,
									float x, float y,
									int pointer,
									int button) {

								super.b(event, x, y, pointer,
										button);
							}
						});
				getStage().b(swipeZone);
				getStage().b(sideArrow);
			}

		}
		
		private void updateHud(float delta) {
			// Called with -scrollSpeed / screenWidth, so each frame adds a fixed step that rises
			// as speed rises. Shown values use (int)distance / 10f: 37.8 becomes 37, then 3.7.
			distance += delta / 5000;
			distanceLabel.a(String.valueOf((int)distance / 10f));
			// Placed again after every text change, since the position depends on the label
			// itself.
			distanceLabel
					.a(ScreenMetrics.width
							- distanceUnit.k() - 20 * screenWidth
							- distanceLabel.k(),
							ScreenMetrics.height
									- distanceLabel.l()
									- 25 * screenHeight);

			// The best label follows the live distance only once the stored best is reached.
			// bonusDistance is shown with the same /10 rule, so it is in raw distance units.
			if (distance >= bonusDistance) {
				bestLabel.a(String.valueOf((int)distance / 10f));
				bestLabel
						.a(ScreenMetrics.width
								- bestUnit.k() - 20 * screenWidth
								- bestLabel.k(),
								ScreenMetrics.height
										- bestLabel.l()
										- 100f * screenHeight);
			}

			livesLabel.a(lives + "");
			// Same formula as getTotalScore: coins 12 and distance 37.8 give 12 + 3.7 = 15.7,
			// shown as 15.
			coinLabel.a((int) (coins + (int)distance / 10.0f) + "");

			livesLabel.a(530 * screenWidth
					- livesLabel.k() / 2, 40 * screenHeight);
			coinLabel.a(740 * screenWidth
					- coinLabel.k() / 2, 40 * screenHeight);
		}

		private void bindTouchHandler() {
			getStage()
					.a(new com.badlogic.gdx.f.a.c.c() {

						@Override
						public boolean a(com.badlogic.gdx.f.a.f event, float x,
								float y, int pointer, int button) {

							// Taps do nothing during the tutorial (phase 0 to 2). Only the
							// prompt's own swipeZone works then.
							if ((phase > 2)) {
								// Taps with y at or above ScreenMetrics.height - 80*screenHeight,
								// and any tap while not RUNNING, are ignored.
								if ((y < ScreenMetrics.height - 80 * screenHeight)
										&& (state == GameState.RUNNING)) {
									touchedUpper = true;
									// Left half jumps from RUNING or ROLLING. Right half rolls
									// from RUNING or asks for a drop while DROPING. A tap at
									// exactly width / 2 does neither.
									if ((x < ScreenMetrics.width / 2)
											&& ((runner.getState() == PlayerActor.PlayerState.RUNING) || (runner
													.getState() == PlayerActor.PlayerState.ROLLING))) {
										// runner, glasses and shoes must always get the same
										// state, even though glasses is only on stage when
										// glassesLevel > 0.
										runner.setState(PlayerActor.PlayerState.JUMPING);
										glasses.setState(PlayerLiteActor.LitePlayerState.JUMPING);
										shoes.changeState(PlayerRunner.RunnerState.JUMPING);
										if(sfxSetting == 0){
											JumpSound
											.play();

										}
									}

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
							return super.a(event, x, y,
									pointer, button);
						}

						@Override
						public void b(com.badlogic.gdx.f.a.f event, float x,
								float y, int pointer, int button) {
							super.b(event, x, y, pointer, button);
							// Rolling lasts only while the finger is down: on release, a roll
							// started by an accepted tap goes back to running.
							if (touchedUpper) {
								if (runner.getState() == PlayerActor.PlayerState.ROLLING) {
									runner.setState(PlayerActor.PlayerState.RUNING);
									glasses.setState(PlayerLiteActor.LitePlayerState.RUNING);
									shoes.changeState(PlayerRunner.RunnerState.RUNING);
								}
							}
							touchedUpper = false;
							// isDropRequested reads true only while the tap that asked for it is
							// held.
							dropRequested = false;
						}

					});
		}
		
		private void checkCollision() {
		if (CollisionUtils.overlaps(runner, boxFirst)
				|| CollisionUtils.overlaps(runner, boxSecond)
				|| CollisionUtils
						.overlaps(runner, boxThird)) {
			if ((!gameOver)) {
				// With lives at 0, the next unprotected hit ends the run. gameOver keeps this
				// block from running twice while the runner still overlaps a box.
				if ((lives <= 0) && (!recentlyHit)) {
					runner.a(com.badlogic.gdx.f.a.a.a.b(1.0f));
					state = GameState.GAMEOVER;
					GameCounters.coinCount++;
					GameData.getInstance().setCoins(
							getTotalScore());
					if(MainGame.getPlatform()!= null && MainGame.getPlatform().isOnline()) {
						MainGame.getPlatform().submitScore(String.valueOf(getTotalScore()));
					}
					GameData.getInstance().setLives(getLives());

					coinIcon.a(false);
					menuButton.a(false);
					livesLabel.a(false);
					coinLabel.a(false);
					new GameOverPanel2(this,
							buttonsAtlas, gameOverAtlas,
							fontStyle).showPanel();
					gameOver = true;

					if (MainGame.getPlatform() != null) {
						MainGame.getPlatform().setBannerVisible(true);
						MainGame.getPlatform().setMenuBannerVisible(false);
						MainGame.getPlatform().refreshAds();
						MainGame.getPlatform().onPlayEnded();
						
						// The counter is checked after the increment, so the interstitial shows
						// when it reaches 3, 7, 11 and so on, once every fourth game over.
						if(GameCounters.coinCount % 4 == 3 && MainGame.getPlatform().isOnline()){
							MainGame.getPlatform().loadInterstitialAd();
							MainGame.getPlatform().showInterstitialAd();
						}
					}
				}
				else {
					if ((lives > 0) && (!recentlyHit)) {
						// Blink the runner while it is briefly protected after a hit
						runner.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.a(0.0f, 0.2f),
								com.badlogic.gdx.f.a.a.a.a(1.0f, 0.2f), com.badlogic.gdx.f.a.a.a.a(0.0f, 0.2f),
								com.badlogic.gdx.f.a.a.a.a(1.0f, 0.2f), com.badlogic.gdx.f.a.a.a.a(0.0f, 0.2f),
								com.badlogic.gdx.f.a.a.a.a(1.0f, 0.2f), com.badlogic.gdx.f.a.a.a.a(0.0f, 0.2f),
								com.badlogic.gdx.f.a.a.a.a(1.0f, 0.2f), com.badlogic.gdx.f.a.a.a.a(0.0f, 0.2f),
								com.badlogic.gdx.f.a.a.a.a(1.0f, 0.2f), com.badlogic.gdx.f.a.a.a.a(0.0f, 0.2f),
								com.badlogic.gdx.f.a.a.a.a(1.0f, 0.2f)));
					}
					// Lives drop only inside this delayed action, and it checks recentlyHit again.
					// Overlap on several frames queues several actions, but only the first one
					// takes a life. The rest do nothing until render clears recentlyHit.
					runner.a(com.badlogic.gdx.f.a.a.a.a(0.1f,
							new com.badlogic.gdx.f.a.a_2() {

						@Override
						public boolean a(float delta) {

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
		// render calls this every frame once distance passes speedUpThreshold. Nothing changes
		// until this condition on boxThird holds.
		if (boxThird.i() - boxThird.k() < 0
				- 0) {
			// Movers got scrollSpeed as a float copy when built, so each must be given the new
			// value. Hurdles, spikes and bushes are left out and keep their speed.
			scrollSpeed = scrollSpeed
					+ GameConfig.bottomBound
					* screenWidth;
			// The wider gap only shows when repositionObstacles next places the boxes.
			gapDistance += GameConfig.gapIncrement * screenWidth;
			groundFirst.setSpeed(scrollSpeed);
			groundSecond.setSpeed(scrollSpeed);
			boxFirst.setSpeed(scrollSpeed);
			boxSecond.setSpeed(scrollSpeed);
			boxThird.setSpeed(scrollSpeed);
			// Raising the threshold makes each crossing give one speed step. The first threshold
			// is a plain 50, but each raise is scaled by screenWidth.
			speedUpThreshold += 50 * screenWidth;
			speedBonusLabel
					.a(com.badlogic.gdx.f.a.a.a
							.a(com.badlogic.gdx.f.a.a.a
									.b(1.0f),
									com.badlogic.gdx.f.a.a.a
											.e(1.0f),
									com.badlogic.gdx.f.a.a.a.a(
											0.0f,
											0.5f)));
		}
	}
		
		private void repositionObstacles() {
		// Once the runner is 300*screenWidth past boxThird, all three boxes respawn together off
		// to the right, gapDistance apart, each on a random lane. Unlike buildStage, boxThird gets
		// no extra 100*screenWidth here.
		if (runner.i()
				- 0 > boxThird
				.i()
				+ 300 * screenWidth) {
			laneIndexA  = com.badlogic.gdx.math.f.a(1,5);
			laneIndexB  = com.badlogic.gdx.math.f.a(1,5);
			laneIndexC  = com.badlogic.gdx.math.f.a(1,5);
			boxFirst.a(
					GameConfig.wallHeight*screenWidth   + ScreenMetrics.width * 2,
					boxFirst.getLaneY(laneIndexA));
			boxFirst.setLane(laneIndexA);

			boxSecond.a(GameConfig.wallHeight*screenWidth
					 + ScreenMetrics.width * 2 + gapDistance,
					boxSecond.getLaneY(laneIndexB));
			boxSecond.setLane(laneIndexB);
			boxThird.a(GameConfig.wallHeight*screenWidth
					 + ScreenMetrics.width * 2 + gapDistance*2,
					boxThird.getLaneY(laneIndexC));
			boxThird.setLane(laneIndexC);
		}
		 
	}
		// On the first run, pause before the first and third box to show the tutorial prompts.
		private void checkPhaseTrigger() {

			// stage comes from getOpenCount, so 0 means the tutorial has not been finished. The
			// HUD is hidden on every frame until the second prompt is tapped.
			if (stage == 0) {
				livesLabel.a(false);
				coinLabel.a(false);
				menuButton.a(false);
				coinIcon.a(false);
				if ((runner.i() - 0 >= boxFirst
						.i() - (screenWidth*150)) && (phase == 0)) {
					state = GameState.PAUSE;
					shadowImage.a(true);
					setupSwipeZone(1);
					phase = 1;
				}
				
					if ((runner.i() - 0 >= boxThird
							.i() - (screenWidth*150)) && (phase == 1)) {
						state = GameState.PAUSE;
						shadowImage.a(true);
						setupSwipeZone(2);
					phase = 2;
						
						// Saving openCount and setting phaseLocked stops render from calling this
						// method again and skips the tutorial on later runs.
						stage = 1;
						phaseLocked = true;
						GameData.getInstance().setOpenCount(stage);

				}
			}

			else{
				// phase 3 is what the stage touch handler needs, so later runs take input right
				// away.
				phase = 3;
				phaseLocked = true;
			}

		}
	
	@Override
	public void render(float delta){
		super.render(delta);
		
			// checkPhaseTrigger may set PAUSE, but the rest of this block still runs for the
			// current frame.
			if (this.getState() == GameState.RUNNING) {
				if (!phaseLocked) {
					checkPhaseTrigger();
				}
				
				// hitTimer grows by a fixed 0.002 per frame, not by delta. The 0.5 protection
				// window is 250 frames, about 4.2 s at 60 fps, and it changes with frame rate.
				hitTimer += 0.002f;
				if (hitTimer > 0.5f) {
					recentlyHit = false;

				}
					swapGrounds();
					repositionObstacles();
					updateHud(-scrollSpeed / screenWidth);

					if (distance > speedUpThreshold) {
						increaseSpeed();
					}

					checkCollision();
				
			} 
	}
	
	public void setState(GameState state) {
		this.state = state;
	}
	
	public void dispose(){
		super.dispose();
		if(backgroundTexture != null){
			backgroundTexture.c();
		}
				
		if(assets!= null){
			assets.c();
		}
		
		if (getStage() != null) {
			getStage().i().a(false);
			getStage().d();
			getStage().i().a();
			
			clearReferences();
			System.gc();
		}
		
	}

	public void loadAssets() {
		languageMode = GameData.getInstance().getLanguage();
        if (languageMode == 0)
            this.assets.b(this.buttonsPath, m.class);
        else
            this.assets.b(this.buttonsVnPath, m.class);
		    
		    glassesLevel = GameData.getInstance().getGlassesUse();
			shoesLevel = GameData.getInstance().getShoeUse();
			
			switch (glassesLevel) {
		      case 1:
		      { 
		       this.assets.b("runner/kinh01.txt", m.class);
		      break; }
		      case 2:
		      { 
		       this.assets.b("runner/kinh02.txt", m.class);
		      break; }
		      case 3:
		      { 
		       this.assets.b("runner/kinh03.txt", m.class);
		      break; }
		      case 4:
		      {
		       this.assets.b("runner/kinh04.txt", m.class);
		      break; }
		      default:
		       this.assets.b("runner/kinh01.txt", m.class);
		      break; }
			
			switch (shoesLevel) {
		      case 1:
		      { 
		       this.assets.b("runner/giay01.txt", m.class);
		      break; }
		      case 2:
		      { 
		       this.assets.b("runner/giay02.txt", m.class);
		      break; }
		      case 3:
		      { 
		       this.assets.b("runner/giay03.txt", m.class);
		      break; }

		      default:
		       this.assets.b("runner/giay00.txt", m.class);
		      break; }
		    
		    this.assets.b("runner/runner.txt", m.class);
			this.assets.b(elementsPath, m.class);
			
			this.assets.b(gameOverPath, m.class);
			this.assets.b(backgroundPath, com.badlogic.gdx.graphics.m.class);
			this.assets.b();
	}

	public void unloadAssets() {
		if (languageMode == 0)
            this.assets.b(this.buttonsPath);
        else
            this.assets.b(this.buttonsVnPath);
		
		switch (glassesLevel) {
	      case 1:
	       this.assets.b("runner/kinh01.txt");
	      break; 
	      case 2:
	       this.assets.b("runner/kinh02.txt");
	      break; 
	      case 3:
	       this.assets.b("runner/kinh03.txt");
	      break;
	      
	      case 4:
	       this.assets.b("runner/kinh04.txt");
	      break; 
	      default:
	       this.assets.b("runner/kinh01.txt");
	      break; 
	      }
		
		switch (shoesLevel) {
	      case 1:
	       this.assets.b("runner/giay01.txt");
	      break;
	      case 2:
	       this.assets.b("runner/giay02.txt");
	      break; 
	      case 3:
	       this.assets.b("runner/giay03.txt");
	      break; 
	      
	      default:
	       this.assets.b("runner/giay00.txt");
	      break; 
	      }
		 this.assets.b("runner/runner.txt");
		
	 	this.assets.b(this.elementsPath);
	 	this.assets.b(this.gameOverPath);
	 	this.assets.b(this.backgroundPath);
	}

	public void setBackground() {
		setBackgroundRegion(new n(
				backgroundTexture));
	}

	public void buildStage() {
		getStage().b(hurdleGroup);
		getStage().b(bushGroup);
		getStage().b(spikeGroup);
		getStage().b(groundGroup);
		
		hurdleGroup.c(false);
		bushGroup.c(false);
		spikeGroup.c(false);
		groundGroup.c(false);
		hurdleGroup
				.a(com.badlogic.gdx.f.a.i.disabled);
		bushGroup.a(com.badlogic.gdx.f.a.i.disabled);
		spikeGroup
				.a(com.badlogic.gdx.f.a.i.disabled);
		groundGroup
				.a(com.badlogic.gdx.f.a.i.disabled);

		getStage().i()
				.a(new com.badlogic.gdx.math.k(0, 0,
						ScreenMetrics.width,
						ScreenMetrics.height));

		m.a shadowRegion;
		shadowRegion = elementsAtlas.a("shadow");
		shadowImage = new ButtonActor(100, 100,
				shadowRegion, true);
		shadowImage.b(
				ScreenMetrics.width,
				ScreenMetrics.height);
		shadowImage.a(0, 0);
		shadowImage.a(false);
		getStage().b(shadowImage);

		getStage().b(boxGroup);
		groundFirst = new Ground2(
				this,elementsAtlas, scrollSpeed, 0, 0);
		groundSecond = new Ground2(
				this,elementsAtlas, scrollSpeed,
				groundFirst.i()
						+ groundFirst.k(), 0);
		groundGroup.b(groundFirst);
		groundGroup.b(groundSecond);

		if (stage > 0) {
			boxFirst = new TargetActor(
					this,elementsAtlas, scrollSpeed,
					GameConfig.wallHeight*screenWidth + ScreenMetrics.width * 2, GameConfig.colorRed*screenHeight,
					4);
			boxSecond = new TargetActor(
					this,elementsAtlas, scrollSpeed,
					GameConfig.wallHeight*screenWidth + ScreenMetrics.width * 2 + gapDistance,
					-GameConfig.colorRed*screenHeight, 5);
			boxThird = new TargetActor(
					this,elementsAtlas, scrollSpeed,
					GameConfig.wallHeight*screenWidth + ScreenMetrics.width * 2  + gapDistance*2
							 + 100 * screenWidth,
							 GameConfig.colorRed* screenHeight, 4);

		} else {
			boxFirst = new TargetActor(
					this,elementsAtlas, scrollSpeed,
					GameConfig.wallHeight* screenWidth + ScreenMetrics.width * 2,
					 GameConfig.colorRed* screenHeight, 4);

			boxSecond = new TargetActor(
					this,elementsAtlas, scrollSpeed,
					GameConfig.wallHeight* screenWidth + ScreenMetrics.width * 2 + gapDistance,
					-GameConfig.colorRed* screenHeight, 5);

			boxThird = new TargetActor(
					this,elementsAtlas, scrollSpeed,
					GameConfig.wallHeight* screenWidth + ScreenMetrics.width * 2.5f + gapDistance*2
							, GameConfig.colorRed* screenHeight + GameConfig.thirdBoxOffsetY * screenHeight, 3);
		}
		boxGroup.b(boxFirst);
		boxGroup.b(boxSecond);
		boxGroup.b(boxThird);

		hurdleFirst = new MountainActor(this,elementsAtlas,
				obstacleWidth / 2.0f, 150 * screenWidth, 240 * screenHeight,
				1);
		hurdleSecond = new MountainActor(this,elementsAtlas,
				obstacleWidth / 2.0f, ScreenMetrics.width + 500 * screenWidth, 240 * screenHeight ,
				2);
		hurdleGroup.b(hurdleFirst);
		hurdleGroup.b(hurdleSecond);
		
		spikeFirst = new TreeActor(
				this,elementsAtlas, obstacleWidth, 200 * screenWidth, 240 * screenHeight,
				1);
		spikeSecond = new TreeActor(
				this,elementsAtlas, obstacleWidth, 600 * screenWidth, 240 * screenHeight, 2);
		spikeGroup.b(spikeFirst);
		spikeGroup.b(spikeSecond);
		
		bushFirst = new Cloud(
				this,elementsAtlas, obstacleWidth / 2.0f,   20 * screenWidth, 570 * screenHeight, 1);
		bushSecond = new Cloud(
				this,elementsAtlas, obstacleWidth / 2.0f, 	ScreenMetrics.width - 20 * screenWidth, 520 * screenHeight, 1);
		bushGroup.b(bushFirst);
		bushGroup.b(bushSecond);
	
		shoes = new PlayerRunner(
				this, shoesAtlas);

		getStage().b(shoes);
		runner = new PlayerActor(this,runnerAtlas);
		getStage().b(runner);

		glasses = new PlayerLiteActor(
				this,glassesAtlas);
		// glasses is built and updated even when not on stage, so state changes never need a null
		// check.
		if (glassesLevel > 0){
		getStage().b(glasses);
		}

		fontStyle = new com.badlogic.gdx.f.a.b.c.a();
		fontStyle.a = getResources().a("font/JANDAMANATEESOLID50.fnt",
				com.badlogic.gdx.graphics.g2d.c.class);
		fontStyle.a.i().a(ScreenMetrics.getFontScale());

		distanceUnit = new com.badlogic.gdx.f.a.b.c("m", fontStyle);

		distanceUnit.a(ScreenMetrics.width
				- distanceUnit.k() - 10 * screenWidth,
				ScreenMetrics.height - distanceUnit.l()
						- 25 * screenHeight);
		getStage().b(distanceUnit);
		distanceLabel = new com.badlogic.gdx.f.a.b.c(" "
				+ distance,
				fontStyle);
		distanceLabel.a(ScreenMetrics.width
				- distanceUnit.k() - 20 * screenWidth
				- distanceLabel.k(), ScreenMetrics.height
				- distanceLabel.l() - 25
				* screenHeight);
		getStage().b(distanceLabel);

		m.a menuRegion, coinRegion;

			menuRegion = elementsAtlas.a("them-mang");
			menuButton = new ButtonActor(100, 100, menuRegion, true);
			menuButton.b(312 * screenWidth, 137
					* screenHeight);
			menuButton.a(309 * screenWidth, 15
					* screenHeight);

			getStage().b(menuButton);
		
		coinRegion = elementsAtlas.a("coin");
		coinIcon = new ButtonActor(100, 100, coinRegion, true);
		coinIcon.b(312 * screenWidth, 137
				* screenHeight);
		coinIcon.a(650 * screenWidth, 15 * screenHeight);

		getStage().b(coinIcon);

		livesLabel = new com.badlogic.gdx.f.a.b.c("" + lives,
				fontStyle);
		livesLabel.a(530 * screenWidth
				- livesLabel.k() / 2, 40 * screenHeight);
		getStage().b(livesLabel);

		coinLabel = new com.badlogic.gdx.f.a.b.c("" + coins,
				fontStyle);
		coinLabel.a(740 * screenWidth - coinLabel.k() / 2, 40
				* screenHeight);
		getStage().b(coinLabel);

		bestUnit = new com.badlogic.gdx.f.a.b.c("m", fontStyle);
		bestUnit.a(
				ScreenMetrics.width - bestUnit.k()
						- 10 * screenWidth,
				(ScreenMetrics.height - bestUnit.l() - 100 * screenHeight));
		getStage().b(bestUnit);
		String str = String.valueOf((int)bonusDistance / 10f);
		bestLabel = new com.badlogic.gdx.f.a.b.c(" " + str, fontStyle);
		bestLabel.a(
				ScreenMetrics.width - bestUnit.k()
						- 20 * screenWidth - bestLabel.k(),
				(ScreenMetrics.height - bestLabel.l() - 100 * screenHeight));
		getStage().b(bestLabel);

		speedBonusLabel = new com.badlogic.gdx.f.a.b.c("+50 speed", fontStyle);
		speedBonusLabel.a(
				ScreenMetrics.width - 100 * screenWidth
						- speedBonusLabel.k(),
				400 * screenHeight);
		speedBonusLabel.a(com.badlogic.gdx.f.a.a.a.b(0.0f));

		getStage().b(speedBonusLabel);

		m.a pauseRegion = buttonsAtlas
				.a("btn-pause");
		pauseButton = new ButtonActor(100, 100,
				pauseRegion, true);
		pauseButton.b(85 * screenWidth, 86
				* screenHeight);
		pauseButton.a(20 * screenWidth, (ScreenMetrics.height - pauseButton.l()
				- 20 * screenHeight));
		pauseButton.a(new com.badlogic.gdx.f.a.c.c() {

			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y,
					int pointer, int button) {
				super.b(event, x, y, pointer, button);
			}

			@Override
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y,
					int pointer, int button) {

				if (sfxSetting == 0) {
					SoundPlayer2.play();

				}

				// Only pauses from RUNNING, so more taps do not open a second PauseMenu. The click
				// sound still plays each time.
				if (state == GameState.RUNNING) {
					state = GameState.PAUSE;
					new PauseMenu(RunnerScreen2.this,
							elementsAtlas, buttonsAtlas)
							.showMenu();
				}

				return super.a(event, x, y, pointer, button);
			}

		});

		getStage().b(pauseButton);
	}
	
	public enum GameState {
		GAMEOVER, RUNNING, PAUSE, EXIT;
	}
	
	public GameState getState() {
		return state;
	}
	
	public float getDistance() {
		// Same truncate-then-divide-by-10 rule as the HUD: raw 123.9 returns 12.3.
		return (int)distance / 10f;
	}
	
	public boolean isDropRequested() {
		return dropRequested;
	}
	
	public int getTotalScore() {
		return (int) (coins + (int)distance / 10.0f);
	}
	
	public int getLives() {
		return lives;
	}
	
}
