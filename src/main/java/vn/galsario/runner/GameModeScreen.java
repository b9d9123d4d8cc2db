package vn.galsario.runner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.f.a.a.b;
import com.badlogic.gdx.f.a.c.c;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.framework.core.game.BaseGame;
import com.framework.core.screen.Game;
import com.framework.core.settings.ScreenMetrics;
import com.framework.core.ui.button.ButtonActor;
import vn.galsario.game.MainGame;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.sprite.BannerActor;

public class GameModeScreen extends Game {

    private float scaleX = ScreenMetrics.getScaleX();
    private float scaleY = ScreenMetrics.getScaleY();

    private Texture backgroundTexture;
    private String elementsPath = "selectmodel/elements.txt";
    private TextureAtlas elementsAtlas;
    private String bannerPath = "other/banner.txt";
    private TextureAtlas bannerAtlas;
    AssetManager assetManager = new AssetManager();

    private ButtonActor backButton;
    private ButtonActor gameNoelButton;
    private ButtonActor gameNormalButton;
    private ButtonActor gameHalloweenButton;
    private ButtonActor lightBackButton;
    private BannerActor soundButton;
    private boolean canGoBack = false;
    private int adState, musicState;

    private int language;

    // Constructor
    public GameModeScreen(BaseGame game, String name) {

        super(game, name);

        // Set the background color
        setBackgroundColor(1f, 1f, 1f, 1f);

        loadAssets();
        canGoBack = true;

        // Both atlases are read by the same paths that loadAssets just passed to the manager, so
        // this must stay after loadAssets. initBackground and buildButtons read these fields and
        // must come after it as well.
        elementsAtlas = assetManager.a(elementsPath, TextureAtlas.class);
        bannerAtlas = assetManager.a(bannerPath, TextureAtlas.class);

        // Only a stored sound value of 0 triggers the SoundPlayer2 call in each handler. The value
        // is read once here, so a later change is not seen until the screen is rebuilt.
        adState = GameData.getInstance().getSound();
        musicState = GameData.getInstance().getMusic();
        language = GameData.getInstance().getLanguage();

        // Start to play the background music
        if (musicState == 0) {
            BaseScreen.MusicPlayer.a(true);
            BaseScreen.MusicPlayer.a();
        }

        // Initialize the core assets for the screen
        initBackground();
        buildButtons();

        // handle back button
        InputAdapter inputListener = new InputAdapter() {

            @Override
            public boolean a(int keycode) {

                // 131 = Escape, 4 = Android back
                if (keycode == 131
                        || (keycode == 4 && GameModeScreen.this.getElapsedTime() > 0.5f && canGoBack == true)) {

                    // Cleared before the switch starts, so a second Android back press during the
                    // 0.2 s transition is ignored. Only keycode 4 checks this flag and the
                    // half-second delay; Escape checks neither.
                    canGoBack = false;

                    if (adState == 0)
                        BaseScreen.SoundPlayer2.a();
                    if (BaseScreen.MusicPlayer.d())
                        BaseScreen.MusicPlayer.b();
                    getStage().d();
                    unloadAssets();

                    MenuScreen nextScreen = new MenuScreen(getGame(), "Menu Screen");
                    b outTransition = Actions.c(0.2f);
                    b inTransition = Actions.d(0.2f);
                    getGame().switchScreen(
                            GameModeScreen.this,
                            outTransition, nextScreen, inTransition, true);
                }

                // Every key is reported as handled, including keys this screen ignores.
                return true;
            }

        };

        // The stage comes first in the multiplexer, so the buttons see each event before the key
        // listener.
        InputMultiplexer multiplexer = new InputMultiplexer(getStage(), inputListener);

        Gdx.input.setInputProcessor(multiplexer);
        Gdx.input.a(true); // catch the back key
    }

    // render screen
    @Override
    public void render(float delta) {

        super.render(delta);
    }

    @Override
    public void dispose() {

        super.dispose();

        if (null != backgroundTexture) {
            backgroundTexture.c();
        }

        if (null != assetManager) {
            assetManager.c();
        }

        // dispose the stage and unload all the assets
        if (getStage() != null) {
            getStage().i().a(false);
            getStage().d();
            getStage().i().a();

            cleanUp();
            System.gc();
        }
    }


    public void loadAssets() {
        assetManager.b(elementsPath, TextureAtlas.class);
        assetManager.b(bannerPath, TextureAtlas.class);
        assetManager.b();
    }

    public void unloadAssets() {
        assetManager.b(elementsPath);
        assetManager.b(bannerPath);
    }


    public void initBackground() {
        setBackgroundTexture(elementsAtlas.a("bg"));
    }


