/*
 * Runs one endless-runner session on a scene2d stage. The constructor loads every atlas
 * synchronously through its own AssetManager and reads settings and progress from GameData. It
 * then builds the scrolling ground, scenery, snow lines, three reused obstacles, the runner with
 * its shoe and glasses layers, and a HUD, and installs an input multiplexer of the stage and a
 * back-key handler. While state is RUNNING, each render runs a fixed pipeline: tutorial check,
 * grace timer, ground swap, obstacle re-layout, distance update, speed bump, collision. The snow
 * particles are drawn afterwards in every state. The back key and game over both save getScore()
 * as coins and the remaining lives.
 */
package vn.galsario.runner;

import java.util.Iterator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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
import vn.galsario.sprite.Ground;
import vn.galsario.sprite.GameOverPanel;
import vn.galsario.sprite.PausePanel;
import vn.galsario.sprite.PlayerActor2;
import vn.galsario.sprite.Runner;
import vn.galsario.sprite.RunnerVariant;
import vn.galsario.sprite.Scenery;
import vn.galsario.sprite.SnowLine;
import vn.galsario.sprite.Target;
import vn.galsario.sprite.TouchActor;

/**
 * Owns its AssetManager, SpriteBatch and three particle effects, and dispose releases all of them.
 * Stage actors are created in buildHud, so render and the input listeners assume the constructor
 * has finished.
 */
public class RunnerScreen extends Game {
	/**
	 * Captured once at construction. Every position, size and speed below is a design-space number
	 * multiplied by one of these two factors.
	 */
	private float scaleX = ScreenMetrics.getScaleX();
	private float scaleY = ScreenMetrics.getScaleY();
	/**
	 * loadTextures, the constructor and unloadTextures each pick between these two paths by
	 * languageIndex, so all three must keep choosing the same file.
	 */
	private String buttonsPath = "play/buttonsplay.txt";
	private String buttonsVnPath = "play/buttonsplayvn.txt";
	private String elementPath = "noel/elementnoel.txt";
	private String gameOverPath = "play/gameover.txt";
	/**
	 * These groups are added to the stage in buildHud in the order scenery, snow lines, ground,
	 * then obstacles, and that order sets which layer draws over which.
	 */
	private Group groundGroup = new Group();
	private Group sceneryGroup = new Group();
	private Group snowLineGroup = new Group();
	private Group obstacleGroup = new Group();
	private Scenery sceneryA;
	private Scenery sceneryB;
	private SnowLine snowLineA;
	private SnowLine snowLineB;
	private Ground groundFirst;
	private Ground groundSecond;
	/**
	 * Holds a piece only during the swap in recycleGround and is set back to null right after.
	 */
	private Ground groundTemp;
	private Target obstacleA;
	private Target obstacleB;
	private Target obstacleC;
	private Runner runner;
	private RunnerVariant glasses;
	private PlayerActor2 shoes;
	/**
	 * Scaled speed given to both grounds and all three obstacles. render removes the scale and
	 * flips the sign before passing it to updateScore, so distance is counted in unscaled units.
	 */
	private float scrollSpeed = GameConfig.scrollSpeed * scaleX;
	/**
	 * Horizontal gap between consecutive obstacles. increaseSpeed widens it, and
	 * repositionObstacles reads it on the next re-layout.
	 */
	private float obstacleSpacing = GameConfig.startGap
			* scaleX;
	/**
	 * Set once here and never changed, so scenery and snow lines keep this speed after every speed
	 * bump.
	 */
	private float scenerySpeed = GameConfig.sceneryScrollSpeed * scaleX;
	private TouchActor touchZone;
	private ButtonActor shadowImage;
	private ButtonActor sideImage;
	/**
	 * True only between a touchDown that passed the main listener's phase, strip and state checks
	 * and the next touchUp. Only then does releasing the touch end a roll.
	 */
	private boolean touchAccepted = false;
	/**
	 * Exposed through isDropRequested. It is set by a right-half touch while the runner is DROPING
	 * and cleared on every touchUp.
	 */
	private boolean dropRequested = false;
	/**
	 * Separate from the stage's batch and used only to draw the snow effects after super.render.
	 */
	private SpriteBatch batch = new SpriteBatch();
	private int languageIndex;
	/**
	 * Loaded synchronously by loadTextures. unloadTextures frees the atlases on the back-key path,
	 * and dispose releases the manager itself.
	 */
	AssetManager assets = new AssetManager();
	/**
	 * Grace flag. It is set by the delayed life-loss action in checkCollision and cleared by
	 * render once recoverTimer passes 0.5. While it is true, hits neither cost a life nor end the
	 * game.
	 */
	private boolean recovering;
	/**
	 * Frame counter for the post-hit grace period. Reset to 0 when a life is lost.
	 */
	private float recoverTimer;
	/**
	 * Both indices come from GameData in loadTextures and pick the atlas file in three matching
	 * switches.
	 */
	private int glassesIndex;
	private int shoesIndex;
	private ParticleEffect snowEffectA;
	private ParticleEffect snowEffectB;
	private ParticleEffect snowEffectC;
	/**
	 * Random obstacle types from 1 to 5. MathUtils.random(int, int) includes both ends.
	 */
	private int laneA, laneB, laneC;
	/**
	 * Becomes true once loading and setup have run. The back-key handler clears it on its first
	 * use, so a second press during the fade cannot switch screens again.
	 */
	private boolean exitEnabled = false;
	/**
	 * Distance that makes the next speed bump eligible, in the same unscaled units as distance.
	 */
	private float speedThreshold = 50F;
	/**
	 * Once true, checkCollision ignores all overlaps. Nothing in this class sets it back to false.
	 */
	private boolean gameEnded = false;

	/**
	 * render runs the game pipeline only in RUNNING. In PAUSE and GAMEOVER the actors stop being
	 * driven by this class, but the snow keeps animating.
	 */
	public static enum GameState {
		GAMEOVER, RUNNING, PAUSE, EXIT
	}

	private GameState state;
	private TextureAtlas buttonsAtlas, elementAtlas;
	private TextureAtlas runnerAtlas, glassesAtlas, shoesAtlas;
	private TextureAtlas gameOverAtlas;
	/**
	 * Unscaled running total. Each frame adds speed / 5000. It is shown as (int) distance / 10f,
	 * so a value of 123.7 displays as 12.3.
	 */
	private float distance;
	private int soundSetting;
	private int musicSetting;
	/**
	 * Zero means the tutorial has not been seen. checkPhase saves 1 once the second hint appears.
	 */
	private int openCount;
	/**
	 * Loaded from GameData and lowered only by the delayed action in checkCollision. It is shown
	 * by livesLabel and saved on both exit paths.
	 */
	private int lives;
	private int coins;
	/**
	 * Compared directly with distance in updateScore, so both must share the same units. This
	 * class never writes it back.
	 */
	private float bestDistance;
	/**
	 * Tutorial step from 0 to 3. The main touch listener ignores input until phase is above 2.
	 */
	private int phase;
	/**
	 * When true, render stops calling checkPhase. It is set either when the second hint appears or
	 * on the first frame of a run that skips the tutorial.
	 */
	private boolean phaseLocked;
	private ButtonActor pauseButton;
	private ButtonActor livesIcon;
	private ButtonActor coinIcon;
	private Label distanceLabel;
	private Label distanceUnit;
	private Label bestUnit;
	private Label speedBonusLabel;
	private Label bestLabel;
	private Label livesLabel;
	private Label coinLabel;
	/**
	 * Built in buildHud and also handed to GameOverPanel, so the panel uses the same scaled font.
	 */
	Label.LabelStyle fontStyle;

