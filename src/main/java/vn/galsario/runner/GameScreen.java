/*
 * Runs one endless-runner session. The constructor loads atlases chosen by the saved language,
 * glasses and shoe settings, builds a layered stage of scrolling ground, scenery, three reusable
 * pillars, a three-actor player and a HUD, and then installs touch and key input. Each render
 * while the state is RUNNING does these steps in a fixed order: the first-run hint check, hit
 * cooldown, ground recycling, pillar reshuffling, the distance and HUD update, the speed boost,
 * and collision. Touches on the left half make the player jump and touches on the right half make
 * it roll, with all three player actors always set to the same state. The state field gates that
 * loop, and the score and lives are written back to GameData on game over and on an Escape or Back
 * exit.
 */
package vn.galsario.runner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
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
import vn.galsario.game.config.GameState;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.sprite.BatActor;
import vn.galsario.sprite.GameOverScreen;
import vn.galsario.sprite.GroundSprite;
import vn.galsario.sprite.MountainSprite;
import vn.galsario.sprite.PauseDialog;
import vn.galsario.sprite.Player;
import vn.galsario.sprite.Player2;
import vn.galsario.sprite.Player22;
import vn.galsario.sprite.TargetSprite;
import vn.galsario.sprite.TouchActor;
import vn.galsario.sprite.Tree;
import vn.galsario.sprite.Witch;

