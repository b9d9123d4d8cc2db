package vn.galsario.runner;

import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.j;
import com.badlogic.gdx.k;

import vn.galsario.game.MainGame;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.sprite.TipBanner;

public class EventScreen extends com.a.a.h.a
{
	/**
	 * Scale factors are read once, when the screen is created; the layout numbers below are
	 * multiplied by them, so 1117 at a scaleX of 0.5 becomes 558.5.
	 */
	private float scaleX = com.a.a.i.a.b(), scaleY = com.a.a.i.a.c();
	
	private String backgroundPath = "event/eventbg.png"; 
	private String buttonsPath = "event/buttonsevent.txt", buttonsVnPath = "event/buttonseventvn.txt";
	private String entrySeparator = "#", pairSeparator = "-";
	
	com.badlogic.gdx.a.e assets = new com.badlogic.gdx.a.e();
	
	private com.a.a.g.c.a textEventButton, backButton;
	private TipBanner buttons[];
	
	private int buttonCount, mode, startCount, language;
	private String buttonIds[], buttonLabels[], buttonTextParts[], entries[], buttonEntries, buttonTexts;
	
	private com.badlogic.gdx.f.a.b.d ui;
	private com.badlogic.gdx.f.a.b.f layout;
	
	//button texture atlas
	private m atlas;
	private com.badlogic.gdx.graphics.m background;
	
	private boolean canExit;
	
	public EventScreen(com.a.a.c.a parentApp, String screenName)
	{
		super(parentApp, screenName);
		
		this.a(1, 1, 1, 1);
		
		this.loadAssets();
		
		canExit = true;
		
		// loadAssets has just set language, so this picks the same atlas path it queued: 0 means
		// buttonsPath, any other value the Vn path.
		if(language == 0)
			atlas = assets.a(buttonsPath, com.badlogic.gdx.graphics.g2d.m.class);
		else
			atlas = assets.a(buttonsVnPath, com.badlogic.gdx.graphics.g2d.m.class);
		background = assets.a(backgroundPath, com.badlogic.gdx.graphics.m.class);
		// Initialize parameters
		buttonCount = 0;		
		
		// mode holds the sound setting; the click sound on both exit paths plays only when it is
		// 0.
		mode = GameData.getInstance().getSound();
		
		// startCount holds the music setting here, and 0 is the value that starts the music.
		startCount = GameData.getInstance().getMusic();
		if(startCount == 0)
		{
			BaseScreen.MusicPlayer.a(true);
			BaseScreen.MusicPlayer.a();
		}
		
		this.setupBackground(); //Setup background
		this.buildUi();
		
		j exitListener = new j()
		{
			@Override
			public boolean a(int keyCode)
			{
				// 131 is the escape key, 4 the back key
				if ((keyCode == 131) || (keyCode == 4 && EventScreen.this.h() > 0.5f && canExit)) 
		        {
					// Cleared before the transition so a repeated back press cannot start a second
					// one; the escape branch does not check it.
					canExit = false;
					if(mode == 0)
						BaseScreen.SoundPlayer2.a();
					
					if(BaseScreen.MusicPlayer.d())
						BaseScreen.MusicPlayer.b();
					
					EventScreen.this.i().d();
					// unloadAssets uses the language read in loadAssets, so it releases the same
					// atlas path that was loaded.
					EventScreen.this.unloadAssets();
					com.a.a.h.a nextScreen = new MenuScreen(EventScreen.this.f(), "Menu Screen");
	    	    	
					nextScreen.i().a(com.badlogic.gdx.f.a.a.a.c(0.0f));
					com.badlogic.gdx.f.a.a.b fadeOut = com.badlogic.gdx.f.a.a.a.c(0.2f);
					com.badlogic.gdx.f.a.a.b fadeIn = com.badlogic.gdx.f.a.a.a.d(0.2f);
					EventScreen.this.f().a(EventScreen.this, fadeOut, nextScreen, fadeIn, true);
		        }

		        return false;
			}
		};
		
		k inputMultiplexer = new k(this.i(), exitListener);
		com.badlogic.gdx.g.d.a(inputMultiplexer);
		com.badlogic.gdx.g.d.a(true);
	}

	/**
	 * Splits "a-b#c-d" into ids {a, c} and labels {b, d} with buttonCount 2. Every entry must
	 * contain a "-", or reading index 1 throws; text after a second "-" is dropped, so "a-b-c"
	 * gives label b.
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
	 * buildUi reads one part per button by index, so this must yield at least buttonCount parts.
	 */
	private void parseTexts(String entryString)
	{
		buttonTextParts = entryString.split(entrySeparator);
	}

	@Override
	public void a(float delta)
	{
		super.a(delta);
	}

	@Override
	public void l()
	{
		super.l();
		if(background != null)
			background.c();
		
		//dispose loaded assets
		if(assets != null)
			assets.c();
		
		if(this.i() != null)
		{
			this.i().i().a(false); 
			
			this.i().d();
			this.i().i().a();
			this.j();
			System.gc();
		}
		
	}
	