	public RunnerScreen(BaseGame game, String name) {
		super(game, name);
		setBackgroundColor(1F, 1F, 1F, 1F);
		// Must come first. It sets languageIndex, glassesIndex and shoesIndex and blocks until
		// every atlas is loaded, so the assets.get calls below succeed.
		loadTextures();
		exitEnabled = true;
		if (languageIndex == 0) {
			buttonsAtlas = assets.get(buttonsPath, TextureAtlas.class);
		} else {
			buttonsAtlas = assets.get(buttonsVnPath, TextureAtlas.class);
		}

		elementAtlas = assets.get(elementPath, TextureAtlas.class);
		runnerAtlas = assets.get("runner/runner.txt", TextureAtlas.class);
		// Must map each index to the same file as loadTextures. Index 0, and any value not listed,
		// falls back to kinh01. In that case buildHud still builds glasses but keeps it off the
		// stage.
		switch (glassesIndex) {
		case 1:
			glassesAtlas = assets.get("runner/kinh01.txt", TextureAtlas.class);
			break;
		case 2:
			glassesAtlas = assets.get("runner/kinh02.txt", TextureAtlas.class);
			break;
		case 3:
			glassesAtlas = assets.get("runner/kinh03.txt", TextureAtlas.class);
			break;
		case 4:
			glassesAtlas = assets.get("runner/kinh04.txt", TextureAtlas.class);
			break;
		default:
			glassesAtlas = assets.get("runner/kinh01.txt", TextureAtlas.class);
			break;
		}

		switch (shoesIndex) {
		case 1:
			shoesAtlas = assets.get("runner/giay01.txt", TextureAtlas.class);
			break;
		case 2:
			shoesAtlas = assets.get("runner/giay02.txt", TextureAtlas.class);
			break;
		case 3:
			shoesAtlas = assets.get("runner/giay03.txt", TextureAtlas.class);
			break;
		default:
			shoesAtlas = assets.get("runner/giay00.txt", TextureAtlas.class);
			break;
		}

		gameOverAtlas = assets.get(gameOverPath, TextureAtlas.class);
		distance = 0;
		// These values are read before buildHud because the labels take their initial text from
		// lives, coins, distance and bestDistance.
		bestDistance = GameData.getInstance().getBestScores();
		soundSetting = GameData.getInstance().getSound();
		musicSetting = GameData.getInstance().getMusic();
		openCount = GameData.getInstance().getOpenCount();
		lives = GameData.getInstance().getLives();
		coins = GameData.getInstance().getCoins();
		// Starting at phase 0 with phaseLocked false makes the first RUNNING frame call
		// checkPhase, which either starts the tutorial or skips straight to phase 3.
		phase = 0;
		phaseLocked = false;
		// A setting of 0 turns the soundtrack on, matching soundSetting, where 0 lets sound
		// effects play.
		if (musicSetting == 0) {
			BaseScreen.soundtrack.setLooping(true);
			BaseScreen.soundtrack.play();
		}

		// initBackground needs elementAtlas and buildHud needs every atlas, so both must follow
		// the assets.get calls above.
		initBackground();
		buildHud();

		// The ad controller is null-checked before every use here and on both exit paths.
		if (MainGame.getAdController() != null && MainGame.getAdController().isNetworkAvailable()) {
			MainGame.getAdController().setTopBannerVisible(false);
			MainGame.getAdController().setBottomBannerVisible(false);
			MainGame.getAdController().refreshBanner();
			MainGame.getAdController().onGameResumed();
		}
		// RUNNING is set only after the HUD exists, because render dereferences the actors as soon
		// as the state is RUNNING.
		state = GameState.RUNNING;
		addTouchListener();

		InputAdapter adapter = new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
					// Presses in the first half second of getElapsedTime are ignored, so an early
					// key press does not leave the screen at once.
					if (getElapsedTime() <= 0.5f) {
						return false;
					}
					if (!exitEnabled) {
						return false;
					}
					// Cleared before anything else, so a repeated key event during the fade is
					// rejected by the check above.
					exitEnabled = false;
					if (BaseScreen.soundtrack.isPlaying()) {
						BaseScreen.soundtrack.stop();
					}
					if (MainGame.getAdController() != null) {
						MainGame.getAdController().setBottomBannerVisible(false);
					}
					// getScore() goes to setCoins and the remaining lives go to setLives. Keep
					// both in step with the game-over path in checkCollision.
					GameData.getInstance().setCoins(getScore());
					if (MainGame.getAdController() != null && MainGame.getAdController().isNetworkAvailable()) {
						MainGame.getAdController().saveMoney(String.valueOf(getScore()));
					}
					GameData.getInstance().setLives(getLives());
					// The stage is emptied and the atlases unloaded here, while the AssetManager
					// itself is released only later in dispose.
					getStage().clear();
					unloadTextures();
					GameModeScreen screen = new GameModeScreen(getGame(),
							"Menu Screen");
					AlphaAction effectOut = Actions.fadeOut(0.2f);
					AlphaAction effectIn = Actions.fadeIn(0.2f);
					getGame().switchScreen(RunnerScreen.this, effectOut, screen, effectIn, true);
				}
				// Returning false for every key means this handler never marks a key as handled
				// for the multiplexer.
				return false;
			}
		};
		// The stage comes first, so UI touches are offered to it before the key adapter.
		// setCatchBackKey keeps the platform back key from closing the app, so keyDown sees BACK.
		InputMultiplexer input = new InputMultiplexer(getStage(), adapter);
		Gdx.input.setInputProcessor(input);
		Gdx.input.setCatchBackKey(true);
	}

	/**
	 * Called only from the first tutorial zone. The runner, glasses and shoes are switched
	 * together, and glasses changes state even when it is not on the stage.
	 */
	private void startJump() {
		state = GameState.RUNNING;
		runner.setState(Runner.State.JUMPING);
		glasses.setState(RunnerVariant.State.JUMPING);
		shoes.setState(PlayerActor2.PlayerState.JUMPING);
	}

	/**
	 * Called only from the second tutorial zone. It keeps the three runner layers in the same
	 * state.
	 */
	private void startRoll() {
		state = GameState.RUNNING;
		runner.setState(Runner.State.ROLLING);
		glasses.setState(RunnerVariant.State.ROLLING);
		shoes.setState(PlayerActor2.PlayerState.ROLLING);
	}

	// Swaps the two ground pieces once the first one has scrolled off screen.
	private void recycleGround() {
		// The recycled piece is placed at the new first piece's getX() plus getWidth(). This keeps the two
		// pieces end to end, the same rule buildHud uses for groundSecond.
		if (groundFirst.getX() <= (-2.0f * scaleX - groundFirst.getWidth())) {
			groundTemp = groundFirst;
			groundFirst = groundSecond;
			groundSecond = groundTemp;
			groundSecond.setPosition(
					(groundFirst.getX() + groundFirst.getWidth()), 0);
			groundTemp = null;
		}
	}

	/**
	 * This acts on whichever zone createTouchZone built last, since each call overwrites touchZone
	 * and sideImage.
	 */
	private void clearInputZones() {
		// Both fields are non-null here only because this runs from inside the listeners of a zone
		// that createTouchZone has just built.
		touchZone.remove();
		sideImage.remove();
	}

	/**
	 * Loads the same effect file three times with durations of 2, 1 and 3 seconds. render restarts
	 * each one when it completes, so the three loops fall out of step. Every emitter's ranges are
	 * multiplied by ScreenMetrics.getScale so the snow matches the screen size.
	 */
	private void loadSnowEffects() {
		snowEffectA = new ParticleEffect();
		snowEffectA.load(
				Gdx.files.internal("effect/snow_new2.p"),
				Gdx.files.internal("effect"));
		// This start position is replaced by render before every draw.
		snowEffectA.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
		snowEffectA.setDuration(2);

		float scale = ScreenMetrics.getScale();
		Iterator<ParticleEmitter> it = snowEffectA.getEmitters()
				.iterator();
		// Each scaled value is a range with high and low parts, and both ends of each part are
		// multiplied by scale.
		while (it.hasNext()) {
			ParticleEmitter emitter = it.next();
			emitter.getXScale().setHigh(emitter.getXScale().getHighMin() * scale,
					emitter.getXScale().getHighMax() * scale);
			emitter.getXScale().setLow(emitter.getXScale().getLowMin() * scale,
					emitter.getXScale().getLowMax() * scale);
			emitter.getYScale().setHigh(emitter.getYScale().getHighMin() * scale,
					emitter.getYScale().getHighMax() * scale);
			emitter.getYScale().setLow(emitter.getYScale().getLowMin() * scale,
					emitter.getYScale().getLowMax() * scale);

			emitter.getVelocity().setHigh(emitter.getVelocity().getHighMin() * scale,
					emitter.getVelocity().getHighMax() * scale);
			emitter.getVelocity().setLow(emitter.getVelocity().getLowMin() * scale,
					emitter.getVelocity().getLowMax() * scale);
			emitter.getGravity().setHigh(emitter.getGravity().getHighMin() * scale,
					emitter.getGravity().getHighMax() * scale);
			emitter.getGravity().setLow(emitter.getGravity().getLowMin() * scale,
					emitter.getGravity().getLowMax() * scale);
			emitter.getWind().setHigh(emitter.getWind().getHighMin() * scale,
					emitter.getWind().getHighMax() * scale);
			emitter.getWind().setLow(emitter.getWind().getLowMin() * scale,
					emitter.getWind().getLowMax() * scale);
			emitter.getSpawnWidth().setHigh(emitter.getSpawnWidth().getHighMin() * scale,
					emitter.getSpawnWidth().getHighMax() * scale);
			emitter.getSpawnWidth().setLow(emitter.getSpawnWidth().getLowMin() * scale,
					emitter.getSpawnWidth().getLowMax() * scale);
			emitter.getSpawnHeight().setHigh(emitter.getSpawnHeight().getHighMin() * scale,
					emitter.getSpawnHeight().getHighMax() * scale);
			emitter.getSpawnHeight().setLow(emitter.getSpawnHeight().getLowMin() * scale,
					emitter.getSpawnHeight().getLowMax() * scale);

			// The offset values are RangedNumericValue, which has only a low range, so only that
			// part is scaled.
			emitter.getXOffsetValue().setLow(emitter.getXOffsetValue().getLowMin() * scale,
					emitter.getXOffsetValue().getLowMax() * scale);
			emitter.getYOffsetValue().setLow(emitter.getYOffsetValue().getLowMin() * scale,
					emitter.getYOffsetValue().getLowMax() * scale);
		}
		snowEffectA.start();

		snowEffectB = new ParticleEffect();
		snowEffectB.load(
				Gdx.files.internal("effect/snow_new2.p"),
				Gdx.files.internal("effect"));
		snowEffectB.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
		snowEffectB.setDuration(1);
		it = snowEffectB.getEmitters().iterator();
		while (it.hasNext()) {
			ParticleEmitter emitter = it.next();
			emitter.getXScale().setHigh(emitter.getXScale().getHighMin() * scale,
					emitter.getXScale().getHighMax() * scale);
			emitter.getXScale().setLow(emitter.getXScale().getLowMin() * scale,
					emitter.getXScale().getLowMax() * scale);
			emitter.getYScale().setHigh(emitter.getYScale().getHighMin() * scale,
					emitter.getYScale().getHighMax() * scale);
			emitter.getYScale().setLow(emitter.getYScale().getLowMin() * scale,
					emitter.getYScale().getLowMax() * scale);

			emitter.getVelocity().setHigh(emitter.getVelocity().getHighMin() * scale,
					emitter.getVelocity().getHighMax() * scale);
			emitter.getVelocity().setLow(emitter.getVelocity().getLowMin() * scale,
					emitter.getVelocity().getLowMax() * scale);
			emitter.getGravity().setHigh(emitter.getGravity().getHighMin() * scale,
					emitter.getGravity().getHighMax() * scale);
			emitter.getGravity().setLow(emitter.getGravity().getLowMin() * scale,
					emitter.getGravity().getLowMax() * scale);
			emitter.getWind().setHigh(emitter.getWind().getHighMin() * scale,
					emitter.getWind().getHighMax() * scale);
			emitter.getWind().setLow(emitter.getWind().getLowMin() * scale,
					emitter.getWind().getLowMax() * scale);
			emitter.getSpawnWidth().setHigh(emitter.getSpawnWidth().getHighMin() * scale,
					emitter.getSpawnWidth().getHighMax() * scale);
			emitter.getSpawnWidth().setLow(emitter.getSpawnWidth().getLowMin() * scale,
					emitter.getSpawnWidth().getLowMax() * scale);
			emitter.getSpawnHeight().setHigh(emitter.getSpawnHeight().getHighMin() * scale,
					emitter.getSpawnHeight().getHighMax() * scale);
			emitter.getSpawnHeight().setLow(emitter.getSpawnHeight().getLowMin() * scale,
					emitter.getSpawnHeight().getLowMax() * scale);

			emitter.getXOffsetValue().setLow(emitter.getXOffsetValue().getLowMin() * scale,
					emitter.getXOffsetValue().getLowMax() * scale);
			emitter.getYOffsetValue().setLow(emitter.getYOffsetValue().getLowMin() * scale,
					emitter.getYOffsetValue().getLowMax() * scale);
		}
		snowEffectB.start();

		snowEffectC = new ParticleEffect();
		snowEffectC.load(
				Gdx.files.internal("effect/snow_new2.p"),
				Gdx.files.internal("effect"));
		snowEffectC.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
		snowEffectC.setDuration(3);
		it = snowEffectC.getEmitters().iterator();
		while (it.hasNext()) {
			ParticleEmitter emitter = it.next();
			emitter.getXScale().setHigh(emitter.getXScale().getHighMin() * scale,
					emitter.getXScale().getHighMax() * scale);
			emitter.getXScale().setLow(emitter.getXScale().getLowMin() * scale,
					emitter.getXScale().getLowMax() * scale);
			emitter.getYScale().setHigh(emitter.getYScale().getHighMin() * scale,
					emitter.getYScale().getHighMax() * scale);
			emitter.getYScale().setLow(emitter.getYScale().getLowMin() * scale,
					emitter.getYScale().getLowMax() * scale);

			emitter.getVelocity().setHigh(emitter.getVelocity().getHighMin() * scale,
					emitter.getVelocity().getHighMax() * scale);
			emitter.getVelocity().setLow(emitter.getVelocity().getLowMin() * scale,
					emitter.getVelocity().getLowMax() * scale);
			emitter.getGravity().setHigh(emitter.getGravity().getHighMin() * scale,
					emitter.getGravity().getHighMax() * scale);
			emitter.getGravity().setLow(emitter.getGravity().getLowMin() * scale,
					emitter.getGravity().getLowMax() * scale);
			emitter.getWind().setHigh(emitter.getWind().getHighMin() * scale,
					emitter.getWind().getHighMax() * scale);
			emitter.getWind().setLow(emitter.getWind().getLowMin() * scale,
					emitter.getWind().getLowMax() * scale);
			emitter.getSpawnWidth().setHigh(emitter.getSpawnWidth().getHighMin() * scale,
					emitter.getSpawnWidth().getHighMax() * scale);
			emitter.getSpawnWidth().setLow(emitter.getSpawnWidth().getLowMin() * scale,
					emitter.getSpawnWidth().getLowMax() * scale);
			emitter.getSpawnHeight().setHigh(emitter.getSpawnHeight().getHighMin() * scale,
					emitter.getSpawnHeight().getHighMax() * scale);
			emitter.getSpawnHeight().setLow(emitter.getSpawnHeight().getLowMin() * scale,
					emitter.getSpawnHeight().getLowMax() * scale);

			emitter.getXOffsetValue().setLow(emitter.getXOffsetValue().getLowMin() * scale,
					emitter.getXOffsetValue().getLowMax() * scale);
			emitter.getYOffsetValue().setLow(emitter.getYOffsetValue().getLowMin() * scale,
					emitter.getYOffsetValue().getLowMax() * scale);
		}
		snowEffectC.start();
	}

	// Tutorial touch zone: 1 shows the jump hint, 2 shows the roll hint.
	private void createTouchZone(int step) {
		if (step == 1) {

			touchZone = new TouchActor(elementAtlas, (150.0f
					* scaleX), (100.0f * scaleY), (222.0f * scaleX),
					(222.0f * scaleY));
			if (languageIndex == 0) {
				sideImage = new ButtonActor(100,
						100, elementAtlas.findRegion("left"), true);
			} else {
				sideImage = new ButtonActor(100,
						100, elementAtlas.findRegion("left-tv"),
						true);
			}
			sideImage.setSize(257f * scaleX, 39f * scaleY);
			sideImage.setPosition(100f * scaleX, 100f * scaleY);
			touchZone.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event,
						float x, float y, int pointer,
						int button) {
					if (soundSetting == 0) {
						BaseScreen.jumpSound.play();
					}
					// startJump also puts state back to RUNNING, which resumes the run paused by
					// checkPhase.
					startJump();
					// The shadow is hidden and the zone and hint removed at once, so each zone can
					// be answered only once.
					shadowImage.setVisible(false);
					clearInputZones();
					return super.touchDown(event, x, y,
							pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x,
						float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer,
							button);
				}
			});
			getStage().addActor(touchZone);
			getStage().addActor(sideImage);
		}

		if (step == 2) {

			touchZone = new TouchActor(elementAtlas, (900.0f
					* scaleX), (100.0f * scaleY), (222.0f * scaleX),
					(222.0f * scaleY));
			if (languageIndex == 0) {
				sideImage = new ButtonActor(100,
						100, elementAtlas.findRegion("right"), true);
			} else {
				sideImage = new ButtonActor(100,
						100, elementAtlas.findRegion("right-tv"),
						true);
			}
			sideImage.setSize(424f * scaleX, 83f * scaleY);
			sideImage.setPosition(700f * scaleX, 100f * scaleY);
			touchZone.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event,
						float x, float y, int pointer,
						int button) {
					// Unlike the jump hint, this roll hint plays no sound.
					startRoll();
					shadowImage.setVisible(false);
					clearInputZones();
					// Finishing the roll hint is the only way phase reaches 3 during the tutorial.
					// That unlocks the main touch listener and brings back the HUD hidden by
					// checkPhase.
					phase = 3;
					livesLabel.setVisible(true);
					coinLabel.setVisible(true);
					livesIcon.setVisible(true);
					coinIcon.setVisible(true);
					return super.touchDown(event, x, y,
							pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x,
						float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer,
							button);
				}
			});
			getStage().addActor(touchZone);
			getStage().addActor(sideImage);
		}

	}

	/**
	 * Example: a speed of 10 adds 0.002 to distance per frame. Every label is repositioned each
	 * frame, so its right edge or centre stays fixed as the text width changes.
	 */
	private void updateScore(float speed) {
		distance += speed / 5000;
		distanceLabel.setText(String.valueOf((int) distance / 10f));
		distanceLabel.setPosition(ScreenMetrics.width
				- distanceUnit.getWidth() - 20 * scaleX
				- distanceLabel.getWidth(), ScreenMetrics.height
				- distanceLabel.getHeight() - 25 * scaleY);

		// bestLabel follows the current run only while it is at or above the saved best.
		// bestDistance itself is not updated here.
		if (distance >= bestDistance) {
			bestLabel.setText(String.valueOf((int) distance / 10f));
			bestLabel.setPosition(ScreenMetrics.width
					- bestUnit.getWidth() - 20 * scaleX - bestLabel
					.getWidth(), ScreenMetrics.height
					- bestLabel.getHeight() - 100 * scaleY);
		}
		// Lives and coins are refreshed every frame, so the delayed life loss in checkCollision
		// shows up without any extra call.
		livesLabel.setText("" + lives);
		coinLabel.setText("" + (int) (coins + (int) distance / 10f));
		livesLabel.setPosition(530f * scaleX - livesLabel.getWidth() / 2,
				40f * scaleY);
		coinLabel.setPosition(740f * scaleX
				- coinLabel.getWidth() / 2, 40f * scaleY);
	}

	// Left half of the screen jumps, right half rolls (or speeds up a drop).
	private void addTouchListener() {
		getStage().addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				// Touches before phase 3 are ignored, and so are touches in the top 80 * scaleY
				// strip, where most of the pause button lies.
				if ((phase > 2)
						&& (y < (ScreenMetrics.height - 80
								* scaleY))) {
					if (state == GameState.RUNNING) {
						touchAccepted = true;
						// A jump starts only from RUNING or ROLLING, so a touch during a jump or
						// drop does not jump again.
						if ((x < ScreenMetrics.width / 2)
								&& ((runner.getState() == Runner.State.RUNING) || (runner
										.getState() == Runner.State.ROLLING))) {
							runner.setState(Runner.State.JUMPING);
							glasses
									.setState(RunnerVariant.State.JUMPING);
							shoes
									.setState(PlayerActor2.PlayerState.JUMPING);
							if (soundSetting == 0) {
								BaseScreen.jumpSound.play();
							}
						}
						// A touch exactly at the screen's midpoint matches neither half and does
						// nothing.
						if (x > ScreenMetrics.width / 2) {
							if (runner.getState() == Runner.State.RUNING) {
								runner.setState(Runner.State.ROLLING);
								glasses
										.setState(RunnerVariant.State.ROLLING);
								shoes
										.setState(PlayerActor2.PlayerState.ROLLING);
							} else if (runner.getState() == Runner.State.DROPING) {
								dropRequested = true;
							}
						}
					}
				}
				return super.touchDown(event, x, y,
						pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Releasing ends a roll only if the touch was accepted. A touch ignored by the
				// phase, strip or state checks leaves the roll running.
				if ((touchAccepted)
						&& (runner.getState() == Runner.State.ROLLING)) {
					runner.setState(Runner.State.RUNING);
					glasses.setState(RunnerVariant.State.RUNING);
					shoes.setState(PlayerActor2.PlayerState.RUNING);
				}
				touchAccepted = false;
				dropRequested = false;
			}
		});
	}

	/**
	 * Any of the three obstacles counts as a hit. With no lives and no grace period the run ends.
	 * Otherwise a life loss is queued, and it has no effect while recovering.
	 */
	private void checkCollision() {
		if ((CollisionUtils.overlaps(runner, obstacleA))
				|| (CollisionUtils.overlaps(runner,
						obstacleB))
				|| (CollisionUtils.overlaps(runner,
						obstacleC))) {

			if (!(gameEnded)) {
				if ((lives <= 0) && (!recovering)) {
					// Sets the runner fully opaque in case the hit lands in the middle of a blink.
					runner.addAction(
							Actions
									.alpha(1.0f));
					// Leaving RUNNING stops the render pipeline, so no further collisions, scoring
					// or speed bumps happen.
					state = GameState.GAMEOVER;
					vn.galsario.game.config.GameState.gameOverCount += 1;
					GameData.getInstance().setCoins(
							getScore());
					if (MainGame.getAdController() != null
							&& MainGame.getAdController().isNetworkAvailable()) {
						MainGame.getAdController().saveMoney(
								String.valueOf(getScore()));
					}
					GameData.getInstance().setLives(
							getLives());
					// The HUD is hidden so it does not draw over the game-over panel.
					coinLabel.setVisible(false);
					livesIcon.setVisible(false);
					livesLabel.setVisible(false);
					coinIcon.setVisible(false);

					new GameOverPanel(this, buttonsAtlas,
							gameOverAtlas, fontStyle).show();
					// Together with the GAMEOVER state, this stops a second panel from being
					// created.
					this.gameEnded = true;
					if (MainGame.getAdController() != null) {
						MainGame.getAdController().setTopBannerVisible(true);
						MainGame.getAdController().setBottomBannerVisible(false);
						MainGame.getAdController().refreshBanner();
						MainGame.getAdController().onGameOver();
						// every fourth game over
						if (vn.galsario.game.config.GameState.gameOverCount
								% 4 == 3
								&& MainGame.getAdController()
										.isNetworkAvailable()) {
							// gameOverCount has already been incremented above, so this fires when the
							// count reaches 3, 7, 11 and so on.
							MainGame.getAdController().loadInterstitialAd();
							MainGame.getAdController().showInterstitialAd();
						}
					}
				} else {
					if ((lives > 0)
							&& (!recovering)) {
						// blink while losing a life
						runner.addAction(Actions
								.sequence(Actions
										.alpha(0.0f, 0.2f),
										Actions
												.alpha(1.0f,
														0.2f),
										Actions
												.alpha(0.0f,
														0.2f),
										Actions
												.alpha(1.0f,
														0.2f),
										Actions
												.alpha(0.0f,
														0.2f),
										Actions
												.alpha(1.0f,
														0.2f),
										Actions
												.alpha(0.0f,
														0.2f),
										Actions
												.alpha(1.0f,
														0.2f),
										Actions
												.alpha(0.0f,
														0.2f),
										Actions
												.alpha(1.0f,
														0.2f),
										Actions
												.alpha(0.0f,
														0.2f),
										Actions
												.alpha(1.0f,
														0.2f)));
					}
					// Lives drop by one only through this delayed action. Overlap lasts several
					// frames, so several of these get queued. The lives > 0 and !recovering check,
					// plus setting recovering here, lets only the first one count. While
					// recovering, further hits neither cost a life nor end the game.
					runner.addAction(Actions
							.delay(0.1f,
									new Action() {
										@Override
										public boolean act(
												float delta) {
											if ((lives > 0)
													&& (!recovering)) {
												recoverTimer = 0.0f;
												recovering = true;
												lives = lives - 1;
											}
											return true;
										}
									}));
				}
			}
		}
	}

	/**
	 * The distance threshold only makes this eligible. The bump still waits until obstacleC.getX() -
	 * obstacleC.getWidth() is below zero, so a speed-up can be delayed by several frames. Only the
	 * grounds and obstacles get the new velocity. The scenery and snow lines keep scenerySpeed.
	 */
	private void increaseSpeed() {
		if (obstacleC.getX()
				- obstacleC.getWidth() < 0) {
			// At the moment of the bump, obstacleC's left edge is less than one obstacle width
			// right of the screen's left side.
			scrollSpeed += GameConfig.speedIncrement
					* scaleX;
			// The wider gap does not move obstacles already placed. It applies only from the next
			// repositionObstacles.
			obstacleSpacing += GameConfig.gapIncrement
					* scaleX;
			groundFirst.setSpeed(scrollSpeed);
			groundSecond.setSpeed(scrollSpeed);
			obstacleA.setSpeed(scrollSpeed);
			obstacleB.setSpeed(scrollSpeed);
			obstacleC.setSpeed(scrollSpeed);
			// The threshold starts at 50 and each bump adds 50, in the same unscaled units as
			// distance, so the bumps come at distances past 50, 100, 150 and so on.
			speedThreshold += 50F;
			// The label snaps to full alpha, holds for 1 s and then fades out over 0.5 s.
			speedBonusLabel
					.addAction(Actions
							.sequence(
									Actions
											.alpha(1.0f),
									Actions
											.delay(1.0f),
									Actions
											.alpha(0.0f,
													0.5f)));
		}
	}

	/**
	 * When the runner is more than 300 * scaleX past obstacleC, all three obstacles jump back to
	 * GameConfig.targetHeight * scaleX plus twice the screen width, each obstacleSpacing apart.
	 * Example: width 1280, spacing 600, offset T gives A at T + 2560, B at T + 3160 and C at T +
	 * 3760. Each gets a new random type that sets both its height and its image.
	 */
	private void repositionObstacles() {
		if (runner.getX() > obstacleC.getX()
				+ 300 * scaleX) {
			laneA = MathUtils.random(1, 5);
			laneB = MathUtils.random(1, 5);
			laneC = MathUtils.random(1, 5);
			obstacleA.setPosition(
					GameConfig.targetHeight
							* scaleX + ScreenMetrics.width * (1f
							+ 1f),
					obstacleA.heightForType(laneA));
			obstacleA.selectRegion(laneA);
			obstacleB.setPosition(
					GameConfig.targetHeight
							* scaleX + ScreenMetrics.width * (1f
							+ 1f)
							+ obstacleSpacing,
					obstacleB.heightForType(laneB));
			obstacleB.selectRegion(laneB);
			obstacleC.setPosition(
					GameConfig.targetHeight
							* scaleX + ScreenMetrics.width * (1f
							+ 1f)
							+ obstacleSpacing * 2,
					obstacleC.heightForType(laneC));
			obstacleC.selectRegion(laneC);
		}
	}

	// On the first run the game pauses before the first and last obstacle to show the controls.
	private void checkPhase() {
		// A saved openCount of 0 runs the tutorial, anything else skips it. phase goes 0
		// (no hint yet), 1 (jump hint shown), 2 (roll hint shown), then 3 (free play). The main
		// touch listener ignores input until phase is 3. The HUD is hidden again on every frame
		// until the roll hint is answered.
		if (openCount == 0) {
			livesLabel.setVisible(false);
			coinLabel.setVisible(false);
			livesIcon.setVisible(false);
			coinIcon.setVisible(false);

			// The jump hint appears when the runner is within 150 * scaleX of obstacleA, and the
			// run pauses so the runner stays there until the zone is tapped.
			if (runner.getX() >= obstacleA.getX() - 150
					* scaleX && phase == 0) {
				state = GameState.PAUSE;
				shadowImage.setVisible(true);
				createTouchZone(1);
				phase = 1;
			}

			// Saving openCount here, when the second hint appears, means the tutorial is not shown
			// again even if the player leaves before answering it.
			if (runner.getX() >= obstacleC.getX() - 150
					* scaleX && phase == 1) {
				state = GameState.PAUSE;
				shadowImage.setVisible(true);
				createTouchZone(2);
				phase = 2;
				openCount = 1;
				phaseLocked = true;
				GameData.getInstance().setOpenCount(
						openCount);
			}
		} else {
			// This is reached only once, because phaseLocked stops render from calling checkPhase
			// again.
			phase = 3;
			phaseLocked = true;
		}
	}

	@Override
	public void render(float delta) {
		// The game pipeline below runs after super.render.
		super.render(delta);
		if (getState() == GameState.RUNNING) {
			// checkPhase may switch the state to PAUSE, but the remaining steps of this frame
			// still run. The pause takes effect from the next frame.
			if (!phaseLocked) {
				checkPhase();
			}
			// The grace period is counted in frames, not seconds: 0.5 / 0.002 = 250 frames, about
			// 4.2 s at 60 frames per second. The timer advances only while RUNNING, so pausing
			// stretches the grace period.
			recoverTimer += 0.002f;
			if (recoverTimer > 0.5f) {
				recovering = false;
			}
			recycleGround();
			repositionObstacles();
			// Dividing by scaleX makes distance independent of screen size.
			updateScore(-scrollSpeed / scaleX);
			if (distance > speedThreshold) {
				increaseSpeed();
			}
			// Collision runs last, so a game over takes effect on a frame whose score and speed
			// updates have already been applied.
			checkCollision();
		}
		// The snow is drawn outside the state check, so it keeps falling while paused or after
		// game over.
		batch.begin();

		// Placed 100 * scaleX past the right edge and 250 * scaleY above the top, so the particles
		// enter from outside the visible area.
		snowEffectA
				.setPosition(ScreenMetrics.width
						+ 100 * scaleX,
						ScreenMetrics.height
								+ 250 * scaleY);
		snowEffectA.draw(batch, delta);
		// Restarting on completion turns each timed effect into an endless loop.
		if (snowEffectA.isComplete()) {
			snowEffectA.start();
		}

		snowEffectB
				.setPosition(ScreenMetrics.width
						+ 100 * scaleX,
						ScreenMetrics.height
								+ 250 * scaleY);
		snowEffectB.draw(batch, delta);
		if (snowEffectB.isComplete()) {
			snowEffectB.start();
		}

		snowEffectC
				.setPosition(ScreenMetrics.width
						+ 100 * scaleX,
						ScreenMetrics.height
								+ 250 * scaleY);
		snowEffectC.draw(batch, delta);
		if (snowEffectC.isComplete()) {
			snowEffectC.start();
		}

		batch.end();
	}

	/**
	 * The new state is acted on at the next render.
	 */
	public void setState(GameState newState) {
		this.state = newState;
	}

	/**
	 * The AssetManager is disposed as a whole, which also frees any atlas still loaded. The stage
	 * root is hidden, cleared and detached before disposeResources runs.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (assets != null) {
			assets.dispose();
		}
		if (snowEffectA != null) {
			snowEffectA.dispose();
		}
		if (snowEffectB != null) {
			snowEffectB.dispose();
		}
		if (snowEffectC != null) {
			snowEffectC.dispose();
		}
		batch.dispose();
		if(getStage() != null){
			getStage().getRoot().setVisible(false);
			getStage().clear();
			getStage().getRoot().remove();
			disposeResources();
			System.gc();
		}
	}

	/**
	 * Queues the button atlas for the current language, the chosen glasses and shoes, the runner,
	 * element and game-over atlases. finishLoading blocks until all of them are ready. It also
	 * sets the three index fields that the constructor and unloadTextures rely on.
	 */
	public void loadTextures() {
		languageIndex = GameData.getInstance().getLanguage();
		if (languageIndex == 0) {
			assets.load(buttonsPath, TextureAtlas.class);
		} else {
			assets.load(buttonsVnPath, TextureAtlas.class);
		}

		glassesIndex = GameData.getInstance().getGlassesUse();
		shoesIndex = GameData.getInstance().getShoeUse();

		switch (glassesIndex) {
		case 1:
			assets.load("runner/kinh01.txt", TextureAtlas.class);
			break;
		case 2:
			assets.load("runner/kinh02.txt", TextureAtlas.class);
			break;
		case 3:
			assets.load("runner/kinh03.txt", TextureAtlas.class);
			break;
		case 4:
			assets.load("runner/kinh04.txt", TextureAtlas.class);
			break;
		default:
			assets.load("runner/kinh01.txt", TextureAtlas.class);
			break;
		}

		switch (shoesIndex) {
		case 1:
			assets.load("runner/giay01.txt", TextureAtlas.class);
			break;
		case 2:
			assets.load("runner/giay02.txt", TextureAtlas.class);
			break;
		case 3:
			assets.load("runner/giay03.txt", TextureAtlas.class);
			break;
		default:
			assets.load("runner/giay00.txt", TextureAtlas.class);
			break;
		}

		assets.load("runner/runner.txt", TextureAtlas.class);
		assets.load(elementPath, TextureAtlas.class);
		assets.load(gameOverPath, TextureAtlas.class);
		assets.finishLoading();
	}

	/**
	 * Mirrors loadTextures file for file using the same index fields, so those fields must not
	 * change between the two calls.
	 */
	public void unloadTextures() {

		if (languageIndex == 0) {
			assets.unload(buttonsPath);
		} else {
			assets.unload(buttonsVnPath);
		}

		switch (glassesIndex) {
		case 1:
			assets.unload("runner/kinh01.txt");
			break;
		case 2:
			assets.unload("runner/kinh02.txt");
			break;
		case 3:
			assets.unload("runner/kinh03.txt");
			break;
		case 4:
			assets.unload("runner/kinh04.txt");
			break;
		default:
			assets.unload("runner/kinh01.txt");
			break;
		}

		switch (shoesIndex) {
		case 1:
			assets.unload("runner/giay01.txt");
			break;
		case 2:
			assets.unload("runner/giay02.txt");
			break;
		case 3:
			assets.unload("runner/giay03.txt");
			break;
		default:
			assets.unload("runner/giay00.txt");
			break;
		}

		assets.unload("runner/runner.txt");
		assets.unload(elementPath);
		assets.unload(gameOverPath);
	}

	/**
	 * Uses the element atlas, so it must run after loading, and it also starts the snow effects
	 * that render draws.
	 */
	public void initBackground() {
		setBackground(elementAtlas.findRegion("bg"));

		loadSnowEffects();
	}

	/**
	 * Builds the scene in draw order: scenery, snow lines and ground, then the shadow overlay,
	 * obstacles, shoes, runner, glasses, and the HUD on top. The three background groups skip
	 * transforms and take no touches, so taps pass through to the main listener. The root's
	 * culling area is the visible screen.
	 */
	public void buildHud() {
		getStage().addActor(sceneryGroup);
		getStage().addActor(snowLineGroup);
		getStage().addActor(groundGroup);
		sceneryGroup.setTransform(false);
		snowLineGroup.setTransform(false);
		groundGroup.setTransform(false);
		sceneryGroup.setTouchable(Touchable.disabled);
		snowLineGroup.setTouchable(Touchable.disabled);
		groundGroup.setTouchable(Touchable.disabled);
		getStage().getRoot().setCullingArea(new Rectangle(0, 0, ScreenMetrics.width, ScreenMetrics.height));

		TextureAtlas.AtlasRegion shadowRegion = elementAtlas.findRegion("shadow");
		shadowImage = new ButtonActor(100, 100, shadowRegion, true);
		shadowImage.setSize(
				ScreenMetrics.width,
				ScreenMetrics.height);
		shadowImage.setPosition(0f, 0f);
		shadowImage
				.setVisible(false); // invisible at the start of the run

		getStage().addActor(shadowImage);

		getStage().addActor(obstacleGroup);
		// The first ground piece starts at the left edge.
		groundFirst = new Ground(this, elementAtlas, scrollSpeed, 0, 0);

		// The second ground piece starts where the first one ends, at getX() plus getWidth().
		groundSecond = new Ground(this, elementAtlas, scrollSpeed,
				groundFirst.getX() + groundFirst.getWidth(), 0);

		groundGroup.addActor(groundFirst);
		groundGroup.addActor(groundSecond);

		// Returning players get obstacleA and obstacleC at the low height with type 4 and
		// obstacleB at the negated low height with type 5, with C pushed a further 100 * scaleX.
		// The tutorial layout keeps A and B the same but places C at two and a half screen widths,
		// raised, with type 3.
		if (openCount > 0) {
			obstacleA = new Target(this, elementAtlas, scrollSpeed,
					GameConfig.targetHeight * scaleX + (ScreenMetrics.width * (1f + 1f)),
					GameConfig.targetLowY * scaleY, 4);

			obstacleB = new Target(this, elementAtlas, scrollSpeed,
					GameConfig.targetHeight * scaleX + (ScreenMetrics.width * (1f + 1f))
							+ obstacleSpacing,
					-GameConfig.targetLowY * scaleY, 5);

			obstacleC = new Target(this, elementAtlas, scrollSpeed,
					GameConfig.targetHeight * scaleX + (ScreenMetrics.width * (1f + 1f))
							+ obstacleSpacing * 2 + 100 * scaleX,
					GameConfig.targetLowY * scaleY, 4);
		} else {
			obstacleA = new Target(this, elementAtlas, scrollSpeed,
					GameConfig.targetHeight * scaleX + (ScreenMetrics.width * (1f + 1f)),
					GameConfig.targetLowY * scaleY, 4);

			obstacleB = new Target(this, elementAtlas, scrollSpeed,
					GameConfig.targetHeight * scaleX + (ScreenMetrics.width * (1f + 1f))
							+ obstacleSpacing,
					-(GameConfig.targetLowY * scaleY), 5);

			obstacleC = new Target(this, elementAtlas, scrollSpeed,
					GameConfig.targetHeight * scaleX + (ScreenMetrics.width * (1f + 1.5f))
							+ obstacleSpacing * 2,
					GameConfig.targetY * scaleY + GameConfig.raisedTargetOffsetY * scaleY, 3);
		}

		obstacleGroup.addActor(obstacleA);
		obstacleGroup.addActor(obstacleB);
		obstacleGroup.addActor(obstacleC);

		// Both scenery pieces use scenerySpeed, so they keep their pace after speed bumps.
		sceneryA = new Scenery(this, elementAtlas, scenerySpeed, 150 * scaleX, 235 * scaleY, 1);
		sceneryB = new Scenery(this, elementAtlas, scenerySpeed, 1100 * scaleX, 235 * scaleY, 4);

		sceneryGroup.addActor(sceneryA);
		sceneryGroup.addActor(sceneryB);

		snowLineA = new SnowLine(this, elementAtlas, scenerySpeed, 200 * scaleX, 230 * scaleY, 1);
		// snowLineB starts exactly one screen width behind snowLineA.
		snowLineB = new SnowLine(this, elementAtlas, scenerySpeed, ScreenMetrics.width + 200 * scaleX,
				230 * scaleY, 2);

		snowLineGroup.addActor(snowLineA);
		snowLineGroup.addActor(snowLineB);

		// The shoes are added before the runner and the glasses after it, so the shoes draw
		// underneath and the glasses on top.
		shoes = new PlayerActor2(this, shoesAtlas);
		this.getStage().addActor(shoes);

		runner = new Runner(this, runnerAtlas);

		this.getStage().addActor(runner);

		glasses = new RunnerVariant(this, glassesAtlas);

		// glasses is always created, but it joins the stage only when glasses are equipped
		// (index above 0).
		if (glassesIndex > 0) {
			this.getStage().addActor(glasses);
		}

		fontStyle = new Label.LabelStyle();
		// The font comes from getAssetManager(), not from assets, so dispose here does not release
		// it. Scaling its data affects every label that shares this font.
		fontStyle.font = getAssetManager().get(
				"font/JANDAMANATEESOLID50.fnt",
				BitmapFont.class);
		fontStyle.font.getData().setScale(ScreenMetrics.getScale());

		distanceUnit = new Label("m", fontStyle);

		// The unit sits 10 * scaleX from the right edge, and the number is placed a further 10 *
		// scaleX to its left using the same formula as updateScore.
		distanceUnit.setPosition(
				ScreenMetrics.width
						- distanceUnit.getWidth() - 10 * scaleX,
				ScreenMetrics.height
						- distanceUnit.getHeight() - 25 * scaleY);

		getStage().addActor(distanceUnit);
		// This initial text is replaced by updateScore on the first RUNNING frame.
		distanceLabel = new Label(" "
				+ distance, fontStyle);
		distanceLabel.setPosition(ScreenMetrics.width
				- distanceUnit.getWidth() - 20 * scaleX
				- distanceLabel.getWidth(), ScreenMetrics.height
				- distanceLabel.getHeight() - 25 * scaleY);
		getStage().addActor(distanceLabel);

		TextureAtlas.AtlasRegion livesRegion = elementAtlas.findRegion("them-mang");
		livesIcon = new ButtonActor(100, 100, livesRegion, true);
		livesIcon.setSize(312f * scaleX, 137f * scaleY);
		livesIcon.setPosition(309f * scaleX,	15f*scaleY);
		getStage().addActor(livesIcon);

		TextureAtlas.AtlasRegion coinRegion = elementAtlas.findRegion("coin");
		coinIcon = new ButtonActor(100, 100, coinRegion, true);
		coinIcon.setSize(312f * scaleX,	137f *scaleY);
		coinIcon.setPosition(650f * scaleX, 15f * scaleY);
		getStage().addActor(coinIcon);

		livesLabel = new Label(
				"" + lives, fontStyle);
		livesLabel.setPosition(530f * scaleX - livesLabel.getWidth() / 2,
				40f * scaleY);
		getStage().addActor(livesLabel);

		coinLabel = new Label(
				"" + coins, fontStyle);
		coinLabel.setPosition(740f * scaleX
				- coinLabel.getWidth() / 2, 40f * scaleY);
		getStage().addActor(coinLabel);

		bestUnit = new Label("m", fontStyle);
		bestUnit.setPosition(ScreenMetrics.width
				- bestUnit.getWidth() - 10 * scaleX,
				ScreenMetrics.height
						- bestUnit.getHeight() - 100 * scaleY);
		getStage().addActor(bestUnit);
		// Uses the same truncation as the live distance, so a saved best of 250.9 shows as 25.0.
		String best = String.valueOf((int) bestDistance / 10f);
		bestLabel = new Label(" "
				+ best, fontStyle);
		bestLabel.setPosition(ScreenMetrics.width
				- bestUnit.getWidth() - 20 * scaleX - bestLabel
				.getWidth(), ScreenMetrics.height
				- bestLabel.getHeight() - 100 * scaleY);
		getStage().addActor(bestLabel);

		speedBonusLabel = new Label(
				"+50 speed", fontStyle);
		speedBonusLabel.setPosition(ScreenMetrics.width
				- 100 * scaleX - speedBonusLabel.getWidth(),
				400 * scaleY);
		// Starts invisible, and only increaseSpeed's action sequence makes it flash.
		speedBonusLabel.addAction(Actions
				.alpha(0.0f));
		getStage().addActor(speedBonusLabel);

		TextureAtlas.AtlasRegion pauseRegion = buttonsAtlas.findRegion("btn-pause");
		pauseButton = new ButtonActor(100, 100, pauseRegion, true);
		pauseButton.setSize(
				85 * scaleX,
				86 * scaleY);
		// Placed 20 * scaleX from the left edge and 20 * scaleY below the top edge.
		pauseButton.setPosition(
				20 * scaleX,
				ScreenMetrics.height - pauseButton.getHeight()
						- (20 * scaleY));
		pauseButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event,
					float x, float y, int pointer,
					int button) {
				if (soundSetting == 0) {
					BaseScreen.clickSound.play();
				}

				// The panel opens only from RUNNING, so repeated taps or taps during the tutorial
				// pause or game over open nothing, although the click sound still plays.
				if (state == GameState.RUNNING) {
					state = GameState.PAUSE;
					new PausePanel(RunnerScreen.this, elementAtlas, buttonsAtlas).show();
				}
				return super.touchDown(event, x, y,
						pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {

				super.touchUp(event, x, y, pointer,
						button);
			}
		});
		getStage().addActor(pauseButton);
	}

	public GameState getState() {
		return state;
	}

	/**
	 * Same truncation as the distance label: 123.7 returns 12.3.
	 */
	public float getDistance() {
		return (((int) distance) / 10f);
	}

	/**
	 * True only while a right-half touch that started during DROPING is still held.
	 */
	public boolean isDropRequested() {
		return dropRequested;
	}

	/**
	 * The score is the coin total plus distance in tenths, cut to whole units first. For example,
	 * coins 40 and distance 123.7 give (int)(40 + 123 / 10f) = (int)52.3 = 52.
	 * coinLabel in updateScore uses the same formula, so the two always agree.
	 */
	public int getScore() {
		return (int) (coins + ((int) distance) / 10f);
	}

	/**
	 * Read by both exit paths when saving, after any queued life loss has been applied.
	 */
	public int getLives() {
		return lives;
	}
}
