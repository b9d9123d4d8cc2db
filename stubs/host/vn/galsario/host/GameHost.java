// The start's host: runs AndroidLauncher whole under Robolectric with the device stand-ins and the game-server
// stand-in, drives libGDX's GL thread frame by frame, plays touches and keys, and reports what a person would see.
package vn.galsario.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.engine.actor.BaseActor;
import com.game.engine.app.BaseGame;
import com.game.engine.screen.Game;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import vn.galsario.game.MainGame;
import vn.galsario.game.config.GameState;
import vn.galsario.game.controller.AdController;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.rushrunning.AndroidLauncher;
import vn.galsario.rushrunning.AppConfig;
import vn.galsario.rushrunning.OpenUrl;

public class GameHost {
	public static final int WIDTH = 1280, HEIGHT = 720;
	private static final long FRAME_NANOS = 1_000_000_000L / 60;

	public final GameServer server;
	public final List<Intent> started = new ArrayList<>();
	/** Each started intent as Intent.toUri writes it; OpenUrl's with the address it opens (AppConfig's base URL at its start). */
	private final List<String> startedUris = new ArrayList<>();
	public ActivityController<AndroidLauncher> controller;
	public AndroidLauncher activity;
	private AndroidGraphics graphics;
	private final GL10 gl = ShadowGLES20.gl10();

	public GameHost(String eventContent, String eventLink) throws IOException {
		server = new GameServer(eventContent, eventLink).start();
		AppConfig.API_URL = server.apiUrl();
		AppConfig.HIGHSCORE_URL = server.highScoreUrl();
	}

	/** Starts the app as Android would, then lets libGDX create the game and draw its first frame. */
	public GameHost launch() {
		resetStatics();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		frames(1);
		// a device's frames take real time: let the fonts finish loading before the splash's second is up
		AssetManager assets = ((BaseGame) Gdx.app.getApplicationListener()).getAssets().getManager();
		while (!assets.update())
			sleep(5);
		return this;
	}

	/** Statics outlive an activity in one process: start as a fresh process would. */
	private static void resetStatics() {
		try {
			Field instance = GameData.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		GameState.runCount = 0;
		GameState.gameOverCount = 0;
	}

	/** Draws n frames of 1/60 s each; the UI thread runs its queue after each. */
	public GameHost frames(int n) {
		for (int i = 0; i < n; i++) {
			setField(graphics, "lastFrameTime", System.nanoTime() - FRAME_NANOS);
			graphics.onDrawFrame(gl);
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent;
			while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
				started.add(intent);
				startedUris.add(intent.toUri(0)
						+ (intent.filterEquals(new Intent(activity, OpenUrl.class)) ? " opens " + AppConfig.getBaseUrl() : ""));
			}
		}
		return this;
	}

	/** Draws frames until done holds, at most max of them; returns how many it drew. */
	public int framesUntil(BooleanSupplier done, int max) {
		int n = 0;
		for (; !done.getAsBoolean(); n++) {
			if (n == max)
				throw new AssertionError("not so after " + max + " frames:\n" + describe());
			frames(1);
		}
		return n;
	}

