/*
 * Acts as the game's asset loader on the engine's AssetLoader. loadAll runs preload, loadFonts,
 * loadLevels, loadSounds and postload in that order, and preload, loadLevels and postload are
 * empty hooks. Fonts are only queued on the engine's manager, while the four audio clips are
 * created at once and kept in static fields so any class can play them. disposeAudio frees those
 * clips, so it must run only after loadSounds.
 */
package vn.galsario.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.game.engine.assets.AssetLoader;

public class BaseScreen extends AssetLoader {
	
	public static Music soundtrack;
	public static Music haloMusic;
	public static Sound clickSound;
	public static Sound jumpSound;
	private static BaseScreen instance;

	public BaseScreen() {
	}

	@Override
	public void error(AssetDescriptor asset, Throwable throwable) {
	}


	public void loadAll() {
		preload();
		loadFonts();
		loadLevels();
		loadSounds();
		postload();
	}

	public void preload() {
		
	}

	public void postload() {
		
	}
	public void loadFonts() {
		getManager().load("font/JANDAMANATEESOLID50.fnt", BitmapFont.class);
		getManager().load("font/JANDAMANATEESOLID35.fnt", BitmapFont.class);
		getManager().load("font/tahomaViet.fnt", BitmapFont.class);
	}

	public void loadLevels() {

	}
	public void loadSounds() {
		soundtrack = Gdx.audio.newMusic(Gdx.files.internal("sounds/soundtrack.mp3"));
		clickSound = Gdx.audio.newSound(Gdx.files.internal("sounds/click.wav"));
		jumpSound = Gdx.audio.newSound(Gdx.files.internal("sounds/jump.wav"));
		haloMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/halo.mp3"));
	}


	
	public void disposeAudio() {
		clickSound.dispose();
		jumpSound.dispose();
		soundtrack.dispose();
		haloMusic.dispose();
		instance = null;
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
	}

}
