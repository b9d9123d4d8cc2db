// Stand-in replacement of the game's missing framework, written from the game's callers.
package com.game.engine.app;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.engine.assets.AssetLoader;
import com.game.engine.screen.Game;

/**
 * The application: runs the three start hooks, holds the shared AssetLoader and the current
 * screen, and hands every frame to that screen.
 */
public abstract class BaseGame implements ApplicationListener {
	private AssetLoader assets;
	private Game current;

	// a switch whose out-action has ended, applied at the start of the next render
	private Game switchFrom;
	private Game switchTo;
	private Action switchIn;
	private boolean switchDispose;

	@Override
	public void create() {
		setupScreen();
		loadAssets();
		showFirstScreen();
	}

	/** Sets up ScreenMetrics and settings; every screen reads ScreenMetrics when built. */
	public abstract void setupScreen();

	/** Creates the AssetLoader and queues the shared assets. */
	public abstract void loadAssets();

	/** Installs the first screen with setScreen. */
	public abstract void showFirstScreen();

	public void setAssets(AssetLoader assets) {
		this.assets = assets;
	}

	public AssetLoader getAssets() {
		return assets;
	}

	/** Hides the current screen and shows the given one. Input is left to the screens. */
	public void setScreen(Game screen) {
		if (current != null)
			current.hide();
		current = screen;
		if (current != null) {
			current.show();
			current.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}

	/**
	 * Runs out on from's stage; once it ends, makes to current, runs in on to's stage and, if
	 * dispose is set, disposes from. The swap happens at the start of the next frame, outside
	 * Stage.act.
	 */
	public void switchScreen(final Game from, Action out, final Game to, final Action in,
			final boolean dispose) {
		Stage stage = from == null ? null : from.getStage();
		Runnable swap = new Runnable() {
			@Override
			public void run() {
				switchFrom = from;
				switchTo = to;
				switchIn = in;
				switchDispose = dispose;
			}
		};
		if (stage == null)
			swap.run();
		else
			stage.addAction(Actions.sequence(out, Actions.run(swap)));
	}

	private void applySwitch() {
		Game from = switchFrom;
		Game to = switchTo;
		Action in = switchIn;
		boolean dispose = switchDispose;
		switchFrom = null;
		switchTo = null;
		switchIn = null;
		setScreen(to);
		if (in != null && to.getStage() != null)
			to.getStage().addAction(in);
		if (dispose && from != null)
			from.dispose();
	}

	@Override
	public void render() {
		if (switchTo != null)
			applySwitch();
		if (current != null)
			current.render(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void resize(int width, int height) {
		if (current != null)
			current.resize(width, height);
	}

	@Override
	public void pause() {
		if (current != null)
			current.pause();
	}

	@Override
	public void resume() {
		if (current != null)
			current.resume();
	}

	/** Disposes the current screen; the AssetLoader's manager is left to the subclass. */
	@Override
	public void dispose() {
		if (current != null)
			current.dispose();
	}
}