    public void buildButtons() {

        // Pinned to the top-right corner. The width is 320 * scaleX * 2 and x is screenWidth minus
        // that width, so with scaleX = 1 the banner is 640 wide at screenWidth - 640. The height
        // works the same way: 100 tall at screenHeight - 100.
        soundButton = new BannerActor(
                bannerAtlas,
                ScreenMetrics.screenWidth - 320 * scaleX * 2,
                ScreenMetrics.screenHeight - 50 * scaleY * 2,
                320 * scaleX * 2,
                50 * scaleY * 2);

        if (MainGame.getAdHandler() != null)
            if (MainGame.getAdHandler().isAdReady())
                soundButton.a(false);
        else soundButton.a(true);

        getStage().b(soundButton);
        // Banner and interstitial setup runs only when an ad handler exists and reports that it is
        // ready.
        if (MainGame.getAdHandler() != null)
            if (MainGame.getAdHandler().isAdReady()) {

                MainGame.getAdHandler().showBanner(true);
                MainGame.getAdHandler().showInterstitial(false);
                MainGame.getAdHandler().loadBanner();
                MainGame.getAdHandler().loadInterstitial();
            }

        // Language 0 uses the "btn-backel" region; every other value uses "btn-back".
        if (language == 0) {
            backButton = new ButtonActor(100, 100, elementsAtlas.a("btn-backel"), true);
        } else{
            backButton = new ButtonActor(100, 100, elementsAtlas.a("btn-back"), true);
        }
        backButton.b(scaleX * 190, scaleY * 102);
        // x keeps a 20 * scaleX left margin. y subtracts backButton.l() and a 20 * scaleY margin
        // from screenHeight, so this depends on the b() call just above.
        backButton.a(scaleX * 20, ScreenMetrics.screenHeight - backButton.l() - 20 * scaleY);
        backButton.a(new c() {

            @Override
            public boolean a(InputEvent event, float x, float y, int pointer,
                                      int button) {

                if (adState == 0)
                    BaseScreen.SoundPlayer2.a();
                if (BaseScreen.MusicPlayer.d())
                    BaseScreen.MusicPlayer.b();
                getStage().d();
                unloadAssets();

                MenuScreen nextScreen = new MenuScreen(getGame(),
                        "Menu Screen");

                b outTransition = Actions
                        .c(0.2f);

                b inTransition = Actions
                        .d(0.2f);

                getGame().switchScreen(
                        GameModeScreen.this,
                        outTransition, nextScreen, inTransition, true);

                return super.a(event, x, y, pointer, button);
            }

        });
        getStage().b(backButton);

        // The three mode cards share one scaled size and sit on one row. Their x values 222, 533
        // and 844 step by 311 scaled units.
        gameNormalButton = new ButtonActor(100, 100, elementsAtlas.a("game-normal"), true);
        gameNormalButton.b(205 * scaleX, 292 * scaleY);
        gameNormalButton.a(222 * scaleX, 305 * scaleY);
        gameNormalButton.a(new c() {

            @Override
            public boolean a(InputEvent event, float x, float y, int pointer,
                                      int button) {

                if (adState == 0)
                    BaseScreen.SoundPlayer2.a();
                if (BaseScreen.MusicPlayer.d())
                    BaseScreen.MusicPlayer.b();
                getStage().d();
                unloadAssets();

                RunnerScreen2 nextScreen = new RunnerScreen2(getGame(),
                        "Game Screen");
                nextScreen.getStage().a(Actions.c(0.0f));
                b outTransition = Actions
                        .c(0.2f);
                b inTransition = Actions
                        .d(0.2f);

                getGame().switchScreen(
                        GameModeScreen.this,
                        outTransition, nextScreen, inTransition, true);


                return super.a(event, x, y, pointer, button);
            }

        });

        gameNoelButton = new ButtonActor(100, 100, elementsAtlas.a("game-noel"), true);
        gameNoelButton.b(205 * scaleX, 292 * scaleY);
        gameNoelButton.a(533 * scaleX, 305 * scaleY);
        gameNoelButton.a(new c() {

            @Override
            public boolean a(InputEvent event, float x, float y, int pointer,
                                      int button) {

                if (adState == 0)
                    BaseScreen.SoundPlayer2.a();
                if (BaseScreen.MusicPlayer.d())
                    BaseScreen.MusicPlayer.b();
                getStage().d();
                unloadAssets();

                RunnerScreen nextScreen = new RunnerScreen(getGame(),
                        "Game Screen");
                nextScreen.getStage().a(Actions.c(0.0f));
                b outTransition = Actions
                        .c(0.2f);
                b inTransition = Actions
                        .d(0.2f);
                getGame().switchScreen(
                        GameModeScreen.this,
                        outTransition, nextScreen, inTransition, true);


                return super.a(event, x, y, pointer, button);
            }

        });

        lightBackButton = new ButtonActor(100, 100, elementsAtlas.a("light-back"), true);
        lightBackButton.b(504 * scaleX, 560 * scaleY);
        // Offsets by half of each button's k() and l() so both share one centre point. It reads
        // gameNoelButton after that card's own b() and a() calls, so it must stay below them.
        lightBackButton.a(gameNoelButton.i() + gameNoelButton.k()/2 - lightBackButton.k()/2, gameNoelButton.j() + gameNoelButton.l()/2 - lightBackButton.l()/2);
        lightBackButton.c(lightBackButton.k()/2, lightBackButton.l()/2);
        lightBackButton.a(Actions.a(Actions.a(0.5f)));
        getStage().b(lightBackButton);

        // lightBackButton goes to the stage before the Noel and Normal cards. Keep it ahead of
        // gameNoelButton, the card it is centred on.
        getStage().b(gameNoelButton);
        getStage().b(gameNormalButton);

        gameHalloweenButton = new ButtonActor(100, 100, elementsAtlas.a("game-halloween"), true);
        gameHalloweenButton.b(205 * scaleX, 292 * scaleY);
        gameHalloweenButton.a(844 * scaleX, 305 * scaleY);
        gameHalloweenButton.a(new c() {

            @Override
            public boolean a(InputEvent event, float x, float y, int pointer,
                                      int button) {

                if (adState == 0)
                    BaseScreen.SoundPlayer2.a();
                if (BaseScreen.MusicPlayer.d())
                    BaseScreen.MusicPlayer.b();
                getStage().d();
                unloadAssets();

                GameScreen nextScreen = new GameScreen(getGame(),
                        "HaloPlayScreen");
                nextScreen.getStage().a(Actions.c(0.0f));
                b outTransition = Actions
                        .c(0.2f);
                b inTransition = Actions
                        .d(0.2f);
                getGame().switchScreen(
                        GameModeScreen.this,
                        outTransition, nextScreen, inTransition, true);


                return super.a(event, x, y, pointer, button);
            }

        });
        getStage().b(gameHalloweenButton);


    }
}
