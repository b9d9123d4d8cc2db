/*
 * Shows a splash image for at least one second while the game's shared asset manager finishes
 * loading, then fades to the menu. The constructor asks the ad controller for money and high score
 * when online, resets the run count, and on the first start sets language 1 and a start count of
 * 1. show loads the texture and sets the duration. render polls loading every frame and then
 * switches once to a MenuScreen, copying the controller's money into the saved coins.
 */
package vn.galsario.runner;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.game.engine.app.BaseGame;
import com.game.engine.screen.Game;
import com.game.engine.util.TextureHelper;

import vn.galsario.game.MainGame;
import vn.galsario.game.data.GameData;
import vn.galsario.game.config.GameState;

public class SplashScreen extends Game
{	
	private Texture splashTexture;
	
	private boolean transitionStarted = false;
	
	public SplashScreen(BaseGame parentApp, String screenName)
	{
		super(parentApp, screenName);
		
		if(MainGame.getAdController() != null && MainGame.getAdController().isNetworkAvailable())
		{
			MainGame.getAdController().loadMoney();
			MainGame.getAdController().loadHighScore();
		}
		
		GameState.runCount = 0;
		
		// A start count of 0 marks the first launch; setting it to 1 keeps the language default
		// from being applied again.
		if(GameData.getInstance().getStartCount() == 0)
		{
			GameData.getInstance().setLanguage(1);
			GameData.getInstance().setStartCount(1);
		}
	}
	
	@Override
	public void show()
	{
		this.setBackgroundColor(1, 1, 1, 1);
		
		//Load background texture
		splashTexture = TextureHelper.loadTexture("splashscreen.png", TextureHelper.Filter.Linear_Linear);
		
		this.setBackground(new TextureRegion(splashTexture));
		
		this.setDuration(1f);
	}

	@Override
	public void render(float delta)
	{
		super.render(delta);
					
		// update advances loading by one step per call and returns true once everything is loaded.
		// Both that and the one-second duration must hold.
		if (getGame().getAssets().getManager().update() == true && this.getElapsedTime() > getDuration()) 
		{
			// The flag makes later frames that still meet the condition create no further
			// MenuScreen.
			if(!transitionStarted)
			{
				Game nextScreen = new MenuScreen(getGame(), "Menu Game Screen");
				if(MainGame.getAdController() != null && MainGame.getAdController().isNetworkAvailable())
				{
					int money = MainGame.getAdController().getMoney();
					// This replaces the stored coin count with the controller's value.
					GameData.getInstance().setCoins(money);
				}
				 
				// The menu starts invisible; this screen fades out over 1 second, and the menu
				// fades in over 0.5 seconds.
				nextScreen.getStage().addAction(Actions.fadeOut(0.0f));
				AlphaAction fadeOut = Actions.fadeOut(1.0f);
				AlphaAction fadeIn = Actions.fadeIn(0.5f);
				getGame().switchScreen(this, fadeOut, nextScreen, fadeIn, true);
				transitionStarted = true;
			}
		}
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		// splashTexture is assigned only in show(), which must have run before this.
		splashTexture.dispose();
		if(this.getStage() != null)
		{
			this.getStage().getRoot().setVisible(false);
			this.getStage().clear();
			this.getStage().getRoot().remove();
			disposeResources();
			System.gc();
		}
	}
}
