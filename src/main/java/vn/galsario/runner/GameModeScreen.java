/*
 * Shows the mode-select menu: three game cards that each open a different play screen, a spinning
 * light behind the middle card, an ad banner, and a back button that returns to MenuScreen. The
 * constructor loads both atlases synchronously and reads sound, music and language from GameData
 * once. It then builds the background and actors, so every later step can assume the atlases are
 * resident. Every exit, whether by a button or by a key, follows one sequence. It plays the click
 * sound if enabled, stops the soundtrack, clears the stage, unloads the atlases, builds the next
 * screen and calls switchScreen with 0.2-second fade-out and fade-in actions.
 */
package vn.galsario.runner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.engine.app.BaseGame;
import com.game.engine.screen.Game;
import com.game.engine.util.ScreenMetrics;
import com.game.engine.actor.ui.ButtonActor;
import vn.galsario.game.MainGame;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.sprite.BannerActor;

public class GameModeScreen extends Game {

    /**
     * Both scale factors are read once, when the screen is built. Every size and position below
     * multiplies a design coordinate by them, for example the 205 by 292 game cards.
     */
    private float scaleX = ScreenMetrics.getScaleX();
    private float scaleY = ScreenMetrics.getScaleY();

    private Texture backgroundTexture;
    private String elementsPath = "selectmodel/elements.txt";
    private TextureAtlas elementsAtlas;
    private String bannerPath = "other/banner.txt";
    private TextureAtlas bannerAtlas;
    /**
     * A new manager per screen instance, separate from the game's getAssetManager(). unloadAssets
     * releases the two atlases on exit, and dispose disposes the manager itself.
     */
    AssetManager assetManager = new AssetManager();

    private ButtonActor backButton;
    private ButtonActor gameNoelButton;
    private ButtonActor gameNormalButton;
    private ButtonActor gameHalloweenButton;
    private ButtonActor lightBackButton;
    private BannerActor adBanner;
    /**
     * Checked and cleared only by the key handler; the button listeners never read it.
     */
    private boolean canGoBack = false;
    private int soundSetting, musicSetting;

    private int language;

    // Constructor
    public GameModeScreen(BaseGame game, String name) {

        super(game, name);

        // Set the background color
        setBackgroundColor(1f, 1f, 1f, 1f);

        // finishLoading inside loadAssets blocks until both atlases are in memory.
        // AssetManager.get throws for an asset that has not finished loading, so the two get calls
        // below depend on this order.
        loadAssets();
        canGoBack = true;

        elementsAtlas = assetManager.get(elementsPath, TextureAtlas.class);
        bannerAtlas = assetManager.get(bannerPath, TextureAtlas.class);

        // Only a stored sound value of 0 triggers the clickSound call in each handler. The value
        // is read once here, so a later change is not seen until the screen is rebuilt.
        soundSetting = GameData.getInstance().getSound();
        musicSetting = GameData.getInstance().getMusic();
        language = GameData.getInstance().getLanguage();

        // Start to play the background music
        if (musicSetting == 0) {
            BaseScreen.soundtrack.setLooping(true);
            BaseScreen.soundtrack.play();
        }

        // Initialize the core assets for the screen
        initBackground();
        buildButtons();

        // handle back button
        InputAdapter inputListener = new InputAdapter() {

            @Override
            public boolean keyDown(int keycode) {

                if ((keycode == Input.Keys.ESCAPE
                        || (keycode == Input.Keys.BACK && GameModeScreen.this.getElapsedTime() > 0.5f)) && canGoBack == true) {

                    // Cleared before the switch starts, so a second Escape or Android back press
                    // during the 0.2 s transition is ignored. Only Android back waits the half-second
                    // delay.
                    canGoBack = false;

                    if (soundSetting == 0)
                        BaseScreen.clickSound.play();
                    if (BaseScreen.soundtrack.isPlaying())
                        BaseScreen.soundtrack.stop();
                    // Clearing the stage first removes the actors that draw from the atlases
                    // before unloadAssets releases them.
                    getStage().clear();
                    unloadAssets();

                    // Unlike the card handlers, this path does not pre-fade the menu's stage to
                    // alpha 0 before the switch.
                    MenuScreen nextScreen = new MenuScreen(getGame(), "Menu Screen");
                    AlphaAction outTransition = Actions.fadeOut(0.2f);
                    AlphaAction inTransition = Actions.fadeIn(0.2f);
                    getGame().switchScreen(
                            GameModeScreen.this,
                            outTransition, nextScreen, inTransition, true);
                }

                return true;
            }

        };

        // The stage is consulted first, and only keys it leaves unhandled reach the listener.
        // Because the listener is the last processor, its return of true ends nothing further.
        InputMultiplexer multiplexer = new InputMultiplexer(getStage(), inputListener);

        Gdx.input.setInputProcessor(multiplexer);
        // Catching the back key keeps Android from closing the app on BACK, so the listener above
        // receives it.
        Gdx.input.setCatchBackKey(true); // catch the back key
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
            backgroundTexture.dispose();
        }