	/** From now on records the name of every platform call the game makes, each passed on to the launcher. */
	public List<String> recordPlatformCalls() {
		List<String> calls = new ArrayList<>();
		AdController launcher = MainGame.getAdController();
		Object recorder = Proxy.newProxyInstance(AdController.class.getClassLoader(),
				new Class<?>[] { AdController.class }, (proxy, method, args) -> {
					calls.add(method.getName());
					try {
						return method.invoke(launcher, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
		try {
			Field field = MainGame.class.getDeclaredField("adController");
			field.setAccessible(true);
			field.set(null, recorder);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return calls;
	}

	/** Waits for the server's answers to reach the game (they come on libGDX's network threads). */
	public GameHost settle() {
		for (int i = 0; i < 50; i++) {
			sleep(20);
			frames(1);
		}
		return this;
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** A finger down and up at x, y in screen pixels (origin top left). */
	public GameHost tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		return frames(2);
	}

	public GameHost touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
		return this;
	}

	/** Taps the middle of the topmost visible actor that shows this region (or label text). */
	public GameHost tap(String name) {
		Vector2 centre = centreOf(name);
		return tap(centre.x, centre.y);
	}

	/** The middle, in screen pixels, of the topmost visible actor that shows this region (or label text). */
	public Vector2 centreOf(String name) {
		Actor actor = find(name);
		if (actor == null)
			throw new AssertionError("nothing named " + name + " on screen:\n" + describe());
		Vector2 centre = actor.localToStageCoordinates(
				new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		return screen().getStage().stageToScreenCoordinates(centre);
	}

	public GameHost key(int keyCode) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		return frames(2);
	}

	public GameHost back() {
		return key(KeyEvent.KEYCODE_BACK);
	}

	public GameHost escape() {
		return key(KeyEvent.KEYCODE_ESCAPE);
	}

	private View view() {
		return graphics.getView();
	}

	/** The screen the game shows now. */
	public Game screen() {
		return (Game) getField(Gdx.app.getApplicationListener(), BaseGame.class, "current");
	}

	public Actor find(String name) {
		List<Actor> found = new ArrayList<>();
		collect(screen().getStage().getRoot(), found);
		for (int i = found.size() - 1; i >= 0; i--)
			if (name.equals(nameOf(found.get(i))))
				return found.get(i);
		return null;
	}

	private static void collect(Actor actor, List<Actor> into) {
		if (!actor.isVisible())
			return;
		into.add(actor);
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				collect(child, into);
	}

	/** The atlas region an actor draws now, or a label's text. */
	public static String nameOf(Actor actor) {
		if (actor instanceof Label)
			return ((Label) actor).getText().toString();
		Object shown = shown(actor);
		if (shown instanceof AtlasRegion)
			return ((AtlasRegion) shown).name;
		return shown instanceof TextureRegion ? "texture" : null;
	}

	/** The texture region an actor draws now, if any. */
	private static Object shown(Actor actor) {
		if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable)
			return ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
		if (!(actor instanceof BaseActor))
			return null;
		Object animation = getField(actor, BaseActor.class, "animation");
		boolean animated = (Boolean) getField(actor, BaseActor.class, "animationActive");
		return animated && animation != null
				? ((Animation<?>) animation).getKeyFrames()[0]
				: getField(actor, BaseActor.class, "region");
	}

	/** The image file an actor draws from, after a space, or nothing. */
	private static String fileOf(Actor actor) {
		Object shown = shown(actor);
		TextureData data = shown instanceof TextureRegion ? ((TextureRegion) shown).getTexture().getTextureData() : null;
		return data instanceof FileTextureData ? " " + ((FileTextureData) data).getFileHandle().path() : "";
	}

	private static boolean playing(Music music) {
		return music != null && music.isPlaying();
	}

	/** What a person would see, and what left the app. */
	public String describe() {
		StringBuilder out = new StringBuilder("screen: " + screen().getClass().getSimpleName() + "\n");
		List<Actor> actors = new ArrayList<>();
		collect(screen().getStage().getRoot(), actors);
		for (Actor actor : actors) {
			String name = nameOf(actor);
			if (name == null)
				continue;
			Vector2 at = actor.localToStageCoordinates(new Vector2());
			out.append(String.format("  %s '%s' at %.0f,%.0f size %.0fx%.0f%s%n", actor.getClass().getSimpleName(),
					name, at.x, at.y, actor.getWidth(), actor.getHeight(), fileOf(actor)));
		}
		String music = (playing(BaseScreen.soundtrack) ? " soundtrack" : "") + (playing(BaseScreen.haloMusic) ? " halo" : "");
		out.append("  music:").append(music.isEmpty() ? " none" : music).append('\n');
		for (String intent : startedUris)
			out.append("  started: ").append(intent).append('\n');
		for (GameServer.Request request : server.requests())
			out.append("  server got: ").append(request.action()).append(' ').append(request.fields()).append('\n');
		return out.toString();
	}

	static Object getField(Object target, Class<?> owner, String name) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setField(Object target, String name, Object value) {
		try {
			Class<?> owner = target.getClass();
			while (true)
				try {
					Field field = owner.getDeclaredField(name);
					field.setAccessible(true);
					field.set(target, value);
					return;
				} catch (NoSuchFieldException e) {
					owner = owner.getSuperclass();
				}
		} catch (ReflectiveOperationException | NullPointerException e) {
			throw new IllegalStateException(e);
		}
	}
}
