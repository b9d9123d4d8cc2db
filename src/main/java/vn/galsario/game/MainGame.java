/*
 * Starts the game on the engine's BaseGame. setupScreen sets the screen metrics against a 1280x720
 * landscape design and seeds default settings when none are configured. loadAssets builds the
 * BaseScreen asset loader, queues its assets and hands it to the engine, and showFirstScreen opens
 * the SplashScreen. The AdController given to the constructor sits in a static field that any
 * class reads through getAdController; the no-argument constructor leaves it null.
 */
package vn.galsario.game;

import com.badlogic.gdx.Gdx;
import com.game.engine.app.BaseGame;
import com.game.engine.config.Settings;
import com.game.engine.util.Debug;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.controller.AdController;
import vn.galsario.runner.SplashScreen;
import vn.galsario.game.screen.BaseScreen;

public class MainGame extends BaseGame {
	private BaseScreen assetLoader;

	static AdController adController;

	public MainGame() {
	}

	public MainGame(AdController adController) {
		MainGame.adController = adController;
	}

	public static AdController getAdController() {
		return adController;
	}

	@Override
	public void create() {
		super.create();
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void dispose() {
		super.dispose();
		if (getAssetLoader().getManager() != null)
			getAssetLoader().getManager().dispose();
		assetLoader.disposeAudio();
		assetLoader = null;
		setAssets(null);
	}

	@Override
	public void setupScreen() {
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();

		// the layout is always computed for landscape
		if (w < h) {
			// In portrait the two sides are swapped so the larger one always comes first, e.g. a
			// 720x1280 display becomes setup(1280, 720, 1280, 720, ...).
			ScreenMetrics.setup(h, w, h, w, 1280, 720);
		} else
			ScreenMetrics.setup(w, h, w, h, 1280, 720);
		
		Debug.setEnabled(false);
		if(!Settings.isConfigured()){
			Settings.setSound(true);
			Settings.setMusic(true);
			Settings.setVibration(true);
			Settings.setEffects(true);
		}
	}

	@Override
	public void loadAssets() {
		assetLoader = new BaseScreen();
		assetLoader.loadAll();
		setAssets(assetLoader);
	}

	@Override
	public void showFirstScreen() {
		setScreen(new SplashScreen(this, "Loading Screen"));

	}

	public BaseScreen getAssetLoader() {
		return assetLoader;
	}

}
