// Stand-in replacement of the game's missing framework, written from the game's callers.
package com.game.engine.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;

/**
 * Owns the shared AssetManager and hears its load errors. The owner disposes the manager.
 */
public class AssetLoader implements AssetErrorListener {
	private final AssetManager manager = new AssetManager();

	public AssetLoader() {
		manager.setErrorListener(this);
	}

	public AssetManager getManager() {
		return manager;
	}

	@Override
	public void error(AssetDescriptor asset, Throwable throwable) {
		Gdx.app.error("AssetLoader", "Couldn't load " + asset, throwable);
	}
}
