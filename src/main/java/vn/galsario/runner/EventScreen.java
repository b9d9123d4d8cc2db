/*
 * Shows a scrollable list of event banners over a background, with a title image and a back
 * button. The banner entries and links come from the ad controller, but only when the network is
 * available. The constructor loads the language-specific button atlas and the background through
 * this screen's own AssetManager, builds the UI, and routes input first to the stage and then to a
 * key listener. The back button and the Escape or Back key both stop the soundtrack, clear the
 * stage, unload the assets and fade to a MenuScreen.
 */
package vn.galsario.runner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.engine.actor.ui.ButtonActor;
import com.game.engine.app.BaseGame;
import com.game.engine.screen.Game;
import com.game.engine.util.ScreenMetrics;

import vn.galsario.game.MainGame;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.sprite.TipBanner;

public class EventScreen extends Game
{
	/**
	 * Read once at construction; every hard-coded size and position in buildUi is multiplied by
	 * these.
	 */
	private float scaleX = ScreenMetrics.getScaleX(), scaleY = ScreenMetrics.getScaleY();
	
	private String backgroundPath = "event/eventbg.png"; 
	private String buttonsPath = "event/buttonsevent.txt", buttonsVnPath = "event/buttonseventvn.txt";
	/**
	 * Both are passed to String.split as regular expressions, but neither character is special
	 * there, so each matches literally.
	 */
	private String entrySeparator = "#", pairSeparator = "-";
	
	AssetManager assets = new AssetManager();
	
	private ButtonActor textEventButton, backButton;
	private TipBanner buttons[];
	
	/**
	 * buttonCount stays 0 unless entries are parsed, which leaves the banner list empty.
	 */
	private int buttonCount, soundSetting, musicSetting, language;
	private String buttonIds[], buttonLabels[], buttonLinks[], entries[], buttonEntries, linkEntries;
	
	private ScrollPane scrollPane;
	private Table layout;
	
	//button texture atlas
	private TextureAtlas atlas;
	private Texture background;
	
	private boolean canExit;
	
	private Skin mSkin;
	
	public EventScreen(BaseGame parentApp, String screenName)
	{
		super(parentApp, screenName);
		
		this.setBackgroundColor(1, 1, 1, 1);
		
		// This must run before the atlas is chosen: it sets language, and its finishLoading makes
		// the assets.get calls below succeed.
		this.loadAssets();
		
		canExit = true;
		
		if(language == 0)
			atlas = assets.get(buttonsPath, TextureAtlas.class);
		else
			atlas = assets.get(buttonsVnPath, TextureAtlas.class);
		background = assets.get(backgroundPath, Texture.class);
		// Initialize parameters
		buttonCount = 0;		
		
		// The click sound on both exit paths plays only when the sound setting is 0.
		soundSetting = GameData.getInstance().getSound();
		
		// 0 is the music setting that starts the music.
		musicSetting = GameData.getInstance().getMusic();
		if(musicSetting == 0)
		{
			BaseScreen.soundtrack.setLooping(true);
			BaseScreen.soundtrack.play();
		}
		
		this.setupBackground(); //Setup background
		this.buildUi();
		
		InputAdapter exitListener = new InputAdapter()
		{
			@Override
			public boolean keyDown(int keyCode)
			{
				// Escape works at once, but Back is ignored until the screen's elapsed time passes
				// half a second; canExit limits either key to one transition.
				if (((keyCode == Input.Keys.ESCAPE) || (keyCode == Input.Keys.BACK && EventScreen.this.getElapsedTime() > 0.5f)) && canExit) 
		        {
					// Cleared before the transition so a repeated escape or back press cannot
					// start a second one.
					canExit = false;
					if(soundSetting == 0)
						BaseScreen.clickSound.play();
					
					if(BaseScreen.soundtrack.isPlaying())
						BaseScreen.soundtrack.stop();
					
					EventScreen.this.getStage().clear();
					EventScreen.this.unloadAssets();
					Game nextScreen = new MenuScreen(EventScreen.this.getGame(), "Menu Screen");
	    	    	
					// The menu's stage starts fully transparent so that the 0.2 second fade-in
					// brings it up from invisible.
					nextScreen.getStage().addAction(Actions.fadeOut(0.0f));
					AlphaAction fadeOut = Actions.fadeOut(0.2f);
					AlphaAction fadeIn = Actions.fadeIn(0.2f);
					EventScreen.this.getGame().switchScreen(EventScreen.this, fadeOut, nextScreen, fadeIn, true);
		        }

		        return false;
			}
		};
		
		// The stage sees each event first; the key listener gets a key only when the stage does
		// not handle it.
		InputMultiplexer inputMultiplexer = new InputMultiplexer(this.getStage(), exitListener);
		Gdx.input.setInputProcessor(inputMultiplexer);
		// On Android this turns the Back key into a keyDown event instead of letting the system
		// handle it.
		Gdx.input.setCatchBackKey(true);
	}

	/**
	 * Splits the string into entries, then each entry into an id and a label. For example,
	 * "a-First#b-Second" gives buttonCount 2, ids [a, b] and labels [First, Second]. Only the
	 * first two dash-separated parts are kept, so "c-Half-Off" gets the label "Half".
	 */
	private void parseEntries(String entryString)
	{
		entries = entryString.split(entrySeparator);
		buttonCount = entries.length;
		
		buttonIds = new String[buttonCount];
		buttonLabels = new String[buttonCount];
		
		for(int i = 0; i<entries.length; i++)
		{
			buttonIds[i] = entries[i].split(pairSeparator)[0];
			buttonLabels[i] = entries[i].split(pairSeparator)[1];
		}
	}
	