public class GameScreen
  extends Game
{
  /**
   * Every layout constant in this class is in design units multiplied by these two factors, so
   * positions and speeds follow the screen size.
   */
  private float scaleX = ScreenMetrics.getScaleX();
  private float scaleY = ScreenMetrics.getScaleY();
  /**
   * groundA is always the leftmost of the two ground tiles and groundB the one to its right.
   * recycleGround keeps this true by swapping them.
   */
  private GroundSprite groundA;
  private GroundSprite groundB;
  /**
   * Holds a reference only during the swap in recycleGround and is null the rest of the time.
   */
  private GroundSprite spareGround;
  private MountainSprite mountainA;
  private MountainSprite mountainB;
  private Tree treeA;
  private Tree treeB;
  private Witch witch;
  /**
   * The three obstacles, laid out left to right. shufflePillars moves these same actors back to
   * the right instead of creating new ones, and checkCollisions tests the player against all
   * three.
   */
  private TargetSprite pillarA;
  private TargetSprite pillarB;
  private TargetSprite pillarC;
  /**
   * player alone is tested for collisions and checked for state. playerGlasses and playerShoes are
   * overlays whose state is set alongside player's every time in this class.
   */
  private Player2 player;
  private Player22 playerGlasses;
  private Player playerShoes;
  /**
   * controlButton and controlImage are the touch area and label of the current first-run hint.
   * addControl replaces them and hideControls takes them off the stage.
   */
  private TouchActor controlButton;
  /**
   * A full-screen dim layer that is shown only while a hint waits for its touch.
   */
  private ButtonActor shadowImage;
  private ButtonActor controlImage;
  private String buttonsAtlasPath = "play/buttonsplay.txt";
  private String buttonsVnAtlasPath = "play/buttonsplayvn.txt";
  private String haloAtlasPath = "halo/elementhalo.txt";
  private String gameOverAtlasPath = "play/gameover.txt";
  /**
   * 0 selects buttonsAtlasPath and the "left"/"right" hint regions; any other value selects
   * buttonsVnAtlasPath and the "-tv" regions.
   */
  private int languageIndex;
  /**
   * Set when a life is lost. render adds 0.002 to cooldownTimer each frame, whatever the delta,
   * and clears the flag once the timer passes 0.5, which takes about 250 frames. Until then
   * further hits cost nothing.
   */
  private boolean hitCooldown;
  private float cooldownTimer;
  /**
   * Both are read from GameData in loadAssets. Three switches (load, get, unload) map them to
   * atlas paths and must stay in step, or get or unload will name a path that was never loaded.
   */
  private int glassesStyle;
  private int shoeStyle;
  private BatActor bat;
  private Group groundGroup = new Group();
  private Group mountainGroup = new Group();
  private Group treeGroup = new Group();
  private Group witchGroup = new Group();
  private Group pillarGroup = new Group();
  /**
   * Random row types from 1 to 5, set by shufflePillars and passed to getHeightForRow and
   * setVariant.
   */
  private int pillarTypeA;
  private int pillarTypeB;
  private int pillarTypeC;
  /**
   * Horizontal speed per frame in screen units, shared by the ground and the pillars. render
   * passes -scrollSpeed / scaleX to updateDistance, so distance grows only while scrollSpeed is
   * negative, that is, moving left. speedUp adds speedIncrement to it.
   */
  private float scrollSpeed = GameConfig.scrollSpeed * this.scaleX;
  /**
   * Gap between neighbouring pillars. It is read only when pillars are placed, so a gapIncrement
   * from speedUp takes effect at the next shuffle.
   */
  private float pillarSpacing = GameConfig.startGap * this.scaleX;
  /**
   * Trees move at this speed, and the mountains and witch move at half of it, which gives the
   * parallax.
   */
  private float scenerySpeed = GameConfig.sceneryScrollSpeed * this.scaleX;
  /**
   * Set by the stage touchDown only for a touch that passes the phase, band and state gate.
   * touchUp uses it so that only such a touch can end a roll, and then clears it.
   */
  private boolean touchAccepted = false;
  /**
   * True from a right-half touch made while the player is DROPING until that touch is released. It
   * is exposed through isDropRequested.
   */
  private boolean dropRequested = false;
  Label.LabelStyle fontStyle;
  /**
   * This screen's own manager for its atlases, separate from the base getAssetManager() that
   * supplies the font. It is disposed in dispose.
   */
  AssetManager assets = new AssetManager();
  /**
   * Disarmed on the first accepted Escape or Back, so the exit sequence in keyDown runs only once.
   */
  private boolean backKeyArmed = false;
  /**
   * In raw distance units, ten times the shown metres. speedUp raises it by 50 per boost.
   */
  private float speedUpThreshold = 50.0F;
  private ButtonActor pauseButton;
  private ButtonActor livesIcon;
  private ButtonActor coinIcon;
  /**
   * Stops a second GameOverScreen from opening while the player still overlaps a pillar on later
   * frames.
   */
  private boolean gameOverShown = false;
  private TextureAtlas buttonsAtlas;
  private TextureAtlas haloAtlas;
  private TextureAtlas playerHaloAtlas;
  private TextureAtlas glassesAtlas;
  private TextureAtlas shoeAtlas;
  private TextureAtlas gameOverAtlas;
  private Label distanceLabel;
  private Label distanceUnitLabel;
  private Label bestUnitLabel;
  private Label speedBoostLabel;
  private Label bestLabel;
  private Label livesLabel;
  private Label coinLabel;
  /**
   * Raw accumulated distance. The shown value is (int)distance / 10, so raw 1234.7 shows as 123.4.
   */
  private float distance;
  /**
   * The saved best in raw units, loaded once. It is only compared against and never written in
   * this class.
   */
  private float bestDistance;
  private int sfxSetting;
  private int musicSetting;
  /**
   * 0 means the first run, when checkPhase shows the jump and roll hints.
   */
  private int openCount;
  private int lives;
  /**
   * The saved coin total at the start. The score adds the shown distance to it, and the score is
   * what gets saved back.
   */
  private int coins;
  /**
   * 0 means no hint yet, 1 the jump hint, 2 the roll hint, and 3 normal play. setupTouch ignores
   * touches until phase is above 2.
   */
  private int phase;
  /**
   * Once true, render stops calling checkPhase.
   */
  private boolean phaseLocked;
  /**
   * Gates render: the game loop runs only while this is RUNNING.
   */
  private GameScreen.State state;
  
  /**
   * Order matters here. loadAssets blocks until every queued atlas is loaded, so the get calls
   * below never wait. Each switch default repeats the one in loadAssets, so that get names the
   * path that was actually loaded; for example, glassesStyle 0 loads and gets "runner/kinh01.txt".
   */
  public GameScreen(BaseGame game, String name)
  {
    super(game, name);
    setBackgroundColor(1.0F, 1.0F, 1.0F, 1.0F);
    // loadAssets sets languageIndex, glassesStyle and shoeStyle, which the choices below read, so it
    // must run first.
    loadAssets();
    this.backKeyArmed = true;
    if (this.languageIndex == 0) {
      this.buttonsAtlas = this.assets.get(this.buttonsAtlasPath, TextureAtlas.class);
    } else {
      this.buttonsAtlas = this.assets.get(this.buttonsVnAtlasPath, TextureAtlas.class);
    }
    this.haloAtlas = this.assets.get(this.haloAtlasPath, TextureAtlas.class);
    this.playerHaloAtlas = this.assets.get("halo/haloplayer.txt", TextureAtlas.class);
    // AssetManager.get throws for a path that was not loaded, so these cases must match the ones
    // in loadAssets exactly.
    switch (this.glassesStyle)
    {
    case 1: 
      this.glassesAtlas = this.assets.get("runner/kinh01.txt", TextureAtlas.class);
      break;
    case 2: 
      this.glassesAtlas = this.assets.get("runner/kinh02.txt", TextureAtlas.class);
      break;
    case 3: 
      this.glassesAtlas = this.assets.get("runner/kinh03.txt", TextureAtlas.class);
      break;
    case 4: 
      this.glassesAtlas = this.assets.get("runner/kinh04.txt", TextureAtlas.class);
      break;
    default: 
      this.glassesAtlas = this.assets.get("runner/kinh01.txt", TextureAtlas.class);
      break;
    }
    switch (this.shoeStyle)
    {
    case 1: 
      this.shoeAtlas = this.assets.get("runner/giay01.txt", TextureAtlas.class);
      break;
    case 2: 
      this.shoeAtlas = this.assets.get("runner/giay02.txt", TextureAtlas.class);
      break;
    case 3: 
      this.shoeAtlas = this.assets.get("runner/giay03.txt", TextureAtlas.class);
      break;
    default: 
      this.shoeAtlas = this.assets.get("runner/giay00.txt", TextureAtlas.class);
    }
    this.gameOverAtlas = this.assets.get(this.gameOverAtlasPath, TextureAtlas.class);
    
    // Distance starts at zero each session, while best, settings, openCount, lives and coins carry
    // over from GameData.
    this.distance = 0.0F;
    this.bestDistance = GameData.getInstance().getBestScores();
    this.sfxSetting = GameData.getInstance().getSound();
    this.musicSetting = GameData.getInstance().getMusic();
    this.openCount = GameData.getInstance().getOpenCount();
    this.lives = GameData.getInstance().getLives();
    this.coins = GameData.getInstance().getCoins();
    
    this.phase = 0;
    this.phaseLocked = false;
    // Settings use 0 for on: music plays when musicSetting is 0, and sound effects play when
    // sfxSetting is 0.
    if (this.musicSetting == 0)
    {
      BaseScreen.soundtrack.setLooping(true);
      BaseScreen.soundtrack.play();
      BaseScreen.haloMusic.setLooping(true);
      BaseScreen.haloMusic.play();
    }
    // loadBackground needs haloAtlas, and buildStage needs every atlas plus lives, coins and
    // openCount, so both calls come after those assignments.
    loadBackground();
    buildStage();
    // Both banners are hidden during play. checkCollisions shows the top banner again on game
    // over.
    if ((MainGame.getAdController() != null) && (MainGame.getAdController().isNetworkAvailable()))
    {
      MainGame.getAdController().setTopBannerVisible(false);
      MainGame.getAdController().setBottomBannerVisible(false);
      MainGame.getAdController().refreshBanner();
      MainGame.getAdController().refreshBanner();
    }
    // Set only after the stage exists, because render acts on the stage actors as soon as the
    // state is RUNNING.
    this.state = GameScreen.State.RUNNING;
    setupTouch();
    
    // Handles only keys. It returns false so that keys are never marked consumed.
    InputAdapter inputProcessor = new InputAdapter()
    {
      @Override
      public boolean keyDown(int keycode)
      {
        // Escape acts at once; Back acts only after 0.5 s of screen time. backKeyArmed lets
        // the exit run only once.
        if (((keycode == Input.Keys.ESCAPE) || ((keycode == Input.Keys.BACK) && (GameScreen.this.getElapsedTime() > 0.5F))) && (GameScreen.this.backKeyArmed))
        {
          GameScreen.this.backKeyArmed = false;
          if (BaseScreen.soundtrack.isPlaying()) {
            BaseScreen.soundtrack.stop();
          }
          if (BaseScreen.haloMusic.isPlaying()) {
            BaseScreen.haloMusic.stop();
          }
          if (MainGame.getAdController() != null) {
            MainGame.getAdController().setBottomBannerVisible(false);
          }
          // As on game over, the score is saved as the new coin total and the current lives are
          // saved before leaving.
          GameData.getInstance().setCoins(GameScreen.this.getScore());
          if ((MainGame.getAdController() != null) && (MainGame.getAdController().isNetworkAvailable())) {
            MainGame.getAdController().saveMoney(String.valueOf(GameScreen.this.getScore()));
          }
          GameData.getInstance().setLives(GameScreen.this.getLives());
          // The stage is cleared and this screen's atlases are unloaded before the switch, so the
          // menu screen starts without them.
          GameScreen.this.getStage().clear();
          GameScreen.this.unloadAssets();
          GameModeScreen nextScreen = new GameModeScreen(GameScreen.this.getGame(), "Menu Screen");
          AlphaAction outTransition = Actions.fadeOut(0.2F);
          AlphaAction inTransition = Actions.fadeIn(0.2F);
          GameScreen.this.getGame().switchScreen(GameScreen.this, outTransition, nextScreen, inTransition, true);
        }
        return false;
      }
    };
    // The stage is first in the multiplexer, so actors and the stage listeners get touches, and
    // keys then reach the adapter.
    InputMultiplexer inputHandler = new InputMultiplexer(getStage(), inputProcessor);
    Gdx.input.setInputProcessor(inputHandler);
    // Catching Back keeps the platform from handling it, so keyDown sees it.
    Gdx.input.setCatchBackKey(true);
  }
  
  /**
   * Called by the jump hint. It sets the state back to RUNNING to end the PAUSE that checkPhase
   * set, and moves all three player actors into JUMPING together.
   */
  private void jumpAll()
  {
    this.state = GameScreen.State.RUNNING;
    this.player.setState(Player2.PlayerState.JUMPING);
    this.playerGlasses.setState(Player22.PlayerState.JUMPING);
    this.playerShoes.setState(Player.PlayerState.JUMPING);
  }
  
  /**
   * The roll hint's counterpart of jumpAll. It resumes the run and puts all three player actors
   * into ROLLING.
   */
  private void rollAll()
  {
    this.state = GameScreen.State.RUNNING;
    this.player.setState(Player2.PlayerState.ROLLING);
    this.playerGlasses.setState(Player22.PlayerState.ROLLING);
    this.playerShoes.setState(Player.PlayerState.ROLLING);
  }
  
  /**
   * Must run every frame. For example, with tiles 1280 wide and scaleX 1, once groundA reaches x =
   * -1282 the tiles swap, and the old tile is placed at the new groundA's x + 1280. This assumes
   * both tiles have the same width.
   */
  private void recycleGround()
  {
    // The two ground tiles leapfrog. When groundA's getX() reaches -2 * scaleX minus its getWidth(), the
    // references swap and the tile that passed the limit is given groundA.getX() + groundA.getWidth().
    if (this.groundA.getX() <= -2.0F * this.scaleX - this.groundA.getWidth())
    {
      this.spareGround = this.groundA;
      this.groundA = this.groundB;
      this.groundB = this.spareGround;
      this.groundB.setPosition(this.groundA.getX() + this.groundA.getWidth(), 0.0F);
      this.spareGround = null;
    }
  }
  
  /**
   * The actors leave the stage, but the fields keep pointing at them until the next addControl.
   */
  private void hideControls()
  {
    this.controlButton.remove();
    this.controlImage.remove();
  }
  
  /**
   * Step 1 builds the jump hint, with its touch area at x 150 * scaleX. Step 2 builds the roll
   * hint, at x 900 * scaleX. Any other step adds nothing. Each call overwrites the two control
   * fields, so the previous hint must be removed with hideControls first.
   */
  private void addControl(int step)
  {
    if (step == 1)
    {
      this.controlButton = new TouchActor(this.haloAtlas, 150.0F * this.scaleX, this.scaleY * 100.0F, this.scaleX * 222.0F, this.scaleY * 222.0F);
      if (this.languageIndex == 0) {
        this.controlImage = new ButtonActor(100.0F, 100.0F, this.haloAtlas.findRegion("left"), true);
      } else {
        this.controlImage = new ButtonActor(100.0F, 100.0F, this.haloAtlas.findRegion("left-tv"), true);
      }
      this.controlImage.setSize(257.0F * this.scaleX, 39.0F * this.scaleY);
      this.controlImage.setPosition(this.scaleX * 100.0F, this.scaleY * 100.0F);
      
      this.controlButton.addListener(new ClickListener()
      {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
        {
          // Plays the jump sound only when sound effects are on. phase stays 1, so the roll hint
          // can still come at pillarC.
          if (GameScreen.this.sfxSetting == 0) {
            BaseScreen.jumpSound.play();
          }
          GameScreen.this.jumpAll();
          GameScreen.this.shadowImage.setVisible(false);
          GameScreen.this.hideControls();
          return super.touchDown(event, x, y, pointer, button);
        }
        
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button)
        {
          super.touchUp(event, x, y, pointer, button);
        }
      });
      getStage().addActor(this.controlButton);
      getStage().addActor(this.controlImage);
    }
    if (step == 2)
    {
      this.controlButton = new TouchActor(this.haloAtlas, 900.0F * this.scaleX, this.scaleY * 100.0F, this.scaleX * 222.0F, this.scaleY * 222.0F);
      if (this.languageIndex == 0) {
        this.controlImage = new ButtonActor(100.0F, 100.0F, this.haloAtlas.findRegion("right"), true);
      } else {
        this.controlImage = new ButtonActor(100.0F, 100.0F, this.haloAtlas.findRegion("right-tv"), true);
      }
      this.controlImage.setSize(424.0F * this.scaleX, 83.0F * this.scaleY);
      this.controlImage.setPosition(700.0F * this.scaleX, this.scaleY * 100.0F);
      
      this.controlButton.addListener(new ClickListener()
      {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
        {
          // Unlike the jump hint, this plays no sound.
          GameScreen.this.rollAll();
          GameScreen.this.shadowImage.setVisible(false);
          GameScreen.this.hideControls();
          // phase 3 enables the screen-wide touch handler in setupTouch, and the HUD hidden during
          // the hints comes back.
          GameScreen.this.phase = 3;
          GameScreen.this.livesLabel.setVisible(true);
          GameScreen.this.coinLabel.setVisible(true);
          GameScreen.this.livesIcon.setVisible(true);
          GameScreen.this.coinIcon.setVisible(true);
          return super.touchDown(event, x, y, pointer, button);
        }
        
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button)
        {
          super.touchUp(event, x, y, pointer, button);
        }
      });
      getStage().addActor(this.controlButton);
      getStage().addActor(this.controlImage);
    }
  }
  
  /**
   * step is the scroll speed in design units. For example, a step of 10 adds 0.002 per frame, so
   * the shown value rises by 0.1 every 50 frames. The labels are repositioned every frame because
   * their width changes with the text, and they stay right-aligned against the unit labels.
   */
  private void updateDistance(float step)
  {
    this.distance += step / 5000.0F;
    this.distanceLabel.setText(String.valueOf((int)this.distance / 10.0F));
    this.distanceLabel.setPosition(ScreenMetrics.width - this.distanceUnitLabel.getWidth() - this.scaleX * 20.0F - this.distanceLabel.getWidth(), ScreenMetrics.height - this.distanceLabel.getHeight() - 25.0F * this.scaleY);
    // The best label follows the current run only while it matches or beats the saved best.
    if (this.distance >= this.bestDistance)
    {
      this.bestLabel.setText(String.valueOf((int)this.distance / 10.0F));
      this.bestLabel.setPosition(ScreenMetrics.width - this.bestUnitLabel.getWidth() - this.scaleX * 20.0F - this.bestLabel.getWidth(), ScreenMetrics.height - this.bestLabel.getHeight() - 100.0F * this.scaleY);
    }
    // Refreshed every frame so that a life lost in checkCollisions shows at once.
    this.livesLabel.setText("" + this.lives);
    // Same formula as getScore; change both together. For example, coins 50 and distance 1234.7
    // give (int)(50 + 123.4) = 173.
    this.coinLabel.setText("" + (int)(this.coins + (int)this.distance / 10.0F));
    this.livesLabel.setPosition(530.0F * this.scaleX - this.livesLabel.getWidth() / 2.0F, this.scaleY * 40.0F);
    this.coinLabel.setPosition(740.0F * this.scaleX - this.coinLabel.getWidth() / 2.0F, this.scaleY * 40.0F);
  }
  
  /**
   * The listener sits on the stage root, so touches on child actors also reach it unless they stop
   * the event. The gate below screens them.
   */
  private void setupTouch()
  {
    getStage().addListener(new ClickListener()
    {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        // Touches count only after the hints (phase > 2), below the top 80 * scaleY band, and
        // while RUNNING.
        if ((GameScreen.this.phase > 2) && (y < ScreenMetrics.height - 80.0F * GameScreen.this.scaleY) && 
          (GameScreen.this.state == GameScreen.State.RUNNING))
        {
          GameScreen.this.touchAccepted = true;
          // A jump starts only from RUNING or ROLLING, so a touch in mid-air does nothing. A touch
          // at exactly width / 2 falls in neither half.
          if ((x < ScreenMetrics.width / 2.0F) && ((GameScreen.this.player.getState() == Player2.PlayerState.RUNING) || (GameScreen.this.player.getState() == Player2.PlayerState.ROLLING)))
          {
            GameScreen.this.player.setState(Player2.PlayerState.JUMPING);
            GameScreen.this.playerGlasses.setState(Player22.PlayerState.JUMPING);
            GameScreen.this.playerShoes.setState(Player.PlayerState.JUMPING);
            if (GameScreen.this.sfxSetting == 0) {
              BaseScreen.jumpSound.play();
            }
          }
          // On the right half, a running player starts rolling, and a DROPING player sets
          // dropRequested. A jumping player is not affected.
          if (x > ScreenMetrics.width / 2.0F) {
            if (GameScreen.this.player.getState() == Player2.PlayerState.RUNING)
            {
              GameScreen.this.player.setState(Player2.PlayerState.ROLLING);
              GameScreen.this.playerGlasses.setState(Player22.PlayerState.ROLLING);
              GameScreen.this.playerShoes.setState(Player.PlayerState.ROLLING);
            }
            else if (GameScreen.this.player.getState() == Player2.PlayerState.DROPING)
            {
              GameScreen.this.dropRequested = true;
            }
          }
        }
        return super.touchDown(event, x, y, pointer, button);
      }
      
      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        super.touchUp(event, x, y, pointer, button);
        // Releasing an accepted touch ends a roll and returns all three actors to RUNING. Other
        // states are left alone.
        if ((GameScreen.this.touchAccepted) && (GameScreen.this.player.getState() == Player2.PlayerState.ROLLING))
        {
          GameScreen.this.player.setState(Player2.PlayerState.RUNING);
          GameScreen.this.playerGlasses.setState(Player22.PlayerState.RUNING);
          GameScreen.this.playerShoes.setState(Player.PlayerState.RUNING);
        }
        GameScreen.this.touchAccepted = false;
        GameScreen.this.dropRequested = false;
      }
    });
  }
  
  /**
   * Only player is tested. There are three outcomes. With no lives and no cooldown, the game is
   * over. With lives left and no cooldown, the player blinks and loses a life 0.1 s later. During
   * the cooldown, a hit does nothing.
   */
  private void checkCollisions()
  {
    if ((CollisionUtils.overlaps(this.player, this.pillarA)) || (CollisionUtils.overlaps(this.player, this.pillarB)) || (CollisionUtils.overlaps(this.player, this.pillarC)))
    {
      if (!this.gameOverShown)
      {
        if ((this.lives <= 0) && (!this.hitCooldown))
        {
          // Sets full opacity at once, so the player is visible at game over even if a blink was
          // running.
          this.player.addAction(Actions.alpha(1.0F));
          this.state = GameScreen.State.GAMEOVER;
          // A static counter, so it keeps counting across sessions and drives the interstitial
          // check below.
          GameState.gameOverCount += 1;
          
          GameData.getInstance().setCoins(getScore());
          if ((MainGame.getAdController() != null) && (MainGame.getAdController().isNetworkAvailable())) {
            MainGame.getAdController().saveMoney(String.valueOf(getScore()));
          }
          GameData.getInstance().setLives(getLives());
          this.coinIcon.setVisible(false);
          this.livesIcon.setVisible(false);
          this.livesLabel.setVisible(false);
          this.coinLabel.setVisible(false);
          
          // The game-over view gets this screen, both atlases and the HUD font style.
          GameOverScreen gameOver = new GameOverScreen(this, this.buttonsAtlas, this.gameOverAtlas, this.fontStyle);
          gameOver.show();
          this.gameOverShown = true;
          if (MainGame.getAdController() != null)
          {
            MainGame.getAdController().setTopBannerVisible(true);
            MainGame.getAdController().setBottomBannerVisible(false);
            MainGame.getAdController().refreshBanner();
            MainGame.getAdController().showInterstitialAd();
            // GameState.gameOverCount rises by one per game over, so this fires when the count reaches
            // 3, 7, 11 and so on.
            if ((GameState.gameOverCount % 4 == 3) && 
              (MainGame.getAdController().isNetworkAvailable()))
            {
              MainGame.getAdController().loadInterstitialAd();
              MainGame.getAdController().showInterstitialAd();
            }
          }
        }
        else
        {
          // Blink the player while a life is used up
          if ((this.lives > 0) && (!this.hitCooldown)) {
            this.player.addAction(Actions.sequence(Actions.alpha(0.0F, 0.2F), Actions.alpha(1.0F, 0.2F), Actions.alpha(0.0F, 0.2F), Actions.alpha(1.0F, 0.2F), Actions.alpha(0.0F, 0.2F), Actions.alpha(1.0F, 0.2F), Actions.alpha(0.0F, 0.2F), Actions.alpha(1.0F, 0.2F), Actions.alpha(0.0F, 0.2F), Actions.alpha(1.0F, 0.2F), Actions.alpha(0.0F, 0.2F), Actions.alpha(1.0F, 0.2F)));
          }
          // The life is taken only when this delayed action runs. The check is repeated inside, so
          // when several frames of overlap each queue one, only the first to run takes a life and
          // resets cooldownTimer.
          this.player.addAction(Actions.delay(0.1F, new Action()
          {
            @Override
            public boolean act(float delta)
            {
              if ((GameScreen.this.lives > 0) && (!GameScreen.this.hitCooldown))
              {
                GameScreen.this.cooldownTimer = 0.0F;
                GameScreen.this.hitCooldown = true;
                GameScreen.this.lives -= 1;
              }
              return true;
            }
          }));
        }
      }
    }
  }
  
  /**
   * The new speed goes to the ground and the pillars only; the scenery keeps its speed.
   * pillarSpacing changes only where the next shufflePillars places the pillars.
   */
  private void speedUp()
  {
    // The boost fires on every frame this holds and distance exceeds speedUpThreshold. Raising
    // speedUpThreshold below is the only thing that stops it repeating on the next frame.
    if (this.pillarC.getX() - this.pillarC.getWidth() < 0.0F)
    {
      this.scrollSpeed += GameConfig.speedIncrement * this.scaleX;
      this.pillarSpacing += GameConfig.gapIncrement * this.scaleX;
      this.groundA.setSpeed(this.scrollSpeed);
      this.groundB.setSpeed(this.scrollSpeed);
      this.pillarA.setSpeed(this.scrollSpeed);
      this.pillarB.setSpeed(this.scrollSpeed);
      this.pillarC.setSpeed(this.scrollSpeed);
      this.speedUpThreshold += 50.0F;
      // Shows the label fully for 1 s, then fades it out over 0.5 s.
      this.speedBoostLabel.addAction(Actions.sequence(Actions.alpha(1.0F), Actions.delay(1.0F), Actions.alpha(0.0F, 0.5F)));
    }
  }
  
  /**
   * Once the player is 300 * scaleX past pillarC, all three pillars are moved back beyond two
   * screen widths with new random types. Both ends of MathUtils.random(1, 5) are inclusive. With
   * offset X, width W and spacing S, the pillars land at X + 2W, X + 2W + S and X + 2W + 2S.
   */
  private void shufflePillars()
  {
    if (this.player.getX() > this.pillarC.getX() + 300.0F * this.scaleX)
    {
      this.pillarTypeA = MathUtils.random(1, 5);
      this.pillarTypeB = MathUtils.random(1, 5);
      this.pillarTypeC = MathUtils.random(1, 5);
      this.pillarA.setPosition(GameConfig.targetOffsetX * this.scaleX + ScreenMetrics.width * 2.0F, this.pillarA.getHeightForRow(this.pillarTypeA));
      this.pillarA.setVariant(this.pillarTypeA);
      this.pillarB.setPosition(GameConfig.targetOffsetX * this.scaleX + ScreenMetrics.width * 2.0F + this.pillarSpacing, this.pillarB.getHeightForRow(this.pillarTypeB));
      this.pillarB.setVariant(this.pillarTypeB);
      this.pillarC.setPosition(GameConfig.targetOffsetX * this.scaleX + ScreenMetrics.width * 2.0F + this.pillarSpacing * 2.0F, this.pillarC.getHeightForRow(this.pillarTypeC));
      this.pillarC.setVariant(this.pillarTypeC);
    }
  }
  
  private void checkPhase()
  {
    // On the first run the game pauses at the first and last pillar to show the jump and roll hints
    if (this.openCount == 0)
    {
      // These run on every frame until phaseLocked is set. After the roll hint locks the phase,
      // its touch handler turns the HUD back on and nothing hides it again.
      this.livesLabel.setVisible(false);
      this.coinLabel.setVisible(false);
      this.livesIcon.setVisible(false);
      this.coinIcon.setVisible(false);
      // The 150 * scaleX margin pauses the run just before the pillar is reached. Each hint fires
      // once because phase must match its step.
      if ((this.player.getX() >= this.pillarA.getX() - this.scaleX * 150.0F) && (this.phase == 0))
      {
        this.state = GameScreen.State.PAUSE;
        this.shadowImage.setVisible(true);
        addControl(1);
        this.phase = 1;
      }
      if ((this.player.getX() >= this.pillarC.getX() - this.scaleX * 150.0F) && (this.phase == 1))
      {
        this.state = GameScreen.State.PAUSE;
        this.shadowImage.setVisible(true);
        addControl(2);
        this.phase = 2;
        // openCount is set and saved through setOpenCount here, so later runs skip the hints and
        // take the else branch.
        this.openCount = 1;
        this.phaseLocked = true;
        GameData.getInstance().setOpenCount(this.openCount);
      }
    }
    else
    {
      // After the first run, phase goes straight to 3, and phaseLocked stops render from calling
      // checkPhase again.
      this.phase = 3;
      this.phaseLocked = true;
    }
  }
  
  /**
   * Only RUNNING advances the loop, so during PAUSE or GAMEOVER the distance, cooldown,
   * reshuffling and collisions all stand still.
   */
  @Override
  public void render(float delta)
  {
    super.render(delta);
    if (getState() == GameScreen.State.RUNNING)
    {
      if (!this.phaseLocked) {
        checkPhase();
      }
      // Counts frames, not delta time, so the cooldown's length in seconds depends on the frame
      // rate.
      this.cooldownTimer += 0.002F;
      if (this.cooldownTimer > 0.5F) {
        this.hitCooldown = false;
      }
      recycleGround();
      shufflePillars();
      // Dividing by scaleX puts the gain in design units, so distance grows at the same rate at
      // any resolution.
      updateDistance(-this.scrollSpeed / this.scaleX);
      // speedUpThreshold is in raw distance units. Starting at 50, the first boost can come once the
      // shown distance passes 5.0.
      if (this.distance > this.speedUpThreshold) {
        speedUp();
      }
      checkCollisions();
    }
  }
  
  /**
   * Public so that other code holding this screen can change the state. render advances only while
   * it is RUNNING.
   */
  public void setState(GameScreen.State newState)
  {
    this.state = newState;
  }
  
  /**
   * Disposing the own AssetManager releases every atlas still loaded through it. The stage is then
   * hidden, cleared and detached before the base class resources are released.
   */
  @Override
  public void dispose()
  {
    super.dispose();
    if (this.assets != null) {
      this.assets.dispose();
    }
    if (getStage() != null)
    {
      getStage().getRoot().setVisible(false);
      getStage().clear();
      getStage().getRoot().remove();
      disposeResources();
      System.gc();
    }
  }
  
  /**
   * Queues exactly one button atlas, one glasses atlas and one shoe atlas, plus the three shared
   * atlases, and then blocks in finishLoading. A glassesStyle outside 1 to 4 loads
   * "runner/kinh01.txt", and a shoeStyle outside 1 to 3 loads "runner/giay00.txt".
   */
  public void loadAssets()
  {
    this.languageIndex = GameData.getInstance().getLanguage();
    if (this.languageIndex == 0) {
      this.assets.load(this.buttonsAtlasPath, TextureAtlas.class);
    } else {
      this.assets.load(this.buttonsVnAtlasPath, TextureAtlas.class);
    }
    this.glassesStyle = GameData.getInstance().getGlassesUse();
    this.shoeStyle = GameData.getInstance().getShoeUse();
    switch (this.glassesStyle)
    {
    case 1: 
      this.assets.load("runner/kinh01.txt", TextureAtlas.class);
      break;
    case 2: 
      this.assets.load("runner/kinh02.txt", TextureAtlas.class);
      break;
    case 3: 
      this.assets.load("runner/kinh03.txt", TextureAtlas.class);
      break;
    case 4: 
      this.assets.load("runner/kinh04.txt", TextureAtlas.class);
      break;
    default: 
      this.assets.load("runner/kinh01.txt", TextureAtlas.class);
      break;
    }
    switch (this.shoeStyle)
    {
    case 1: 
      this.assets.load("runner/giay01.txt", TextureAtlas.class);
      break;
    case 2: 
      this.assets.load("runner/giay02.txt", TextureAtlas.class);
      break;
    case 3: 
      this.assets.load("runner/giay03.txt", TextureAtlas.class);
      break;
    default: 
      this.assets.load("runner/giay00.txt", TextureAtlas.class);
    }
    this.assets.load("halo/haloplayer.txt", TextureAtlas.class);
    this.assets.load(this.haloAtlasPath, TextureAtlas.class);
    this.assets.load(this.gameOverAtlasPath, TextureAtlas.class);
    this.assets.finishLoading();
  }
  
  /**
   * Picks its paths from the same fields that loadAssets set, so languageIndex, glassesStyle and
   * shoeStyle must not change between the two calls.
   */
  public void unloadAssets()
  {
    if (this.languageIndex == 0) {
      this.assets.unload(this.buttonsAtlasPath);
    } else {
      this.assets.unload(this.buttonsVnAtlasPath);
    }
    switch (this.glassesStyle)
    {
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
    switch (this.shoeStyle)
    {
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
    }
    this.assets.unload("halo/haloplayer.txt");
    this.assets.unload(this.haloAtlasPath);
    this.assets.unload(this.gameOverAtlasPath);
  }
  
  public void loadBackground()
  {
    setBackground(this.haloAtlas.findRegion("halobg"));
  }
  
  /**
   * The order of addActor is the draw order: mountains, witch, trees, ground, shadow, pillars,
   * bat, shoes, player, glasses, the HUD, and the pause button on top. Because the shadow is added
   * before the pillars and the player, they draw above the dim layer. The scenery groups skip
   * transforms and ignore touches.
   */
  public void buildStage()
  {
    getStage().addActor(this.mountainGroup);
    getStage().addActor(this.witchGroup);
    getStage().addActor(this.treeGroup);
    getStage().addActor(this.groundGroup);
    this.mountainGroup.setTransform(false);
    this.treeGroup.setTransform(false);
    this.groundGroup.setTransform(false);
    this.mountainGroup.setTouchable(Touchable.disabled);
    this.treeGroup.setTouchable(Touchable.disabled);
    this.groundGroup.setTouchable(Touchable.disabled);
    getStage().getRoot().setCullingArea(new Rectangle(0.0F, 0.0F, ScreenMetrics.width, ScreenMetrics.height));
    
    TextureAtlas.AtlasRegion shadowRegion = this.haloAtlas.findRegion("shadow");
    this.shadowImage = new ButtonActor(100.0F, 100.0F, shadowRegion, true);
    this.shadowImage.setSize(ScreenMetrics.width, ScreenMetrics.height);
    this.shadowImage.setPosition(0.0F, 0.0F);
    this.shadowImage.setVisible(false);
    getStage().addActor(this.shadowImage);
    
    getStage().addActor(this.pillarGroup);
    
    this.groundA = new GroundSprite(this, this.haloAtlas, this.scrollSpeed, 0.0F, 0.0F);
    // groundB starts right where groundA ends, which is the layout recycleGround keeps.
    this.groundB = new GroundSprite(this, this.haloAtlas, this.scrollSpeed, this.groundA.getX() + this.groundA.getWidth(), 0.0F);
    this.groundGroup.addActor(this.groundA);
    this.groundGroup.addActor(this.groundB);
    // On the first run, pillarC is placed further out, at 2.5 widths plus two spacings, at a
    // raised height and with row argument 3. This gives the roll hint room after the jump hint.
    if (this.openCount > 0)
    {
      // Pillars start past two screen widths: A at targetOffsetX * scaleX + 2 * width, B one
      // pillarSpacing later, C two spacings later plus 100 * scaleX.
      this.pillarA = new TargetSprite(this, this.haloAtlas, this.scrollSpeed, GameConfig.targetOffsetX * this.scaleX + ScreenMetrics.width * 2.0F, this.scaleY * GameConfig.targetSpriteLowY, 4);
      this.pillarB = new TargetSprite(this, this.haloAtlas, this.scrollSpeed, GameConfig.targetOffsetX * this.scaleX + ScreenMetrics.width * 2.0F + this.pillarSpacing, this.scaleY * -GameConfig.targetSpriteLowY, 5);
      this.pillarC = new TargetSprite(this, this.haloAtlas, this.scrollSpeed, GameConfig.targetOffsetX * this.scaleX + ScreenMetrics.width * 2.0F + this.pillarSpacing * 2.0F + 100.0F * this.scaleX, this.scaleY * GameConfig.targetSpriteLowY, 4);
    }
    else
    {
      this.pillarA = new TargetSprite(this, this.haloAtlas, this.scrollSpeed, GameConfig.targetOffsetX * this.scaleX + ScreenMetrics.width * 2.0F, this.scaleY * GameConfig.targetSpriteLowY, 4);
      this.pillarB = new TargetSprite(this, this.haloAtlas, this.scrollSpeed, GameConfig.targetOffsetX * this.scaleX + ScreenMetrics.width * 2.0F + this.pillarSpacing, this.scaleY * -GameConfig.targetSpriteLowY, 5);
      this.pillarC = new TargetSprite(this, this.haloAtlas, this.scrollSpeed, GameConfig.targetOffsetX * this.scaleX + ScreenMetrics.width * 2.5F + this.pillarSpacing * 2.0F, this.scaleY * GameConfig.targetY + GameConfig.raisedTargetOffsetY * this.scaleY, 3);
    }
    this.pillarGroup.addActor(this.pillarA);
    this.pillarGroup.addActor(this.pillarB);
    this.pillarGroup.addActor(this.pillarC);
    
    // The mountains take half the scenery speed, while the trees below take it in full.
    this.mountainA = new MountainSprite(this, this.haloAtlas, this.scenerySpeed / 2.0F, 150.0F * this.scaleX, 180.0F * this.scaleY, 1);
    this.mountainB = new MountainSprite(this, this.haloAtlas, this.scenerySpeed / 2.0F, ScreenMetrics.width + 500.0F * this.scaleX, 180.0F * this.scaleY, 2);
    this.mountainGroup.addActor(this.mountainA);
    this.mountainGroup.addActor(this.mountainB);
    
    this.treeA = new Tree(this, this.haloAtlas, this.scenerySpeed, 200.0F * this.scaleX, 240.0F * this.scaleY, 1);
    this.treeB = new Tree(this, this.haloAtlas, this.scenerySpeed, 900.0F * this.scaleX, 240.0F * this.scaleY, 2);
    this.treeGroup.addActor(this.treeA);
    this.treeGroup.addActor(this.treeB);
    
    this.witch = new Witch(this, this.haloAtlas, this.scenerySpeed / 2.0F, 620.0F * this.scaleX, 520.0F * this.scaleY);
    this.witchGroup.addActor(this.witch);
    this.bat = new BatActor(this.haloAtlas, 800.0F * this.scaleX, 540.0F * this.scaleY);
    getStage().addActor(this.bat);
    // Shoes are added before the body and the glasses after it, so they draw in that order.
    this.playerShoes = new Player(this, this.shoeAtlas);
    getStage().addActor(this.playerShoes);
    this.player = new Player2(this, this.playerHaloAtlas);
    getStage().addActor(this.player);
    this.playerGlasses = new Player22(this, this.glassesAtlas);
    // With glassesStyle 0 the default glasses atlas still loads, but the glasses actor is never put
    // on the stage.
    if (this.glassesStyle > 0) {
      getStage().addActor(this.playerGlasses);
    }
    this.fontStyle = new Label.LabelStyle();
    // The font comes from the base asset manager, not from this.assets, so unloadAssets leaves it
    // in place. The scale is set on the loaded font's data.
    this.fontStyle.font = getAssetManager().get("font/JANDAMANATEESOLID50.fnt", BitmapFont.class);
    this.fontStyle.font.getData().setScale(ScreenMetrics.getScale());
    this.distanceUnitLabel = new Label("m", this.fontStyle);
    this.distanceUnitLabel.setPosition(ScreenMetrics.width - this.distanceUnitLabel.getWidth() - 10.0F * this.scaleX, ScreenMetrics.height - this.distanceUnitLabel.getHeight() - 25.0F * this.scaleY);
    getStage().addActor(this.distanceUnitLabel);
    // Starts as " 0.0" and is replaced on the first updateDistance.
    this.distanceLabel = new Label(" " + this.distance, this.fontStyle);
    this.distanceLabel.setPosition(ScreenMetrics.width - this.distanceUnitLabel.getWidth() - 20.0F * this.scaleX - this.distanceLabel.getWidth(), ScreenMetrics.height - this.distanceLabel.getHeight() - 25.0F * this.scaleY);
    getStage().addActor(this.distanceLabel);
    
    TextureAtlas.AtlasRegion livesRegion = this.haloAtlas.findRegion("them-mang");
    this.livesIcon = new ButtonActor(100.0F, 100.0F, livesRegion, true);
    this.livesIcon.setSize(312.0F * this.scaleX, 137.0F * this.scaleY);
    this.livesIcon.setPosition(309.0F * this.scaleX, 15.0F * this.scaleY);
    getStage().addActor(this.livesIcon);
    
    TextureAtlas.AtlasRegion coinRegion = this.haloAtlas.findRegion("coin");
    this.coinIcon = new ButtonActor(100.0F, 100.0F, coinRegion, true);
    this.coinIcon.setSize(312.0F * this.scaleX, 137.0F * this.scaleY);
    this.coinIcon.setPosition(650.0F * this.scaleX, 15.0F * this.scaleY);
    getStage().addActor(this.coinIcon);
    // The lives and coin counts are centred on x 530 and x 740 over their icons. updateDistance
    // keeps them there.
    this.livesLabel = new Label("" + this.lives, this.fontStyle);
    this.livesLabel.setPosition(530.0F * this.scaleX - this.livesLabel.getWidth() / 2.0F, 40.0F * this.scaleY);
    getStage().addActor(this.livesLabel);
    this.coinLabel = new Label("" + this.coins, this.fontStyle);
    this.coinLabel.setPosition(740.0F * this.scaleX - this.coinLabel.getWidth() / 2.0F, 40.0F * this.scaleY);
    getStage().addActor(this.coinLabel);
    
    this.bestUnitLabel = new Label("m", this.fontStyle);
    this.bestUnitLabel.setPosition(ScreenMetrics.width - this.bestUnitLabel.getWidth() - 10.0F * this.scaleX, ScreenMetrics.height - this.bestUnitLabel.getHeight() - 100.0F * this.scaleY);
    getStage().addActor(this.bestUnitLabel);
    // Uses the same truncation as the distance label. For example, a best of 987.6 shows as 98.7.
    String bestText = String.valueOf((int)this.bestDistance / 10.0F);
    this.bestLabel = new Label(" " + bestText, this.fontStyle);
    this.bestLabel.setPosition(ScreenMetrics.width - this.bestUnitLabel.getWidth() - 20.0F * this.scaleX - this.bestLabel.getWidth(), ScreenMetrics.height - this.bestLabel.getHeight() - 100.0F * this.scaleY);
    getStage().addActor(this.bestLabel);
    
    // Starts fully transparent. speedUp flashes it on each boost.
    this.speedBoostLabel = new Label("+50 speed", this.fontStyle);
    this.speedBoostLabel.setPosition(ScreenMetrics.width - 100.0F * this.scaleX - this.speedBoostLabel.getWidth(), 400.0F * this.scaleY);
    this.speedBoostLabel.addAction(Actions.alpha(0.0F));
    getStage().addActor(this.speedBoostLabel);
    
    TextureAtlas.AtlasRegion pauseRegion = this.buttonsAtlas.findRegion("btn-pause");
    this.pauseButton = new ButtonActor(100.0F, 100.0F, pauseRegion, true);
    this.pauseButton.setSize(85.0F * this.scaleX, 86.0F * this.scaleY);
    this.pauseButton.setPosition(20.0F * this.scaleX, ScreenMetrics.height - this.pauseButton.getHeight() - 20.0F * this.scaleY);
    this.pauseButton.addListener(new ClickListener()
    {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        if (GameScreen.this.sfxSetting == 0) {
          BaseScreen.clickSound.play();
        }
        // The click sound plays on every press, but the pause dialog opens only from RUNNING, so a
        // second press while paused does nothing more.
        if (GameScreen.this.state == GameScreen.State.RUNNING)
        {
          GameScreen.this.state = GameScreen.State.PAUSE;
          PauseDialog pause = new PauseDialog(GameScreen.this, GameScreen.this.haloAtlas, GameScreen.this.buttonsAtlas);
          pause.show();
        }
        return super.touchDown(event, x, y, pointer, button);
      }
      
      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        super.touchUp(event, x, y, pointer, button);
      }
    });
    getStage().addActor(this.pauseButton);
  }
  
  public GameScreen.State getState()
  {
    return this.state;
  }
  
  /**
   * Returns the shown value, which is the raw distance truncated and divided by ten.
   */
  public float getDistance()
  {
    return (int)this.distance / 10.0F;
  }
  
  /**
   * True only while a right-half touch made in the DROPING state is still held.
   */
  public boolean isDropRequested()
  {
    return this.dropRequested;
  }
  
  public int getScore()
  {
    // Score is coins plus the shown distance, truncated. This is the value saved with setCoins.
    return (int)(this.coins + (int)this.distance / 10.0F);
  }
  
  public int getLives()
  {
    return this.lives;
  }
  
  /**
   * EXIT is never assigned anywhere in this class.
   */
  public static enum State
  {
    GAMEOVER,  RUNNING,  PAUSE,  EXIT;
  }
}
