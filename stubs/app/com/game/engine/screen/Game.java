// Stand-in replacement of the game's missing framework, written from the game's callers.
package com.game.engine.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.game.engine.app.BaseGame;
import com.game.engine.util.ScreenMetrics;

/**
 * A screen with its own Stage in ScreenMetrics units, a clear colour, an optional full-screen
 * background and the time rendered so far.
 */
public class Game implements Screen {
	private final BaseGame game;
	private Stage stage;
	private final Color clearColor = new Color(0f, 0f, 0f, 1f);
	private TextureRegion background;
	private float elapsedTime;
	private float duration;

	public Game(BaseGame game, String name) {
		this.game = game;
		stage = new Stage(new StretchViewport(ScreenMetrics.width, ScreenMetrics.height));
	}

	public BaseGame getGame() {
		return game;
	}

	/** Null once disposeResources has run. */
	public Stage getStage() {
		return stage;
	}

	public AssetManager getAssetManager() {
		return game.getAssets().getManager();
	}

	public void setBackgroundColor(float r, float g, float b, float a) {
		clearColor.set(r, g, b, a);
	}

	/** Drawn stretched over the screen under the stage; the caller owns its texture. */
	public void setBackground(TextureRegion region) {
		background = region;
	}

	/** Seconds rendered since the screen was built. */
	public float getElapsedTime() {
		return elapsedTime;
	}

	/** The splash screen's minimum time on screen, in seconds. */
	public void setDuration(float seconds) {
		duration = seconds;
	}

	public float getDuration() {
		return duration;
	}

	@Override
	public void render(float delta) {
		elapsedTime += delta;
		Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (stage == null)
			return;
		if (background != null) {
			Batch batch = stage.getBatch();
			stage.getViewport().apply();
			batch.setProjectionMatrix(stage.getCamera().combined);
			batch.begin();
			// fades with the stage's root during a switch
			batch.setColor(1f, 1f, 1f, stage.getRoot().getColor().a);
			batch.draw(background, 0f, 0f, ScreenMetrics.width, ScreenMetrics.height);
			batch.setColor(Color.WHITE);
			batch.end();
		}
		stage.act(delta);
		if (stage != null)
			stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		if (stage != null)
			stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/** Leaves the stage usable: overrides still clear it and then call disposeResources. */
	@Override
	public void dispose() {
		background = null;
	}

	/** Disposes the stage; safe to call more than once. */
	public void disposeResources() {
		if (stage != null) {
			stage.dispose();
			stage = null;
		}
		background = null;
	}
}
