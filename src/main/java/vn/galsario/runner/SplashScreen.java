package vn.galsario.runner;

import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.m;

import vn.galsario.game.MainGame;
import vn.galsario.game.data.GameData;
import vn.galsario.game.config.GameState;

public class SplashScreen extends com.a.a.h.b
{	
	private m splashTexture;
	
	private boolean transitionStarted = false;
	
	public SplashScreen(com.a.a.c.a parentApp, String screenName)
	{
		super(parentApp, screenName);
		
		if(MainGame.getPlatform() != null && MainGame.getPlatform().isAvailable())
		{
			MainGame.getPlatform().initialize();
			MainGame.getPlatform().refresh();
		}
		
		// Reset every time the splash screen is created.
		GameState.runCount = 0;
		
		// Only on the first start: language 1 selects the Vn button atlas in EventScreen, and
		// setting the count to 1 keeps this from running again.
		if(GameData.getInstance().getStartCount() == 0)
		{
			GameData.getInstance().setLanguage(1);
			GameData.getInstance().setStartCount(1);
		}
	}
	
	@Override
	public void a()
	{
		this.a(1, 1, 1, 1);
		
		//Load background texture
		splashTexture = com.a.a.j.b.a("splashscreen.png", com.a.a.j.b.a.Linear_Linear);
		
		this.a(new n(splashTexture));
		
		this.b((float)1);
	}

	@Override
	public void a(float delta)
	{
		super.a(delta);
					
		if (f().f().a().a() == true && this.h() > m()) 
		{
			// The condition stays true on later frames, so this flag starts the transition only
			// once.
			if(!transitionStarted)
			{
				com.a.a.h.a nextScreen = new MenuScreen(f(), "Menu Game Screen");
				if(MainGame.getPlatform() != null && MainGame.getPlatform().isAvailable())
				{
					int levelNumber = MainGame.getPlatform().getLevelNumber();
					GameData.getInstance().setLevelNumber(levelNumber);
				}
				 
				nextScreen.i().a(com.badlogic.gdx.f.a.a.a.c(0.0f));
				com.badlogic.gdx.f.a.a.b fadeOut = com.badlogic.gdx.f.a.a.a.c(1.0f);
				com.badlogic.gdx.f.a.a.b fadeIn = com.badlogic.gdx.f.a.a.a.d(0.5f);
				f().a(this, fadeOut, nextScreen, fadeIn, true);
				transitionStarted = true;
			}
		}
	}
	
	@Override
	public void l()
	{
		super.l();
		// splashTexture is assigned only in a(), which must have run before this.
		splashTexture.c();
		if(this.i() != null)
		{
			this.i().i().a(false);
			this.i().d();
			this.i().i().a();
			j();
			System.gc();
		}
	}
}