	public void loadAssets()
	{
		language = GameData.getInstance().getLanguage();
		if(language == 0)
			assets.b(buttonsPath, com.badlogic.gdx.graphics.g2d.m.class);
		else
			assets.b(buttonsVnPath, com.badlogic.gdx.graphics.g2d.m.class);
		
		assets.b(backgroundPath, com.badlogic.gdx.graphics.m.class);
		assets.b();
	}
	
	public void unloadAssets()
	{
		if(language == 0)
			assets.b(buttonsPath);
		else
			assets.b(buttonsVnPath);
		
		assets.b(backgroundPath);
	}
	
	public void setupBackground()
	{
		this.a(0, 0, 0, 0);
		
		this.a(new n(background));
	}
	
	public void buildUi()
	{		
		if(MainGame.getPlatform() != null && MainGame.getPlatform().isAvailable())
		{
			MainGame.getPlatform().setEventFlag(false);
			buttonEntries = MainGame.getPlatform().getEventEntries();
			buttonTexts = MainGame.getPlatform().getEventTexts();
			
			if(buttonEntries != null)
				this.parseEntries(buttonEntries);
			if(buttonTexts != null)
				this.parseTexts(buttonTexts);
		}
		
		layout = new com.badlogic.gdx.f.a.b.f();
		layout.F().G().d(0*scaleY, 0*scaleX, 0*scaleY, 0*scaleX);
		layout.a(0, 0);
		
		// If the platform is unavailable or gave no entries, buttonCount stays 0 and no buttons
		// are built.
		buttons = new TipBanner[buttonCount];
		
		com.badlogic.gdx.f.a.b.c.a style= new com.badlogic.gdx.f.a.b.c.a();
		style.a = k().a("font/tahomaViet.fnt", com.badlogic.gdx.graphics.g2d.c.class);
		style.a.i().a(com.a.a.i.a.a());
		
		for(int i=0;i<buttonCount;i++)
		{
			buttons[i] = new TipBanner(this, atlas, style, buttonIds[i], buttonLabels[i], buttonTextParts[i], 0, 0);
			layout.d(buttons[i]).a(1117*scaleX, 148*scaleY).a(20f*scaleY, 52.5f*scaleX, 20*scaleY, 52.5f*scaleX);
			layout.E();
		}
		
		// Create table UI		
		com.badlogic.gdx.f.a.b.e mSkin = new com.badlogic.gdx.f.a.b.e(com.badlogic.gdx.g.e.b("skin/uiskin.json"), new m("skin/uiskin.atlas"));
		
		ui = new com.badlogic.gdx.f.a.b.d(layout, mSkin);
		
		ui.a(com.badlogic.gdx.graphics.b.c);
		ui.b(true, false);
		ui.c(false, false);
		ui.b(1222*scaleX, 460*scaleY);
		ui.a(com.a.a.i.a.b/2 - ui.k()/2, 80*scaleY);
		this.i().b(ui);
		
		textEventButton = new com.a.a.g.c.a(100,100,atlas.a("text-event"), true);
		textEventButton.b(501*scaleX, 137*scaleY);
		textEventButton.a(com.a.a.i.a.b/2 - textEventButton.k()/2, 580*scaleY);
		this.i().b(textEventButton);
		
		backButton = new com.a.a.g.c.a(100,100,atlas.a("btn-back"), true);
		backButton.b(190*scaleX, 102*scaleY);
		backButton.a(14*scaleX,614*scaleY);
		backButton.a(new com.badlogic.gdx.f.a.c.c()
        {
			@Override
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button)
			{
				backButton.a(atlas.a("btn-back"), true);
				
				if(mode == 0)
					BaseScreen.SoundPlayer2.a();
				
				if(BaseScreen.MusicPlayer.d())
					BaseScreen.MusicPlayer.b();
				
				EventScreen.this.i().d();
				// Same exit sequence as the key listener; keep the two in step.
				EventScreen.this.unloadAssets();
				com.a.a.h.a nextScreen = new MenuScreen(EventScreen.this.f(), "Menu Screen");
    	    	
				nextScreen.i().a(com.badlogic.gdx.f.a.a.a.c(0.0f));
				com.badlogic.gdx.f.a.a.b fadeOut = com.badlogic.gdx.f.a.a.a.c(0.2f);
				com.badlogic.gdx.f.a.a.b fadeIn = com.badlogic.gdx.f.a.a.a.d(0.2f);
				EventScreen.this.f().a(EventScreen.this, fadeOut, nextScreen, fadeIn, true);
        		
				return super.a(event, x, y, pointer, button); 
			}
			
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button)
			{
				super.b(event, x, y, pointer, button);
			}
		});
		
		this.i().b(backButton);
	}
}