	/**
	 * The links are matched to banners by index, so the i-th link goes with the i-th parsed entry.
	 */
	private void parseLinks(String entryString)
	{
		buttonLinks = entryString.split(entrySeparator);
	}

	@Override
	public void render(float delta)
	{
		super.render(delta);
	}

	@Override
	public void dispose()
	{
		super.dispose();
		if(background != null)
			background.dispose();
		
		if(mSkin != null)
			mSkin.dispose();
		
		//dispose loaded assets
		if(assets != null)
			assets.dispose();
		
		// Hides the stage root, removes its actors and detaches it before releasing the remaining
		// engine resources.
		if(this.getStage() != null)
		{
			this.getStage().getRoot().setVisible(false); 
			
			this.getStage().clear();
			this.getStage().getRoot().remove();
			this.disposeResources();
			System.gc();
		}
		
	}
	
	/**
	 * Loading is synchronous: finishLoading blocks until the atlas and the background are ready.
	 */
	public void loadAssets()
	{
		language = GameData.getInstance().getLanguage();
		if(language == 0)
			assets.load(buttonsPath, TextureAtlas.class);
		else
			assets.load(buttonsVnPath, TextureAtlas.class);
		
		assets.load(backgroundPath, Texture.class);
		assets.finishLoading();
	}
	
	/**
	 * Relies on language keeping the value set in loadAssets, so that the same atlas path that was
	 * loaded gets unloaded.
	 */
	public void unloadAssets()
	{
		if(language == 0)
			assets.unload(buttonsPath);
		else
			assets.unload(buttonsVnPath);
		
		assets.unload(backgroundPath);
	}
	
	public void setupBackground()
	{
		// Sets a transparent black clear color, so only the background texture shows behind the
		// stage.
		this.setBackgroundColor(0, 0, 0, 0);
		
		this.setBackground(new TextureRegion(background));
	}
	
	public void buildUi()
	{		
		// Without a controller or a network, nothing is parsed and only the title and the back
		// button appear.
		if(MainGame.getAdController() != null && MainGame.getAdController().isNetworkAvailable())
		{
			MainGame.getAdController().setEventFlag(false);
			buttonEntries = MainGame.getAdController().getEventContent();
			linkEntries = MainGame.getAdController().getEventLink();
			
			if(buttonEntries != null)
				this.parseEntries(buttonEntries);
			if(linkEntries != null)
				this.parseLinks(linkEntries);
		}
		
		layout = new Table();
		layout.top().left().pad(0*scaleY, 0*scaleX, 0*scaleY, 0*scaleX);
		layout.setPosition(0, 0);
		
		buttons = new TipBanner[buttonCount];
		
		Label.LabelStyle style= new Label.LabelStyle();
		// The font comes from the game's shared asset manager rather than this screen's own.
		// Setting the scale changes the shared font data.
		style.font = getAssetManager().get("font/tahomaViet.fnt", BitmapFont.class);
		style.font.getData().setScale(ScreenMetrics.getScale());
		
		for(int i=0;i<buttonCount;i++)
		{
			buttons[i] = new TipBanner(this, atlas, style, buttonIds[i], buttonLabels[i], buttonLinks[i], 0, 0);
			// Each banner is 1117 wide plus 52.5 padding on each side, which totals 1222 and
			// equals the scroll pane width set below.
			layout.add(buttons[i]).size(1117*scaleX, 148*scaleY).pad(20f*scaleY, 52.5f*scaleX, 20*scaleY, 52.5f*scaleX);
			layout.row();
		}
		
		// Create table UI		
		mSkin = new Skin(Gdx.files.internal("skin/uiskin.json"), new TextureAtlas("skin/uiskin.atlas"));
		
		scrollPane = new ScrollPane(layout, mSkin);
		
		scrollPane.setColor(Color.GRAY);
		// Only vertical scrolling is allowed, and overscroll bounce is off on both axes.
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setOverscroll(false, false);
		scrollPane.setSize(1222*scaleX, 460*scaleY);
		// Centres the pane horizontally: with scaleX 1 and a width of 1280, x is (1280 - 1222) / 2
		// = 29.
		scrollPane.setPosition(ScreenMetrics.width/2 - scrollPane.getWidth()/2, 80*scaleY);
		this.getStage().addActor(scrollPane);
		
		textEventButton = new ButtonActor(100,100,atlas.findRegion("text-event"), true);
		textEventButton.setSize(501*scaleX, 137*scaleY);
		textEventButton.setPosition(ScreenMetrics.width/2 - textEventButton.getWidth()/2, 580*scaleY);
		this.getStage().addActor(textEventButton);
		
		backButton = new ButtonActor(100,100,atlas.findRegion("btn-back"), true);
		backButton.setSize(190*scaleX, 102*scaleY);
		backButton.setPosition(14*scaleX,614*scaleY);
		backButton.addListener(new ClickListener()
        {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				backButton.setRegion(atlas.findRegion("btn-back"), true);
				
				if(soundSetting == 0)
					BaseScreen.clickSound.play();
				
				if(BaseScreen.soundtrack.isPlaying())
					BaseScreen.soundtrack.stop();
				
				EventScreen.this.getStage().clear();
				EventScreen.this.unloadAssets();
				Game nextScreen = new MenuScreen(EventScreen.this.getGame(), "Menu Screen");
    	    	
				nextScreen.getStage().addAction(Actions.fadeOut(0.0f));
				AlphaAction fadeOut = Actions.fadeOut(0.2f);
				AlphaAction fadeIn = Actions.fadeIn(0.2f);
				EventScreen.this.getGame().switchScreen(EventScreen.this, fadeOut, nextScreen, fadeIn, true);
        		
				return super.touchDown(event, x, y, pointer, button); 
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		this.getStage().addActor(backButton);
	}
}
