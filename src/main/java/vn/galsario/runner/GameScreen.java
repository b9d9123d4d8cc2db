package vn.galsario.runner;

import com.badlogic.gdx.Gdx;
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.engine.core.actor.collision.CollisionUtils;
import com.engine.core.actor.ui.ButtonActor;
import com.engine.core.app.GameApp;
import com.engine.core.screen.Game;
import com.engine.core.util.ScreenMetrics;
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

/**
 * Runner play screen. It scrolls the ground and three pillars, counts distance, and handles lives,
 * the first-run hints, pause and game over. It saves coins and lives when the run ends or the
 * player leaves.
 */
public class GameScreen
  extends Game
{
  private float scaleX = ScreenMetrics.getScaleX();
  private float scaleY = ScreenMetrics.getScaleY();
  private GroundSprite groundA;
  private GroundSprite groundB;
  private GroundSprite spareGround;
  private MountainSprite lowObstacleA;
  private MountainSprite lowObstacleB;
  private Tree highObstacleA;
  private Tree highObstacleB;
  private Witch hurdle;
  private TargetSprite pillarA;
  private TargetSprite pillarB;
  private TargetSprite pillarC;
  private Player2 player;
  private Player22 playerLegs;
  private Player playerArms;
  private TouchActor controlButton;
  private ButtonActor shadowImage;
  private ButtonActor controlImage;
  private String buttonsAtlasPath = "play/buttonsplay.txt";
  private String buttonsVnAtlasPath = "play/buttonsplayvn.txt";
  private String haloAtlasPath = "halo/elementhalo.txt";
  private String gameOverAtlasPath = "play/gameover.txt";
  private int skinIndex;
  private boolean coinCooldown;
  private float cooldownTimer;
  private int bodyStyle;
  private int shoeStyle;
  private BatActor bonusSprite;
  private Group lowGroup = new Group();
  private Group lowObstacleGroup = new Group();
  private Group highObstacleGroup = new Group();
  private Group hurdleGroup = new Group();
  private Group pillarGroup = new Group();
  private int pillarOffsetA;
  private int pillarOffsetB;
  private int pillarOffsetC;
  private float scrollSpeed = GameConfig.rightBound * this.scaleX;
  private float pillarSpacing = GameConfig.maxDistance * this.scaleX;
  private float groundWidth = GameConfig.minY * this.scaleX;
  private boolean touchedTop = false;
  private boolean dropRequested = false;
  Label.LabelStyle fontStyle;
  AssetManager assets = new AssetManager();
  private boolean backKeyArmed = false;
  private float dropThreshold = 50.0F;
  private ButtonActor pauseButton;
  private ButtonActor trophyIcon;
  private ButtonActor coinIcon;
  private boolean gameOverShown = false;
  private TextureAtlas buttonsAtlas;
  private TextureAtlas haloAtlas;
  private TextureAtlas playerHaloAtlas;
  private TextureAtlas bodyAtlas;
  private TextureAtlas shoeAtlas;
  private TextureAtlas gameOverAtlas;
  private Label distanceLabel;
  private Label distanceUnitLabel;
  private Label bestUnitLabel;
  private Label speedBoostLabel;
  private Label bestLabel;
  private Label coinsLabel;
  private Label totalCoinsLabel;
  private float distance;
  private float bestDistance;
  private int sfxOn;
  private int musicOn;
  private int revived;
  private int shieldCount;
  private int coinBase;
  /**
   * 0 before the hints, 1 after the jump hint, 2 after the roll hint, 3 for normal touch control.
   */
  private int stage;
  private boolean spawnsDone;
  /**
   * Only RUNNING advances the world in render; PAUSE and GAMEOVER freeze it.
   */
  private GameScreen.State state;
  
  public GameScreen(GameApp game, String name)
  {
    super(game, name);
    setBackgroundColor(1.0F, 1.0F, 1.0F, 1.0F);
    // loadAssets sets skinIndex, bodyStyle and shoeStyle, which the choices below read, so it must
    // run first.
    loadAssets();
    this.backKeyArmed = true;
    if (this.skinIndex == 0) {
      this.buttonsAtlas = this.assets.a(this.buttonsAtlasPath, TextureAtlas.class);
    } else {
      this.buttonsAtlas = this.assets.a(this.buttonsVnAtlasPath, TextureAtlas.class);
    }
    this.haloAtlas = this.assets.a(this.haloAtlasPath, TextureAtlas.class);
    this.playerHaloAtlas = this.assets.a("halo/haloplayer.txt", TextureAtlas.class);
    // These paths must match those chosen in loadAssets and unloadAssets for each style, including
    // the defaults kinh01 and giay00.
    switch (this.bodyStyle)
    {
    case 1: 
      this.bodyAtlas = this.assets.a("runner/kinh01.txt", TextureAtlas.class);
      break;
    case 2: 
      this.bodyAtlas = this.assets.a("runner/kinh02.txt", TextureAtlas.class);
      break;
    case 3: 
      this.bodyAtlas = this.assets.a("runner/kinh03.txt", TextureAtlas.class);
      break;
    case 4: 
      this.bodyAtlas = this.assets.a("runner/kinh04.txt", TextureAtlas.class);
      break;
    default: 
      this.bodyAtlas = this.assets.a("runner/kinh01.txt", TextureAtlas.class);
      break;
    }
    switch (this.shoeStyle)
    {
    case 1: 
      this.shoeAtlas = this.assets.a("runner/giay01.txt", TextureAtlas.class);
      break;
    case 2: 
      this.shoeAtlas = this.assets.a("runner/giay02.txt", TextureAtlas.class);
      break;
    case 3: 
      this.shoeAtlas = this.assets.a("runner/giay03.txt", TextureAtlas.class);
      break;
    default: 
      this.shoeAtlas = this.assets.a("runner/giay00.txt", TextureAtlas.class);
    }
    this.gameOverAtlas = this.assets.a(this.gameOverAtlasPath, TextureAtlas.class);
    
    this.distance = 0.0F;
    this.bestDistance = GameData.getInstance().getBestScores();
    this.sfxOn = GameData.getInstance().getSound();
    this.musicOn = GameData.getInstance().getMusic();
    this.revived = GameData.getInstance().getOpenCount();
    this.shieldCount = GameData.getInstance().getLives();
    this.coinBase = GameData.getInstance().getCoins();
    
    this.stage = 0;
    this.spawnsDone = false;
    // Settings use 0 for on: music plays when musicOn is 0, and sound effects play when sfxOn is
    // 0.
    if (this.musicOn == 0)
    {
      BaseScreen.soundtrack.a(true);
      BaseScreen.soundtrack.a();
      BaseScreen.haloMusic.a(true);
      BaseScreen.haloMusic.a();
    }
    loadBackground();
    buildStage();
    if ((MainGame.getAds() != null) && (MainGame.getAds().isReady()))
    {
      MainGame.getAds().setBannerVisible(false);
      MainGame.getAds().setPopupsEnabled(false);
      MainGame.getAds().refreshBanner();
      MainGame.getAds().loadBanner();
    }
    this.state = GameScreen.State.RUNNING;
    setupTouch();
    
    InputAdapter inputProcessor = new InputAdapter()
    {
      @Override
      public boolean a(int keycode)
      {
        // Code 131 acts at once; code 4 acts only after 0.5 s of screen time. backKeyArmed lets
        // the exit run only once.
        if ((keycode == 131) || ((keycode == 4) && (GameScreen.this.getStateTime() > 0.5F) && (GameScreen.this.backKeyArmed)))
        {
          GameScreen.this.backKeyArmed = false;
          if (BaseScreen.soundtrack.d()) {
            BaseScreen.soundtrack.b();
          }
          if (BaseScreen.haloMusic.d()) {
            BaseScreen.haloMusic.b();
          }
          if (MainGame.getAds() != null) {
            MainGame.getAds().setPopupsEnabled(false);
          }
          // Saves the score as the new coin total, and the current lives, before leaving, the same
          // as on game over.
          GameData.getInstance().setCoins(GameScreen.this.getScore());
          if ((MainGame.getAds() != null) && (MainGame.getAds().isReady())) {
            MainGame.getAds().submitScore(String.valueOf(GameScreen.this.getScore()));
          }
          GameData.getInstance().setLives(GameScreen.this.getShieldCount());
          GameScreen.this.getStage().d();
          GameScreen.this.unloadAssets();
          GameModeScreen nextScreen = new GameModeScreen(GameScreen.this.getGame(), "Menu Screen");
          com.badlogic.gdx.f.a.a.b outTransition = Actions.c(0.2F);
          com.badlogic.gdx.f.a.a.b inTransition = Actions.d(0.2F);
          GameScreen.this.getGame().changeScreen(GameScreen.this, outTransition, nextScreen, inTransition, true);
        }
        // Returns false so the key is not consumed.
        return false;
      }
    };
    InputMultiplexer inputHandler = new InputMultiplexer(getStage(), inputProcessor);
    Gdx.input.setInputProcessor(inputHandler);
    Gdx.input.a(true);
  }
  
  private void jumpAll()
  {
    this.state = GameScreen.State.RUNNING;
    // All three player parts must change state together; only player's state is read back for
    // input decisions. Setting RUNNING here also ends a hint pause.
    this.player.setState(Player2.PlayerState.JUMPING);
    this.playerLegs.setState(Player22.PlayerState.JUMPING);
    this.playerArms.setState(Player.PlayerState.JUMPING);
  }
  
  private void rollAll()
  {
    this.state = GameScreen.State.RUNNING;
    this.player.setState(Player2.PlayerState.ROLLING);
    this.playerLegs.setState(Player22.PlayerState.ROLLING);
    this.playerArms.setState(Player.PlayerState.ROLLING);
  }
  
  private void recycleGround()
  {
    // The two ground tiles leapfrog. When groundA's i() reaches -2 * scaleX minus its k(), the
    // references swap and the tile that passed the limit is given groundA.i() + groundA.k().
    if (this.groundA.i() <= -2.0F * this.scaleX - this.groundA.k())
    {
      this.spareGround = this.groundA;
      this.groundA = this.groundB;
      this.groundB = this.spareGround;
      this.groundB.a(this.groundA.i() + this.groundA.k(), 0.0F);
      this.spareGround = null;
    }
  }
  
  private void hideControls()
  {
    this.controlButton.a();
    this.controlImage.a();
  }
  
  /**
   * Step 1 shows the jump hint and step 2 the roll hint. Each step replaces controlButton and
   * controlImage, which hideControls then acts on.
   */
  private void addControl(int step)
  {
    if (step == 1)
    {
      this.controlButton = new TouchActor(this.haloAtlas, 150.0F * this.scaleX, this.scaleY * 100.0F, this.scaleX * 222.0F, this.scaleY * 222.0F);
      if (this.skinIndex == 0) {
        this.controlImage = new ButtonActor(100.0F, 100.0F, this.haloAtlas.findRegion("left"), true);
      } else {
        this.controlImage = new ButtonActor(100.0F, 100.0F, this.haloAtlas.findRegion("left-tv"), true);
      }
      this.controlImage.b(257.0F * this.scaleX, 39.0F * this.scaleY);
      this.controlImage.a(this.scaleX * 100.0F, this.scaleY * 100.0F);
      
      this.controlButton.a(new com.badlogic.gdx.f.a.c.c()
      {
        @Override
        public boolean a(InputEvent event, float x, float y, int pointer, int button)
        {
          if (GameScreen.this.sfxOn == 0) {
            BaseScreen.jumpSound.a();
          }
          GameScreen.this.jumpAll();
          GameScreen.this.shadowImage.a(false);
          GameScreen.this.hideControls();
          return super.a(event, x, y, pointer, button);
        }
        
        @Override
        public void b(InputEvent event, float x, float y, int pointer, int button)
        {
          super.b(event, x, y, pointer, button);
        }
      });
      getStage().b(this.controlButton);
      getStage().b(this.controlImage);
    }
    if (step == 2)
    {
      this.controlButton = new TouchActor(this.haloAtlas, 900.0F * this.scaleX, this.scaleY * 100.0F, this.scaleX * 222.0F, this.scaleY * 222.0F);
      if (this.skinIndex == 0) {
        this.controlImage = new ButtonActor(100.0F, 100.0F, this.haloAtlas.findRegion("right"), true);
      } else {
        this.controlImage = new ButtonActor(100.0F, 100.0F, this.haloAtlas.findRegion("right-tv"), true);
      }
      this.controlImage.b(424.0F * this.scaleX, 83.0F * this.scaleY);
      this.controlImage.a(700.0F * this.scaleX, this.scaleY * 100.0F);
      
      this.controlButton.a(new com.badlogic.gdx.f.a.c.c()
      {
        @Override
        public boolean a(InputEvent event, float x, float y, int pointer, int button)
        {
          GameScreen.this.rollAll();
          GameScreen.this.shadowImage.a(false);
          GameScreen.this.hideControls();
          // stage 3 enables the screen-wide touch handler in setupTouch, and the HUD hidden during
          // the hints comes back.
          GameScreen.this.stage = 3;
          GameScreen.this.coinsLabel.a(true);
          GameScreen.this.totalCoinsLabel.a(true);
          GameScreen.this.trophyIcon.a(true);
          GameScreen.this.coinIcon.a(true);
          return super.a(event, x, y, pointer, button);
        }
        
        @Override
        public void b(InputEvent event, float x, float y, int pointer, int button)
        {
          super.b(event, x, y, pointer, button);
        }
      });
      getStage().b(this.controlButton);
      getStage().b(this.controlImage);
    }
  }
  
  private void updateDistance(float step)
  {
    // step is -scrollSpeed / scaleX, so distance only grows while scrollSpeed is negative.
    // Distance is kept at ten times the shown value: the label shows (int)distance / 10, so 1234.7
    // shows as 123.4.
    this.distance += step / 5000.0F;
    this.distanceLabel.a(String.valueOf((int)this.distance / 10.0F));
    // Labels are re-placed every frame because their width changes with the text. Each one is
    // right-aligned 20 * scaleX to the left of its unit label.
    this.distanceLabel.a(ScreenMetrics.width - this.distanceUnitLabel.k() - this.scaleX * 20.0F - this.distanceLabel.k(), ScreenMetrics.height - this.distanceLabel.l() - 25.0F * this.scaleY);
    // bestDistance is held in the same raw units as distance, so the comparison is on raw values
    // while the label shows tenths.
    if (this.distance >= this.bestDistance)
    {
      this.bestLabel.a(String.valueOf((int)this.distance / 10.0F));
      this.bestLabel.a(ScreenMetrics.width - this.bestUnitLabel.k() - this.scaleX * 20.0F - this.bestLabel.k(), ScreenMetrics.height - this.bestLabel.l() - 100.0F * this.scaleY);
    }
    this.coinsLabel.a("" + this.shieldCount);
    // Same formula as getScore; change both together. For example, coinBase 50 and distance 1234.7
    // give (int)(50 + 123.4) = 173.
    this.totalCoinsLabel.a("" + (int)(this.coinBase + (int)this.distance / 10.0F));
    this.coinsLabel.a(530.0F * this.scaleX - this.coinsLabel.k() / 2.0F, this.scaleY * 40.0F);
    this.totalCoinsLabel.a(740.0F * this.scaleX - this.totalCoinsLabel.k() / 2.0F, this.scaleY * 40.0F);
  }
  
  private void setupTouch()
  {
    getStage().a(new com.badlogic.gdx.f.a.c.c()
    {
      @Override
      public boolean a(InputEvent event, float x, float y, int pointer, int button)
      {
        // Touches count only after the hints (stage > 2), below the top 80 * scaleY band, and
        // while RUNNING.
        if ((GameScreen.this.stage > 2) && (y < ScreenMetrics.height - 80.0F * GameScreen.this.scaleY) && 
          (GameScreen.this.state == GameScreen.State.RUNNING))
        {
          GameScreen.this.touchedTop = true;
          // The left half jumps, but only from running or rolling. The right half rolls when
          // running, or flags a drop request while DROPING. A touch exactly at width / 2 does
          // neither.
          if ((x < ScreenMetrics.width / 2.0F) && ((GameScreen.this.player.getState() == Player2.PlayerState.RUNING) || (GameScreen.this.player.getState() == Player2.PlayerState.ROLLING)))
          {
            GameScreen.this.player.setState(Player2.PlayerState.JUMPING);
            GameScreen.this.playerLegs.setState(Player22.PlayerState.JUMPING);
            GameScreen.this.playerArms.setState(Player.PlayerState.JUMPING);
            if (GameScreen.this.sfxOn == 0) {
              BaseScreen.jumpSound.a();
            }
          }
          if (x > ScreenMetrics.width / 2.0F) {
            if (GameScreen.this.player.getState() == Player2.PlayerState.RUNING)
            {
              GameScreen.this.player.setState(Player2.PlayerState.ROLLING);
              GameScreen.this.playerLegs.setState(Player22.PlayerState.ROLLING);
              GameScreen.this.playerArms.setState(Player.PlayerState.ROLLING);
            }
            else if (GameScreen.this.player.getState() == Player2.PlayerState.DROPING)
            {
              GameScreen.this.dropRequested = true;
            }
          }
        }
        return super.a(event, x, y, pointer, button);
      }
      
      @Override
      public void b(InputEvent event, float x, float y, int pointer, int button)
      {
        super.b(event, x, y, pointer, button);
        // Rolling lasts only while the touch is held: releasing a touch that began in the play
        // area returns all three parts to running. Both flags are cleared on every release.
        if ((GameScreen.this.touchedTop) && (GameScreen.this.player.getState() == Player2.PlayerState.ROLLING))
        {
          GameScreen.this.player.setState(Player2.PlayerState.RUNING);
          GameScreen.this.playerLegs.setState(Player22.PlayerState.RUNING);
          GameScreen.this.playerArms.setState(Player.PlayerState.RUNING);
        }
        GameScreen.this.touchedTop = false;
        GameScreen.this.dropRequested = false;
      }
    });
  }
  
  private void checkCollisions()
  {
    if ((CollisionUtils.overlaps(this.player, this.pillarA)) || (CollisionUtils.overlaps(this.player, this.pillarB)) || (CollisionUtils.overlaps(this.player, this.pillarC)))
    {
      // gameOverShown limits the game-over sequence to one run per screen.
      if (!this.gameOverShown)
      {
        // Game over needs no lives left and no active cooldown. With zero lives during the
        // cooldown after the last hit, overlaps are ignored until the cooldown clears.
        if ((this.shieldCount <= 0) && (!this.coinCooldown))
        {
          this.player.a(Actions.b(1.0F));
          this.state = GameScreen.State.GAMEOVER;
          GameState.coinCount += 1;
          
          GameData.getInstance().setCoins(getScore());
          if ((MainGame.getAds() != null) && (MainGame.getAds().isReady())) {
            MainGame.getAds().submitScore(String.valueOf(getScore()));
          }
          GameData.getInstance().setLives(getShieldCount());
          this.coinIcon.a(false);
          this.trophyIcon.a(false);
          this.coinsLabel.a(false);
          this.totalCoinsLabel.a(false);
          
          GameOverScreen gameOver = new GameOverScreen(this, this.buttonsAtlas, this.gameOverAtlas, this.fontStyle);
          gameOver.hide();
          this.gameOverShown = true;
          if (MainGame.getAds() != null)
          {
            MainGame.getAds().setBannerVisible(true);
            MainGame.getAds().setPopupsEnabled(false);
            MainGame.getAds().refreshBanner();
            MainGame.getAds().showInterstitial();
            // GameState.coinCount rises by one per game over, so this fires when the count reaches
            // 3, 7, 11 and so on.
            if ((GameState.coinCount % 4 == 3) && 
              (MainGame.getAds().isReady()))
            {
              MainGame.getAds().showRewardedAd();
              MainGame.getAds().showRateDialog();
            }
          }
        }
        else
        {
          // Blink the player while a life is used up
          if ((this.shieldCount > 0) && (!this.coinCooldown)) {
            this.player.a(Actions.a(Actions.a(0.0F, 0.2F), Actions.a(1.0F, 0.2F), Actions.a(0.0F, 0.2F), Actions.a(1.0F, 0.2F), Actions.a(0.0F, 0.2F), Actions.a(1.0F, 0.2F), Actions.a(0.0F, 0.2F), Actions.a(1.0F, 0.2F), Actions.a(0.0F, 0.2F), Actions.a(1.0F, 0.2F), Actions.a(0.0F, 0.2F), Actions.a(1.0F, 0.2F)));
          }
          // One of these can be queued on every frame the overlap lasts. Each one re-checks the
          // guard when it runs, so only the first to run takes a life and starts the cooldown; the
          // rest do nothing.
          this.player.a(Actions.a(0.1F, new Action()
          {
            @Override
            public boolean act(float delta)
            {
              if ((GameScreen.this.shieldCount > 0) && (!GameScreen.this.coinCooldown))
              {
                GameScreen.this.cooldownTimer = 0.0F;
                GameScreen.this.coinCooldown = true;
                GameScreen.this.shieldCount -= 1;
              }
              return true;
            }
          }));
        }
      }
    }
  }
  
  private void speedUp()
  {
    // The boost fires on every frame this holds and distance exceeds dropThreshold. Raising
    // dropThreshold below is the only thing that stops it repeating on the next frame.
    if (this.pillarC.i() - this.pillarC.k() < 0.0F)
    {
      this.scrollSpeed += GameConfig.bottomBound * this.scaleX;
      this.pillarSpacing += GameConfig.margin * this.scaleX;
      this.groundA.setSpeed(this.scrollSpeed);
      this.groundB.setSpeed(this.scrollSpeed);
      this.pillarA.setSpeed(this.scrollSpeed);
      this.pillarB.setSpeed(this.scrollSpeed);
      this.pillarC.setSpeed(this.scrollSpeed);
      this.dropThreshold += 50.0F * this.scaleX;
      this.speedBoostLabel.a(Actions.a(Actions.b(1.0F), Actions.e(1.0F), Actions.a(0.0F, 0.5F)));
    }
  }
  
  private void shufflePillars()
  {
    // Once the player is 300 * scaleX past pillarC, all three pillars get new random types and
    // return to the spawn formula, spaced by the current pillarSpacing. The extra 100 * scaleX
    // used for pillarC on later runs is not reapplied here.
    if (this.player.i() > this.pillarC.i() + 300.0F * this.scaleX)
    {
      this.pillarOffsetA = MathUtils.a(1, 5);
      this.pillarOffsetB = MathUtils.a(1, 5);
      this.pillarOffsetC = MathUtils.a(1, 5);
      this.pillarA.a(GameConfig.wallHeight * this.scaleX + ScreenMetrics.width * 2.0F, this.pillarA.getYForType(this.pillarOffsetA));
      this.pillarA.setType(this.pillarOffsetA);
      this.pillarB.a(GameConfig.wallHeight * this.scaleX + ScreenMetrics.width * 2.0F + this.pillarSpacing, this.pillarB.getYForType(this.pillarOffsetB));
      this.pillarB.setType(this.pillarOffsetB);
      this.pillarC.a(GameConfig.wallHeight * this.scaleX + ScreenMetrics.width * 2.0F + this.pillarSpacing * 2.0F, this.pillarC.getYForType(this.pillarOffsetC));
      this.pillarC.setType(this.pillarOffsetC);
    }
  }
  
  private void checkStage()
  {
    // On the first run the game pauses at the first and last pillar to show the jump and roll hints
    if (this.revived == 0)
    {
      this.coinsLabel.a(false);
      this.totalCoinsLabel.a(false);
      this.trophyIcon.a(false);
      this.coinIcon.a(false);
      // The 150 * scaleX margin pauses the run just before the pillar is reached. Each hint fires
      // once because stage must match its step.
      if ((this.player.i() >= this.pillarA.i() - this.scaleX * 150.0F) && (this.stage == 0))
      {
        this.state = GameScreen.State.PAUSE;
        this.shadowImage.a(true);
        addControl(1);
        this.stage = 1;
      }
      if ((this.player.i() >= this.pillarC.i() - this.scaleX * 150.0F) && (this.stage == 1))
      {
        this.state = GameScreen.State.PAUSE;
        this.shadowImage.a(true);
        addControl(2);
        this.stage = 2;
        // revived is set and saved through setOpenCount here, so later runs skip the hints and
        // take the else branch.
        this.revived = 1;
        this.spawnsDone = true;
        GameData.getInstance().setOpenCount(this.revived);
      }
    }
    else
    {
      // After the first run, stage goes straight to 3, and spawnsDone stops render from calling
      // checkStage again.
      this.stage = 3;
      this.spawnsDone = true;
    }
  }
  
  @Override
  public void render(float delta)
  {
    super.render(delta);
    if (getState() == GameScreen.State.RUNNING)
    {
      if (!this.spawnsDone) {
        checkStage();
      }
      // The cooldown advances a fixed 0.002 per RUNNING frame, not by delta. It clears after 251
      // frames (0.5 / 0.002 = 250, then strictly greater), whatever the frame rate.
      this.cooldownTimer += 0.002F;
      if (this.cooldownTimer > 0.5F) {
        this.coinCooldown = false;
      }
      recycleGround();
      shufflePillars();
      updateDistance(-this.scrollSpeed / this.scaleX);
      // dropThreshold is in raw distance units. Starting at 50, the first boost can come once the
      // shown distance passes 5.0.
      if (this.distance > this.dropThreshold) {
        speedUp();
      }
      checkCollisions();
    }
  }
  
  public void setState(GameScreen.State newState)
  {
    this.state = newState;
  }
  
  @Override
  public void dispose()
  {
    super.dispose();
    if (this.assets != null) {
      this.assets.c();
    }
    if (getStage() != null)
    {
      getStage().i().a(false);
      getStage().d();
      getStage().i().a();
      releaseResources();
      System.gc();
    }
  }
  
  public void loadAssets()
  {
    this.skinIndex = GameData.getInstance().getLanguage();
    if (this.skinIndex == 0) {
      this.assets.b(this.buttonsAtlasPath, TextureAtlas.class);
    } else {
      this.assets.b(this.buttonsVnAtlasPath, TextureAtlas.class);
    }
    this.bodyStyle = GameData.getInstance().getGlassesUse();
    this.shoeStyle = GameData.getInstance().getShoeUse();
    switch (this.bodyStyle)
    {
    case 1: 
      this.assets.b("runner/kinh01.txt", TextureAtlas.class);
      break;
    case 2: 
      this.assets.b("runner/kinh02.txt", TextureAtlas.class);
      break;
    case 3: 
      this.assets.b("runner/kinh03.txt", TextureAtlas.class);
      break;
    case 4: 
      this.assets.b("runner/kinh04.txt", TextureAtlas.class);
      break;
    default: 
      this.assets.b("runner/kinh01.txt", TextureAtlas.class);
      break;
    }
    switch (this.shoeStyle)
    {
    case 1: 
      this.assets.b("runner/giay01.txt", TextureAtlas.class);
      break;
    case 2: 
      this.assets.b("runner/giay02.txt", TextureAtlas.class);
      break;
    case 3: 
      this.assets.b("runner/giay03.txt", TextureAtlas.class);
      break;
    default: 
      this.assets.b("runner/giay00.txt", TextureAtlas.class);
    }
    this.assets.b("halo/haloplayer.txt", TextureAtlas.class);
    this.assets.b(this.haloAtlasPath, TextureAtlas.class);
    this.assets.b(this.gameOverAtlasPath, TextureAtlas.class);
    this.assets.b();
  }
  
  /**
   * Must release the same paths loadAssets requested, so it branches on the same fields.
   */
  public void unloadAssets()
  {
    if (this.skinIndex == 0) {
      this.assets.b(this.buttonsAtlasPath);
    } else {
      this.assets.b(this.buttonsVnAtlasPath);
    }
    switch (this.bodyStyle)
    {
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
    switch (this.shoeStyle)
    {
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
    }
    this.assets.b("halo/haloplayer.txt");
    this.assets.b(this.haloAtlasPath);
    this.assets.b(this.gameOverAtlasPath);
  }
  
  public void loadBackground()
  {
    setBackground(this.haloAtlas.findRegion("halobg"));
  }
  
  public void buildStage()
  {
    getStage().b(this.lowObstacleGroup);
    getStage().b(this.hurdleGroup);
    getStage().b(this.highObstacleGroup);
    getStage().b(this.lowGroup);
    this.lowObstacleGroup.c(false);
    this.highObstacleGroup.c(false);
    this.lowGroup.c(false);
    this.lowObstacleGroup.a(Touchable.disabled);
    this.highObstacleGroup.a(Touchable.disabled);
    this.lowGroup.a(Touchable.disabled);
    getStage().i().a(new Rectangle(0.0F, 0.0F, ScreenMetrics.width, ScreenMetrics.height));
    
    TextureAtlas.AtlasRegion shadowRegion = this.haloAtlas.findRegion("shadow");
    this.shadowImage = new ButtonActor(100.0F, 100.0F, shadowRegion, true);
    this.shadowImage.b(ScreenMetrics.width, ScreenMetrics.height);
    this.shadowImage.a(0.0F, 0.0F);
    this.shadowImage.a(false);
    getStage().b(this.shadowImage);
    
    getStage().b(this.pillarGroup);
    
    this.groundA = new GroundSprite(this, this.haloAtlas, this.scrollSpeed, 0.0F, 0.0F);
    this.groundB = new GroundSprite(this, this.haloAtlas, this.scrollSpeed, this.groundA.i() + this.groundA.k(), 0.0F);
    this.lowGroup.b(this.groundA);
    this.lowGroup.b(this.groundB);
    if (this.revived > 0)
    {
      // Pillars start past two screen widths: A at wallHeight * scaleX + 2 * width, B one
      // pillarSpacing later, C two spacings later plus 100 * scaleX.
      this.pillarA = new TargetSprite(this, this.haloAtlas, this.scrollSpeed, GameConfig.wallHeight * this.scaleX + ScreenMetrics.width * 2.0F, this.scaleY * GameConfig.colorGreen, 4);
      this.pillarB = new TargetSprite(this, this.haloAtlas, this.scrollSpeed, GameConfig.wallHeight * this.scaleX + ScreenMetrics.width * 2.0F + this.pillarSpacing, this.scaleY * -GameConfig.colorGreen, 5);
      this.pillarC = new TargetSprite(this, this.haloAtlas, this.scrollSpeed, GameConfig.wallHeight * this.scaleX + ScreenMetrics.width * 2.0F + this.pillarSpacing * 2.0F + 100.0F * this.scaleX, this.scaleY * GameConfig.colorGreen, 4);
    }
    else
    {
      this.pillarA = new TargetSprite(this, this.haloAtlas, this.scrollSpeed, GameConfig.wallHeight * this.scaleX + ScreenMetrics.width * 2.0F, this.scaleY * GameConfig.colorGreen, 4);
      this.pillarB = new TargetSprite(this, this.haloAtlas, this.scrollSpeed, GameConfig.wallHeight * this.scaleX + ScreenMetrics.width * 2.0F + this.pillarSpacing, this.scaleY * -GameConfig.colorGreen, 5);
      // On the first run pillarC starts at 2.5 screen widths, with type 3 and a different height.
      this.pillarC = new TargetSprite(this, this.haloAtlas, this.scrollSpeed, GameConfig.wallHeight * this.scaleX + ScreenMetrics.width * 2.5F + this.pillarSpacing * 2.0F, this.scaleY * GameConfig.colorRed + GameConfig.brushSize * this.scaleY, 3);
    }
    this.pillarGroup.b(this.pillarA);
    this.pillarGroup.b(this.pillarB);
    this.pillarGroup.b(this.pillarC);
    
    this.lowObstacleA = new MountainSprite(this, this.haloAtlas, this.groundWidth / 2.0F, 150.0F * this.scaleX, 180.0F * this.scaleY, 1);
    this.lowObstacleB = new MountainSprite(this, this.haloAtlas, this.groundWidth / 2.0F, ScreenMetrics.width + 500.0F * this.scaleX, 180.0F * this.scaleY, 2);
    this.lowObstacleGroup.b(this.lowObstacleA);
    this.lowObstacleGroup.b(this.lowObstacleB);
    
    this.highObstacleA = new Tree(this, this.haloAtlas, this.groundWidth, 200.0F * this.scaleX, 240.0F * this.scaleY, 1);
    this.highObstacleB = new Tree(this, this.haloAtlas, this.groundWidth, 900.0F * this.scaleX, 240.0F * this.scaleY, 2);
    this.highObstacleGroup.b(this.highObstacleA);
    this.highObstacleGroup.b(this.highObstacleB);
    
    this.hurdle = new Witch(this, this.haloAtlas, this.groundWidth / 2.0F, 620.0F * this.scaleX, 520.0F * this.scaleY);
    this.hurdleGroup.b(this.hurdle);
    this.bonusSprite = new BatActor(this.haloAtlas, 800.0F * this.scaleX, 540.0F * this.scaleY);
    getStage().b(this.bonusSprite);
    this.playerArms = new Player(this, this.shoeAtlas);
    getStage().b(this.playerArms);
    this.player = new Player2(this, this.playerHaloAtlas);
    getStage().b(this.player);
    this.playerLegs = new Player22(this, this.bodyAtlas);
    // With bodyStyle 0 the default body atlas still loads, but the legs actor is never put on the
    // stage.
    if (this.bodyStyle > 0) {
      getStage().b(this.playerLegs);
    }
    this.fontStyle = new Label.LabelStyle();
    this.fontStyle.font = getAssetManager().a("font/JANDAMANATEESOLID50.fnt", BitmapFont.class);
    this.fontStyle.font.i().a(ScreenMetrics.getFontScale());
    this.distanceUnitLabel = new Label("m", this.fontStyle);
    this.distanceUnitLabel.a(ScreenMetrics.width - this.distanceUnitLabel.k() - 10.0F * this.scaleX, ScreenMetrics.height - this.distanceUnitLabel.l() - 25.0F * this.scaleY);
    getStage().b(this.distanceUnitLabel);
    this.distanceLabel = new Label(" " + this.distance, this.fontStyle);
    this.distanceLabel.a(ScreenMetrics.width - this.distanceUnitLabel.k() - 20.0F * this.scaleX - this.distanceLabel.k(), ScreenMetrics.height - this.distanceLabel.l() - 25.0F * this.scaleY);
    getStage().b(this.distanceLabel);
    
    TextureAtlas.AtlasRegion themeRegion = this.haloAtlas.findRegion("them-mang");
    this.trophyIcon = new ButtonActor(100.0F, 100.0F, themeRegion, true);
    this.trophyIcon.b(312.0F * this.scaleX, 137.0F * this.scaleY);
    this.trophyIcon.a(309.0F * this.scaleX, 15.0F * this.scaleY);
    getStage().b(this.trophyIcon);
    
    TextureAtlas.AtlasRegion coinRegion = this.haloAtlas.findRegion("coin");
    this.coinIcon = new ButtonActor(100.0F, 100.0F, coinRegion, true);
    this.coinIcon.b(312.0F * this.scaleX, 137.0F * this.scaleY);
    this.coinIcon.a(650.0F * this.scaleX, 15.0F * this.scaleY);
    getStage().b(this.coinIcon);
    this.coinsLabel = new Label("" + this.shieldCount, this.fontStyle);
    this.coinsLabel.a(530.0F * this.scaleX - this.coinsLabel.k() / 2.0F, 40.0F * this.scaleY);
    getStage().b(this.coinsLabel);
    this.totalCoinsLabel = new Label("" + this.coinBase, this.fontStyle);
    this.totalCoinsLabel.a(740.0F * this.scaleX - this.totalCoinsLabel.k() / 2.0F, 40.0F * this.scaleY);
    getStage().b(this.totalCoinsLabel);
    
    this.bestUnitLabel = new Label("m", this.fontStyle);
    this.bestUnitLabel.a(ScreenMetrics.width - this.bestUnitLabel.k() - 10.0F * this.scaleX, ScreenMetrics.height - this.bestUnitLabel.l() - 100.0F * this.scaleY);
    getStage().b(this.bestUnitLabel);
    String bestText = String.valueOf((int)this.bestDistance / 10.0F);
    this.bestLabel = new Label(" " + bestText, this.fontStyle);
    this.bestLabel.a(ScreenMetrics.width - this.bestUnitLabel.k() - 20.0F * this.scaleX - this.bestLabel.k(), ScreenMetrics.height - this.bestLabel.l() - 100.0F * this.scaleY);
    getStage().b(this.bestLabel);
    
    this.speedBoostLabel = new Label("+50 speed", this.fontStyle);
    this.speedBoostLabel.a(ScreenMetrics.width - 100.0F * this.scaleX - this.speedBoostLabel.k(), 400.0F * this.scaleY);
    this.speedBoostLabel.a(Actions.b(0.0F));
    getStage().b(this.speedBoostLabel);
    
    TextureAtlas.AtlasRegion pauseRegion = this.buttonsAtlas.findRegion("btn-pause");
    this.pauseButton = new ButtonActor(100.0F, 100.0F, pauseRegion, true);
    this.pauseButton.b(85.0F * this.scaleX, 86.0F * this.scaleY);
    this.pauseButton.a(20.0F * this.scaleX, ScreenMetrics.height - this.pauseButton.l() - 20.0F * this.scaleY);
    this.pauseButton.a(new com.badlogic.gdx.f.a.c.c()
    {
      @Override
      public boolean a(InputEvent event, float x, float y, int pointer, int button)
      {
        if (GameScreen.this.sfxOn == 0) {
          BaseScreen.clickSound.a();
        }
        if (GameScreen.this.state == GameScreen.State.RUNNING)
        {
          GameScreen.this.state = GameScreen.State.PAUSE;
          PauseDialog pause = new PauseDialog(GameScreen.this, GameScreen.this.haloAtlas, GameScreen.this.buttonsAtlas);
          pause.hide();
        }
        return super.a(event, x, y, pointer, button);
      }
      
      @Override
      public void b(InputEvent event, float x, float y, int pointer, int button)
      {
        super.b(event, x, y, pointer, button);
      }
    });
    getStage().b(this.pauseButton);
  }
  
  public GameScreen.State getState()
  {
    return this.state;
  }
  
  public float getDistance()
  {
    // Shown distance is the raw distance truncated, then divided by 10; for example, 987.9 gives
    // 98.7.
    return (int)this.distance / 10.0F;
  }
  
  public boolean isDropRequested()
  {
    return this.dropRequested;
  }
  
  public int getScore()
  {
    // Score is coinBase plus the shown distance, truncated. This is the value saved with setCoins.
    return (int)(this.coinBase + (int)this.distance / 10.0F);
  }
  
  public int getShieldCount()
  {
    return this.shieldCount;
  }
  
  public static enum State
  {
    GAMEOVER,  RUNNING,  PAUSE,  EXIT;
  }
}
