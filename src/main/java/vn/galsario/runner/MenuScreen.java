/*
 * Builds and runs the main menu: a background image, an ad banner, a column of buttons, two
 * scrolling ground tiles, two cloud layers and a running figure. The constructor must call
 * loadAssets first, because it blocks until every atlas and texture is loaded, and every later
 * assets.get depends on that. languageIndex, read inside loadAssets, picks one of two button
 * atlases; unloadAssets must later release that same one. Sound and music choices are read from
 * GameData, applied to the shared BaseScreen soundtrack and click sound, and written back on every
 * toggle. Buttons that leave the menu clear the stage, unload assets, build the next screen at
 * zero alpha and hand over through switchScreen with 0.2 second fades. render moves the ground
 * strip on by swapping the two tiles.
 */
package vn.galsario.runner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.engine.actor.ui.ButtonActor;
import com.game.engine.app.BaseGame;
import com.game.engine.screen.Game;
import com.game.engine.util.ScreenMetrics;

import vn.galsario.game.MainGame;
import vn.galsario.game.config.GameConfig;
import vn.galsario.game.config.GameState;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.sprite.AdPopup;
import vn.galsario.sprite.BannerActor;
import vn.galsario.sprite.CloudLayer;
import vn.galsario.sprite.ExitDialog;
import vn.galsario.sprite.GroundTile;
import vn.galsario.sprite.RunningActor;

public class MenuScreen extends Game {
	/**
	 * Multipliers from ScreenMetrics; every size and position on this screen is written in design
	 * units times these, so with scaleX = 1 the play button is 222 wide.
	 */
	private float scaleX;
	private float scaleY;
	
	/**
	 * Asset paths handed to the AssetManager; the same strings serve as keys for load, get and
	 * unload, so they must match exactly across the three.
	 */
	private String bgTexturePath;
	private String buttonsAtlasPath;
	private String buttonsVnAtlasPath;
	private String menuAtlasPath;
	private String bannerAtlasPath; 	
	
	/**
	 * Menu widgets. Some are plain images made as ButtonActor with no listener, and others swap
	 * sprites on press and release.
	 */
	private ButtonActor boardImage;
	private ButtonActor titleImage;
	private ButtonActor playButton;
	private ButtonActor moreButton;
	private ButtonActor tutorialButton;
	private ButtonActor musicButton;
	private ButtonActor soundButton;
	private ButtonActor rateButton;
	private ButtonActor highscoreButton;
	private ButtonActor eventButton;
	private ButtonActor languageButton;
	private ButtonActor shopButton;
	
	//background
	private GroundTile groundA;
	/**
	 * groundA is always the tile on the left and groundB the one to its right; scrollBackground
	 * swaps the roles rather than moving tiles by hand.
	 */
	private GroundTile groundB;
	/**
	 * Holds a tile only during the swap in scrollBackground.
	 */
	private GroundTile groundTmp;
	
	/**
	 * Both groups go on the stage early in buildMenuButtons, so their place in draw order sits
	 * behind the board and buttons even though buildBackground fills them later.
	 */
	private Group groundGroup;
	private Group cloudGroup;
	
	private CloudLayer cloudA;
	private CloudLayer cloudB;
	
	/**
	 * Half of GameConfig.scrollSpeed; the clouds take a third and a half of this value, so they
	 * drift slower than the ground.
	 */
	private float scrollSpeed;
	
	private RunningActor runner;
	
	/**
	 * The button atlas is either buttonsAtlasPath or buttonsVnAtlasPath, depending on
	 * languageIndex, and every button sprite is looked up in it by region name.
	 */
	private TextureAtlas buttonsAtlas;
	private TextureAtlas menuAtlas;
	private TextureAtlas bannerAtlas;
	
	/**
	 * Hold the sprite now shown on the music and sound buttons, kept in step with musicSetting and
	 * soundSetting.
	 */
	private TextureRegion musicRegion;
	private TextureRegion soundRegion;
	
	/**
	 * The sound and music flags share one sense, as on every screen: soundSetting == 0 means click
	 * sounds play, and musicSetting == 0 means music plays while 1 means it is paused.
	 */
	private int soundSetting;
	private int musicSetting;
	/**
	 * Set by loadAssets from GameData, and left unchanged afterwards even when the language button
	 * stores a new value, so unloadAssets releases the atlas that was actually loaded.
	 */
	private int languageIndex;
	