        // AssetManager.dispose also disposes any asset it still holds. This covers the case where
        // dispose runs without a prior unloadAssets.
        if (null != assetManager) {
            assetManager.dispose();
        }

        // dispose the stage and unload all the assets
        if (getStage() != null) {
            getStage().getRoot().setVisible(false);
            getStage().clear();
            getStage().getRoot().remove();

            disposeResources();
            System.gc();
        }
    }


    /**
     * Queues both atlases and blocks until they are loaded. It runs once, from the constructor,
     * before any atlas lookup.
     */
    public void loadAssets() {
        assetManager.load(elementsPath, TextureAtlas.class);
        assetManager.load(bannerPath, TextureAtlas.class);
        assetManager.finishLoading();
    }

    /**
     * Releases both atlases. Each exit path calls it after clearing the stage and before building
     * the next screen.
     */
    public void unloadAssets() {
        assetManager.unload(elementsPath);
        assetManager.unload(bannerPath);
    }


    /**
     * Draws the region named bg from the elements atlas as the screen background.
     */
    public void initBackground() {
        setBackground(elementsAtlas.findRegion("bg"));
    }


    /**
     * Stage add order sets both draw order and hit order: later actors are drawn on top and
     * receive touches first. The light and Noel card pair below relies on this.
     */
    public void buildButtons() {

        // The banner measures 640 by 100 design units (320 and 50, each doubled, times scale). Its
        // x and y subtract those sizes from the screen size, which pins it to the top-right
        // corner. At scale 1 on a 1280 by 720 screen it spans x 640 to 1280 and y 620 to 720.
        adBanner = new BannerActor(
                bannerAtlas,
                ScreenMetrics.width - 320 * scaleX * 2,
                ScreenMetrics.height - 50 * scaleY * 2,
                320 * scaleX * 2,
                50 * scaleY * 2);

        // The else pairs with the inner isAdRemoved check. So setVisible(true) runs only when a
        // controller exists and ads are not removed, and with no controller the banner keeps
        // whatever visibility BannerActor gave it.
        if (MainGame.getAdController() != null)
            if (MainGame.getAdController().isAdRemoved())
                adBanner.setVisible(false);
        else adBanner.setVisible(true);

        getStage().addActor(adBanner);
        // Runs only with a controller and a network connection. It shows the top banner, hides the
        // bottom one, refreshes the banner and preloads an interstitial.
        if (MainGame.getAdController() != null)
            if (MainGame.getAdController().isNetworkAvailable()) {

                MainGame.getAdController().setTopBannerVisible(true);
                MainGame.getAdController().setBottomBannerVisible(false);
                MainGame.getAdController().refreshBanner();
                MainGame.getAdController().loadInterstitialAd();
            }

        // A language of 0 selects the btn-backel region; any other value selects btn-back.
        if (language == 0) {
            backButton = new ButtonActor(100, 100, elementsAtlas.findRegion("btn-backel"), true);
        } else{
            backButton = new ButtonActor(100, 100, elementsAtlas.findRegion("btn-back"), true);
        }
        backButton.setSize(scaleX * 190, scaleY * 102);
        // x keeps a 20 * scaleX left margin. y subtracts backButton.getHeight() and a 20 * scaleY margin
        // from screenHeight, so this depends on the setSize() call just above.
        backButton.setPosition(scaleX * 20, ScreenMetrics.height - backButton.getHeight() - 20 * scaleY);
        // The switch fires on touchDown rather than on release, so it starts as soon as the finger
        // lands.
        backButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                      int button) {

                if (soundSetting == 0)
                    BaseScreen.clickSound.play();
                if (BaseScreen.soundtrack.isPlaying())
                    BaseScreen.soundtrack.stop();
                getStage().clear();
                unloadAssets();

                MenuScreen nextScreen = new MenuScreen(getGame(),
                        "Menu Screen");

                AlphaAction outTransition = Actions
                        .fadeOut(0.2f);

                AlphaAction inTransition = Actions
                        .fadeIn(0.2f);

                getGame().switchScreen(
                        GameModeScreen.this,
                        outTransition, nextScreen, inTransition, true);

                return super.touchDown(event, x, y, pointer, button);
            }

        });
        getStage().addActor(backButton);

        // The three cards share one size and y of 305. Their x values are 222, 533 and 844, a step
        // of 311 design units.
        gameNormalButton = new ButtonActor(100, 100, elementsAtlas.findRegion("game-normal"), true);
        gameNormalButton.setSize(205 * scaleX, 292 * scaleY);
        gameNormalButton.setPosition(222 * scaleX, 305 * scaleY);
        gameNormalButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                      int button) {

                if (soundSetting == 0)
                    BaseScreen.clickSound.play();
                if (BaseScreen.soundtrack.isPlaying())
                    BaseScreen.soundtrack.stop();
                getStage().clear();
                unloadAssets();

                // The normal card opens RunnerScreen2.
                RunnerScreen2 nextScreen = new RunnerScreen2(getGame(),
                        "Game Screen");
                // A zero-length fadeOut drives the new stage's alpha to 0 on its first update. The
                // 0.2-second fadeIn then starts from fully transparent.
                nextScreen.getStage().addAction(Actions.fadeOut(0.0f));
                AlphaAction outTransition = Actions
                        .fadeOut(0.2f);
                AlphaAction inTransition = Actions
                        .fadeIn(0.2f);

                getGame().switchScreen(
                        GameModeScreen.this,
                        outTransition, nextScreen, inTransition, true);


                return super.touchDown(event, x, y, pointer, button);
            }

        });

        // The Noel card opens RunnerScreen, with the same pre-fade and transition as the normal
        // card.
        gameNoelButton = new ButtonActor(100, 100, elementsAtlas.findRegion("game-noel"), true);
        gameNoelButton.setSize(205 * scaleX, 292 * scaleY);
        gameNoelButton.setPosition(533 * scaleX, 305 * scaleY);
        gameNoelButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                      int button) {

                if (soundSetting == 0)
                    BaseScreen.clickSound.play();
                if (BaseScreen.soundtrack.isPlaying())
                    BaseScreen.soundtrack.stop();
                getStage().clear();
                unloadAssets();

                RunnerScreen nextScreen = new RunnerScreen(getGame(),
                        "Game Screen");
                nextScreen.getStage().addAction(Actions.fadeOut(0.0f));
                AlphaAction outTransition = Actions
                        .fadeOut(0.2f);
                AlphaAction inTransition = Actions
                        .fadeIn(0.2f);
                getGame().switchScreen(
                        GameModeScreen.this,
                        outTransition, nextScreen, inTransition, true);


                return super.touchDown(event, x, y, pointer, button);
            }

        });

        lightBackButton = new ButtonActor(100, 100, elementsAtlas.findRegion("light-back"), true);
        lightBackButton.setSize(504 * scaleX, 560 * scaleY);
        // Offsets by half of each button's getWidth() and getHeight() so both share one centre point. It reads
        // gameNoelButton after that card's own setSize() and setPosition() calls, so it must stay below them.
        lightBackButton.setPosition(gameNoelButton.getX() + gameNoelButton.getWidth()/2 - lightBackButton.getWidth()/2, gameNoelButton.getY() + gameNoelButton.getHeight()/2 - lightBackButton.getHeight()/2);
        // With the origin at its centre, the light spins in place around the centre it shares with
        // the Noel card. At scale 1 the light sits at 383.5, 171, and both actors centre on 635.5,
        // 451.
        lightBackButton.setOrigin(lightBackButton.getWidth()/2, lightBackButton.getHeight()/2);
        // rotateBy with no duration finishes in one update, and forever restarts it each time. The
        // light therefore turns 0.5 degrees per stage update, about 30 degrees a second at 60
        // frames per second.
        lightBackButton.addAction(Actions.forever(Actions.rotateBy(0.5f)));
        getStage().addActor(lightBackButton);

        // The cards are added after the light, so they draw over it and take touches first where
        // the two overlap.
        getStage().addActor(gameNoelButton);
        getStage().addActor(gameNormalButton);

        // The Halloween card opens a GameScreen named HaloPlayScreen.
        gameHalloweenButton = new ButtonActor(100, 100, elementsAtlas.findRegion("game-halloween"), true);
        gameHalloweenButton.setSize(205 * scaleX, 292 * scaleY);
        gameHalloweenButton.setPosition(844 * scaleX, 305 * scaleY);
        gameHalloweenButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                      int button) {

                if (soundSetting == 0)
                    BaseScreen.clickSound.play();
                if (BaseScreen.soundtrack.isPlaying())
                    BaseScreen.soundtrack.stop();
                getStage().clear();
                unloadAssets();

                GameScreen nextScreen = new GameScreen(getGame(),
                        "HaloPlayScreen");
                nextScreen.getStage().addAction(Actions.fadeOut(0.0f));
                AlphaAction outTransition = Actions
                        .fadeOut(0.2f);
                AlphaAction inTransition = Actions
                        .fadeIn(0.2f);
                getGame().switchScreen(
                        GameModeScreen.this,
                        outTransition, nextScreen, inTransition, true);


                return super.touchDown(event, x, y, pointer, button);
            }

        });
        getStage().addActor(gameHalloweenButton);


    }
}