	/**
	 * 0 lets Escape or Back open the exit dialog; any other value, set through setScreenState,
	 * blocks it.
	 */
	private int screenState;
	/**
	 * Taken from the AssetManager in the constructor and wrapped as the screen background in
	 * buildAdBanner.
	 */
	private Texture bgTexture;
	private BannerActor adBanner;
	
	/**
	 * Part of the Back key condition in the key handler; it is set to true in the constructor
	 * before that handler exists.
	 */
	private boolean canExit;
	
	/**
	 * Owned by this screen alone; unloadAssets releases its entries before a screen switch and
	 * dispose disposes the manager itself.
	 */
	AssetManager assets = new AssetManager();
	
	/**
	 * Order matters: loadAssets, then the assets.get calls, then the sound settings, then
	 * buildAdBanner before buildMenuButtons, so the banner draws beneath everything added later,
	 * and finally the input processor.
	 */
	public MenuScreen(BaseGame manager, String name) {
		super(manager, name);
		//Set the clear color
		setBackgroundColor(1.0f, 1.0f, 1.0f, 1.0f);
		
		//Initialze
		this.scaleX = ScreenMetrics.getScaleX();
		this.scaleY = ScreenMetrics.getScaleY();
		
		//bg path
		this.bgTexturePath = "menu/menubg.png";
		
		this.buttonsAtlasPath = "menu/menubutons.txt";
		this.buttonsVnAtlasPath = "menu/menubutonsvn.txt";
		this.menuAtlasPath = "menu/menu.txt";
		this.bannerAtlasPath = "other/banner.txt";
		
		// Empty here; buildBackground adds the tiles and clouds once buildMenuButtons has put the
		// groups on the stage.
		groundGroup = new Group();
		cloudGroup = new Group();
		scrollSpeed = GameConfig.scrollSpeed / 2.0f;				
		
		//Initilaize
		canExit = false;
		
		// finishLoading inside loadAssets blocks, so the gets below find every asset ready;
		// AssetManager.get throws for a path that was never loaded.
		loadAssets();
		
		//assign region
		canExit = true;
		
		// Must take the same branch as loadAssets: with languageIndex 1 only buttonsVnAtlasPath is
		// loaded, so asking for buttonsAtlasPath would throw.
		if(languageIndex == 0){
			buttonsAtlas = assets.get(buttonsAtlasPath, TextureAtlas.class);
		}else{
			buttonsAtlas = assets.get(buttonsVnAtlasPath, TextureAtlas.class);
		}
		menuAtlas = assets.get(menuAtlasPath, TextureAtlas.class);
		bannerAtlas = assets.get(bannerAtlasPath, TextureAtlas.class);
		bgTexture = assets.get(bgTexturePath, Texture.class);

		//Get sound and music setting from the game data
		soundSetting = GameData.getInstance().getSound();
		musicSetting = GameData.getInstance().getMusic();
		
		// Starts at 0 so the exit dialog is open to the keys until something calls setScreenState.
		screenState = 0;
		
		// setLooping is set before play so the track repeats; the same pair is used in
		// toggleMusic.
		if (musicSetting == 0) {
			BaseScreen.soundtrack.setLooping(true);
			BaseScreen.soundtrack.play();
		} else
			BaseScreen.soundtrack.pause();
		
        //Initialize ad banner
		buildAdBanner();
		
		//Initialize menu button
		buildMenuButtons();
		
		
		
		// Key handling sits beside the stage; touches reach the stage first through the
		// multiplexer.
		InputAdapter inputproc = new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				//escape key, or back key once exiting is allowed
				if (keycode == Input.Keys.ESCAPE
						|| keycode == Input.Keys.BACK && canExit) {
					// Because && binds tighter than ||, Escape passes the check above
					// whatever canExit holds. Either key opens the dialog only while screenState
					// is 0.
					if (screenState == 0) {
						new ExitDialog(MenuScreen.this, buttonsAtlas, menuAtlas).openDialog();
					}
				}				
				// Returns false, so the key is never reported as handled, even when the dialog
				// opened.
				return false;
			}
		};
		// The stage comes first, so its actors get input before the key handler.
		InputMultiplexer multiproc = new InputMultiplexer(
				getStage(), inputproc);

		//set new input processor
		Gdx.input.setInputProcessor(multiproc);
		// With the back key caught, Android's Back arrives as a BACK key event here instead of
		// leaving the app.
		Gdx.input
				.setCatchBackKey(true);
		
	}
	
	/**
	 * Flips soundSetting and stores it. A click plays only when switching from 0, since that is the
	 * state in which sounds are on. The "-press" sprite marks soundSetting == 1.
	 */
	private void toggleSound(){
		//play button sound and change button sprite
		if(soundSetting == 0){	
			BaseScreen.clickSound.play();
        	soundSetting = 1;
        	soundRegion = buttonsAtlas.findRegion("btn-sound-press");
    		soundButton.setRegion(soundRegion, true);
        }
        else{
        	soundSetting = 0;
        	soundRegion = buttonsAtlas.findRegion("btn-sound");
    		soundButton.setRegion(soundRegion, true);
        }
		// Written back at once, so other screens and the next MenuScreen read the new value from
		// GameData.
		GameData.getInstance().setSound(soundSetting);
		
	}
	/**
	 * Flips musicSetting and stores it. The "-press" sprite marks musicSetting == 1 (music off), as
	 * on the sound button.
	 */
	private void toggleMusic(){
		//toggle music and change button sprite
		if(musicSetting == 0){				
			musicSetting = 1;
			musicRegion = buttonsAtlas.findRegion("btn-music-press");
        	BaseScreen.soundtrack.pause();
        }
        else{
        	musicSetting = 0;
        	musicRegion = buttonsAtlas.findRegion("btn-music");
        	BaseScreen.soundtrack.setLooping(true);
        	BaseScreen.soundtrack.play();
        }

		// Set once after the branch, since both paths leave the new sprite in musicRegion.
		musicButton.setRegion(musicRegion, true);
		GameData.getInstance().setMusic(musicSetting);
	}
	
	/**
	 * groundB starts exactly at groundA's right edge, so the two tiles form one strip of twice the
	 * tile width.
	 */
	private void buildBackground(){
		//create ground tiles and clouds and add them to their groups
		groundA = new GroundTile(menuAtlas, scrollSpeed, 0, 0, 1400*scaleX, 66*scaleY);
		// Example with scaleX = 1: groundA spans x 0 to 1400 and groundB 1400 to 2800, both at y
		// 0.
		groundB = new GroundTile(menuAtlas, scrollSpeed, groundA.getX()+groundA.getWidth(), 0, 1400*scaleX, 66*scaleY);
		
		groundGroup.addActor(groundA);
		groundGroup.addActor(groundB);
		
		// The runner goes straight onto the stage, not into a group, and is added after the
		// buttons, so it draws above them.
		runner = new RunningActor(menuAtlas, 585*scaleX, 20*scaleY, 318*scaleX, 337*scaleY);			
		getStage().addActor(runner);
		
		// cloudA moves at scrollSpeed/3 and cloudB at scrollSpeed/2.
		cloudA = new CloudLayer(menuAtlas, scrollSpeed/3, 500*scaleX, 612*scaleY, 1);
		// cloudB starts 20 design units left of the right screen edge, with its height fixed by
		// scaleY.
		cloudB = new CloudLayer(menuAtlas, scrollSpeed/2, ScreenMetrics.width -20*scaleX, 450*scaleY, 2);
		
		//add to item group
		cloudGroup.addActor(cloudA);
		cloudGroup.addActor(cloudB);
	}
	
	/**
	 * Leapfrogs the two ground tiles. With scaleX = 1 and width 1400, the swap fires once
	 * groundA.x <= -1402. The old groundA becomes groundB and is placed at the new groundA.x + 1400.
	 * groundTmp is cleared so it holds no tile between swaps.
	 */
	private void scrollBackground(){
		// Checked once per frame, so one call moves at most one tile.
		if(groundA.getX() <= (-2*scaleX - groundA.getWidth())){
			//swap bg
			groundTmp = groundA;
			groundA = groundB;
			groundB = groundTmp;
			groundB.setPosition(groundA.getX() + groundA.getWidth(), 0);
			groundTmp = null;			
		}
	}
	
	/**
	 * scrollBackground runs after super.render, so the swap test sees the tile positions left by
	 * that call in the same frame.
	 */
	@Override
	public void render(float delta) {
		super.render(delta);
		
		//Scroll background
		scrollBackground();
		
	}
	/**
	 * Lets code outside this class turn the exit dialog keys on (0) or off (any other value).
	 */
	public void setScreenState(int state){
		screenState = state;
	}
	/**
	 * Teardown order: the superclass first, then the background texture, then the AssetManager,
	 * and last the stage.
	 */
	@Override
	public void dispose() {

		super.dispose();

		// bgTexture is also one of the assets held by the manager disposed just below.
		if (bgTexture != null)
			bgTexture.dispose();

		if (assets != null)
			assets.dispose();

		// The root is hidden and the stage cleared before the root is removed; disposeResources
		// then runs on the superclass.
		if (getStage() != null) {
			getStage().getRoot().setVisible(false);
			getStage().clear();
			getStage().getRoot().remove();
			disposeResources();
			// Only a request to the JVM to collect garbage; it may do nothing.
			System.gc();
		}
	}
	/**
	 * Reads languageIndex from GameData and queues either button atlas, the menu atlas, the banner
	 * atlas and the background texture; finishLoading then blocks until all five are in memory.
	 */
	public void loadAssets() {
		languageIndex = GameData.getInstance().getLanguage();
		if(languageIndex == 0){
			assets.load(buttonsAtlasPath, TextureAtlas.class);
		}else{
			assets.load(buttonsVnAtlasPath, TextureAtlas.class);
		}
		assets.load(menuAtlasPath, TextureAtlas.class);
		assets.load(bannerAtlasPath, TextureAtlas.class);
		assets.load(bgTexturePath, Texture.class);
		assets.finishLoading();
	}
	/**
	 * Uses the languageIndex field, not GameData. Example: on the language button with index 0,
	 * GameData becomes 1, but this still unloads menubutons.txt, which is the atlas loadAssets
	 * loaded.
	 */
	public void unloadAssets() {
		if(languageIndex == 0){
			assets.unload(buttonsAtlasPath);
		}else{
			assets.unload(buttonsVnAtlasPath);
		}
		assets.unload(menuAtlasPath);
		assets.unload(bannerAtlasPath);
		assets.unload(bgTexturePath);
	}
	/**
	 * Example with scale 1: the banner is 640 by 100 and sits at (width − 640, height − 100),
	 * flush with the top right corner.
	 */
	public void buildAdBanner(){
    	//Set background
    	setBackground(new TextureRegion(bgTexture));				
		
		//Create small banner on top right
		adBanner = new BannerActor(bannerAtlas, ScreenMetrics.width - 320*scaleX*2, ScreenMetrics.height - 50*scaleY*2, 320*scaleX*2, 50*scaleY*2);		
        // With no ad controller, the banner keeps whatever visibility BannerActor gives it by
        // default.
        if(MainGame.getAdController() != null){
        	if(MainGame.getAdController().isAdRemoved()){
        		adBanner.setVisible(false);
        	}else{
        		adBanner.setVisible(true);
        	}
        }
		// Added before buildMenuButtons runs, so every button, board and ground actor draws over
		// the banner.
		getStage().addActor(adBanner);
	}
	
	/**
	 * Builds every widget in draw order, back to front. Screen-leaving buttons follow one pattern:
	 * a press sprite, a click if sound is on, music resumed if needed, then the hand-over.
	 * buildBackground and the ad popup come last.
	 */
	public void buildMenuButtons(){
		//initialize menu elements
		getStage().addActor(groundGroup);
		getStage().addActor(cloudGroup);
		
		//add board
		boardImage = new ButtonActor(100, 100, menuAtlas.findRegion("board"), true);
		// 279 by 720 design units, from the bottom of the screen up.
		boardImage.setSize(279*scaleX, 720*scaleY);
		boardImage.setPosition(47*scaleX, 0);
		getStage().addActor(boardImage);
		
		
		//add title
		if(languageIndex == 0){
			// Both branches ask for the region "text"; the language difference comes from which
			// atlas buttonsAtlas holds.
			titleImage = new ButtonActor(100, 100, buttonsAtlas.findRegion("text"), true);
		}else{			
			titleImage = new ButtonActor(100, 100, buttonsAtlas.findRegion("text"), true);
		}
		titleImage.setSize(304*scaleX, 204*scaleY);
		titleImage.setPosition(48*scaleX, 511*scaleY);
		getStage().addActor(titleImage);
         
		//add playbutton
        playButton = new ButtonActor(100, 100, buttonsAtlas.findRegion("btn-play"), true);
        // Shows the press sprite on touchDown and restores the normal one on touchUp.
        playButton.setSize(222*scaleX, 117*scaleY);
        playButton.setPosition(85*scaleX, 383*scaleY);
        playButton.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event,
					float x, float y, int pointer, int button) {
				playButton.setRegion(buttonsAtlas.findRegion("btn-play-press"), true);
				//play button sound
				if(soundSetting == 0){
					BaseScreen.clickSound.play();
				}
				
				// Paused music is resumed before leaving while musicSetting is 0 (on). The same holds
				// for the tutorial, shop, event and language buttons.
				if (musicSetting == 0 && !BaseScreen.soundtrack.isPlaying())
					BaseScreen.soundtrack.play();
				
				// Raised before leaving; when a MenuScreen is built again later, buildMenuButtons
				// shows an AdPopup once this is above zero.
				GameState.runCount ++;
				// Then we switch to the game screen
				getStage().clear();
				// Runs after the stage is cleared, so no actor still draws with the atlases being
				// unloaded.
				unloadAssets();
				// Built before switchScreen, so its constructor, and any asset loading it does,
				// runs during this touch.
				Game nextScreen = new GameModeScreen(getGame(),
						"Game Screen");
				// A zero-length fadeOut sets the new stage's alpha to 0 at once, so the 0.2 second
				// fadeIn starts from invisible.
				nextScreen.getStage().addAction(Actions.fadeOut(0f));
				AlphaAction actionOut = Actions.fadeOut(.2f);
				AlphaAction actionIn = Actions.fadeIn(.2f);
				getGame().switchScreen(MenuScreen.this, actionOut, nextScreen,
						actionIn, true); //switch to game
			
				// Returning the superclass result keeps ClickListener tracking the press, so
				// touchUp arrives later.
				return super.touchDown(event, x, y, pointer, button);
			}					
			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				playButton.setRegion(buttonsAtlas.findRegion("btn-play"), true);
			}			
        });
        getStage().addActor(playButton);
        
      //add morebutton
        moreButton = new ButtonActor(100, 100, buttonsAtlas.findRegion("btn-more"), true);
        moreButton.setSize(195*scaleX, 102*scaleY);
        moreButton.setPosition(76*scaleX, 260*scaleY);  
        moreButton.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event,
					float x, float y, int pointer, int button) {
				//play button sound
				if(soundSetting == 0){
					BaseScreen.clickSound.play();
				}
				// Without an ad controller this button only plays the click.
				if(MainGame.getAdController() != null){
					MainGame.getAdController().openGameList();
				}				
				
				return super.touchDown(event, x, y, pointer, button);
			}					
			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
			}			
        });
        getStage().addActor(moreButton);
        
        //add tutorialbutton
        tutorialButton = new ButtonActor(100, 100, buttonsAtlas.findRegion("btn-tutorial"), true);
        tutorialButton.setSize(204*scaleX, 132*scaleY);
        tutorialButton.setPosition(54*scaleX, 119*scaleY);  
        tutorialButton.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event,
					float x, float y, int pointer, int button) {
				// Same hand-over as the play button, without raising runCount.
				tutorialButton.setRegion(buttonsAtlas.findRegion("btn-tutorial-press"), true);
				//play button sound
				if(soundSetting == 0){
					BaseScreen.clickSound.play();
				}
				
				if (musicSetting == 0 && !BaseScreen.soundtrack.isPlaying())
					BaseScreen.soundtrack.play();
				
				// Then we switch to the tutorial screen
				getStage().clear();
				unloadAssets();
				Game nextScreen = new RunnerScreen3(getGame(),
						"Tutorial Screen");
				nextScreen.getStage().addAction(Actions.fadeOut(0f));
				AlphaAction actionOut = Actions.fadeOut(.2f);
				AlphaAction actionIn = Actions.fadeIn(.2f);
				getGame().switchScreen(MenuScreen.this, actionOut, nextScreen,
						actionIn, true);
				return super.touchDown(event, x, y, pointer, button);
				
			}					
			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {
				tutorialButton.setRegion(buttonsAtlas.findRegion("btn-tutorial"), true);
				super.touchUp(event, x, y, pointer, button);								
			}			
        });
        getStage().addActor(tutorialButton);
        
        
		
		//musicbutton
        if(musicSetting == 0){
        	// The first sprite follows the saved setting, matching the play or pause the
        	// constructor already applied.
        	musicRegion = buttonsAtlas.findRegion("btn-music");
        }else{
        	musicRegion = buttonsAtlas.findRegion("btn-music-press");
        }
        // musicButton and soundButton are the same 85 by 86 size and sit side by side at x 50 and
        // 153.
        musicButton = new ButtonActor(100, 100, musicRegion, true);
        musicButton.setSize(85*scaleX, 86*scaleY);
        musicButton.setPosition(50*scaleX, 32*scaleY);   
        musicButton.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event,
					float x, float y, int pointer, int button) {
				//play button sound
				if(soundSetting == 0){
					BaseScreen.clickSound.play();
				}
				// The click is decided by soundSetting before the music state flips.
				toggleMusic();
				return super.touchDown(event, x, y, pointer, button);
			}			
        });
        getStage().addActor(musicButton);
        
      //soundbutton
        if(soundSetting == 0){
        	soundRegion = buttonsAtlas.findRegion("btn-sound");
        }else{
        	soundRegion = buttonsAtlas.findRegion("btn-sound-press");
        }
        soundButton = new ButtonActor(100, 100, soundRegion, true);
        soundButton.setSize(85*scaleX, 86*scaleY);
        soundButton.setPosition(153*scaleX, 32*scaleY);   
        soundButton.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event,
					float x, float y, int pointer, int button) {
				// No click here; toggleSound plays it itself, and only when soundSetting was 0
				// before the flip.
				toggleSound();
				return super.touchDown(event, x, y, pointer, button);
			}			
        });
        getStage().addActor(soundButton);
        
        //shopbutton
        shopButton = new ButtonActor(100, 100, buttonsAtlas.findRegion("btn-shop"), true);
        shopButton.setSize(103*scaleX, 104*scaleY);
        shopButton.setPosition(1171*scaleX, 504*scaleY);   
        shopButton.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event,
					float x, float y, int pointer, int button) {
				// Same pattern as the tutorial button: press sprite, click, music resumed, then
				// the hand-over to ShopScreen.
				shopButton.setRegion(buttonsAtlas.findRegion("btn-shop-press"), true);
				//play button sound
				if(soundSetting == 0){
					BaseScreen.clickSound.play();
				}
				
				if (musicSetting == 0 && !BaseScreen.soundtrack.isPlaying())
					BaseScreen.soundtrack.play();
				
				// Then we switch to the shop screen
				getStage().clear();
				unloadAssets();
				Game nextScreen = new ShopScreen(getGame(),
						"Shop Screen");
				nextScreen.getStage().addAction(Actions.fadeOut(0f));
				AlphaAction actionOut = Actions.fadeOut(.2f);
				AlphaAction actionIn = Actions.fadeIn(.2f);
				getGame().switchScreen(MenuScreen.this, actionOut, nextScreen,
						actionIn, true);
				return super.touchDown(event, x, y, pointer, button);
				
			}					
			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {
				shopButton.setRegion(buttonsAtlas.findRegion("btn-shop"), true);
				super.touchUp(event, x, y, pointer, button);								
			}			
        });
        getStage().addActor(shopButton);
        //ratebutton
        rateButton = new ButtonActor(100, 100, buttonsAtlas.findRegion("btn-rate"), true);
        rateButton.setSize(103*scaleX, 104*scaleY);
        rateButton.setPosition(1166*scaleX, 382*scaleY);   
        rateButton.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event,
					float x, float y, int pointer, int button) {
				//play button sound
				if(soundSetting == 0){
					BaseScreen.clickSound.play();
				}
				// Delegated to the ad controller when one exists; otherwise only the click plays.
				if(MainGame.getAdController() != null){
					MainGame.getAdController().rateApp();
				}				
				
				return super.touchDown(event, x, y, pointer, button);
			}					
			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
			}			
        });
        getStage().addActor(rateButton);
        
        //highscorebutton
        highscoreButton = new ButtonActor(100, 100, buttonsAtlas.findRegion("btn-highscore"), true);
        highscoreButton.setSize(103*scaleX, 104*scaleY);
        highscoreButton.setPosition(1166*scaleX, 258*scaleY);   
        highscoreButton.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event,
					float x, float y, int pointer, int button) {
				//play button sound
				if(soundSetting == 0){
					BaseScreen.clickSound.play();
				}
				// Like rate and more, this stays on the menu and leaves the stage as it is.
				if(MainGame.getAdController() != null){
					MainGame.getAdController().openHighScores();
				}				
				return super.touchDown(event, x, y, pointer, button);
			}					
			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {
				highscoreButton.setRegion(buttonsAtlas.findRegion("btn-highscore"), true);
				super.touchUp(event, x, y, pointer, button);
			}			
        });
        getStage().addActor(highscoreButton);
        
        //eventbutton
        eventButton = new ButtonActor(100, 100, buttonsAtlas.findRegion("btn-event"), true);
        eventButton.setSize(103*scaleX, 119*scaleY);
        eventButton.setPosition(1166*scaleX, 127*scaleY);   
        eventButton.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event,
					float x, float y, int pointer, int button) {
				// Same hand-over pattern as the shop and tutorial buttons, ending at EventScreen.
				eventButton.setRegion(buttonsAtlas.findRegion("btn-event-press"), true);
				//play button sound
				if(soundSetting == 0){
					BaseScreen.clickSound.play();
				}
				
				if (musicSetting == 0 && !BaseScreen.soundtrack.isPlaying())
					BaseScreen.soundtrack.play();
				
				// Then we switch to the event screen
				getStage().clear();
				unloadAssets();
				Game nextScreen = new EventScreen(getGame(),
						"Event Screen");
				nextScreen.getStage().addAction(Actions.fadeOut(0f));
				AlphaAction actionOut = Actions.fadeOut(.2f);
				AlphaAction actionIn = Actions.fadeIn(.2f);
				getGame().switchScreen(MenuScreen.this, actionOut, nextScreen,
						actionIn, true);
			
				return super.touchDown(event, x, y, pointer, button);
				
			}					
			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {
				eventButton.setRegion(buttonsAtlas.findRegion("btn-event"), true);
				super.touchUp(event, x, y, pointer, button);								
			}			
        });
        getStage().addActor(eventButton);
        
      //languagebutton
        languageButton = new ButtonActor(100, 100, buttonsAtlas.findRegion("btn-languge"), true);
        languageButton.setSize(162*scaleX, 59*scaleY);
        languageButton.setPosition(1104*scaleX, 44*scaleY);   
        languageButton.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event,
					float x, float y, int pointer, int button) {
				// Flips the stored language between 0 and 1 but leaves languageIndex as it is, so
				// unloadAssets below still releases the current atlas and the new MenuScreen loads
				// the other one in its own loadAssets.
				if(languageIndex == 0){
					GameData.getInstance().setLanguage(1);
				}else{
					GameData.getInstance().setLanguage(0);					
				}
				//play button sound
				if(soundSetting == 0){
					BaseScreen.clickSound.play();
				}
				
				if (musicSetting == 0 && !BaseScreen.soundtrack.isPlaying())
					BaseScreen.soundtrack.play();
				
				// Then we reload the menu screen in the new language
				getStage().clear();
				unloadAssets();
				// A fresh MenuScreen reruns the whole constructor, so language, sound and music
				// are all read again from GameData.
				Game nextScreen = new MenuScreen(getGame(),
						"Menu Screen");
				nextScreen.getStage().addAction(Actions.fadeOut(0f));
				AlphaAction actionOut = Actions.fadeOut(.2f);
				AlphaAction actionIn = Actions.fadeIn(.2f);
				getGame().switchScreen(MenuScreen.this, actionOut, nextScreen,
						actionIn, true);
				return super.touchDown(event, x, y, pointer, button);
				
			}								
        });
        // buildBackground follows, filling the ground and cloud groups already on the stage behind
        // the board, and adding the runner above all the buttons.
        getStage().addActor(languageButton);
       

      //scrolling background
        buildBackground(); 
		
		//show the popup after a run when ads are not removed
		if(MainGame.getAdController() != null){
			// The popup needs all three: an ad controller, ads not removed, and runCount above
			// zero.
			if(!MainGame.getAdController().isAdRemoved()){
		        if(GameState.runCount > 0){
		        	new AdPopup(this, bannerAtlas).show();
		    	}
			}
		}
		
	}	
	

	
}
