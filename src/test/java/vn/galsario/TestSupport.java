/*
 * Static helpers the mode and menu tests share for reading a running GameHost: the requests the
 * server recorded, the intents the activity started, and every actor of one class on the current
 * stage. One helper also injects a quick double key press into the game view.
 */
package vn.galsario;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import vn.galsario.host.GameHost;

/** What the tests read from a running game: requests the server got, intents started, actors on the stage. */
public class TestSupport {
	/** The values of this field in the requests of this action the server got, oldest first. */
	public static List<String> sent(GameHost host, String action, String field) {
		// Requests that lack the field are skipped rather than giving null, so the list holds only
		// values that were really sent.
		return host.server.requests().stream().filter(r -> action.equals(r.action()) && r.fields().containsKey(field))
				.map(r -> r.fields().get(field)).collect(Collectors.toList());
	}

	public static Intent lastStarted(GameHost host) {
		return host.started.get(host.started.size() - 1);
	}

	/** Presses this key twice before the next frame, as a quick double press reaches the game; then draws 2 frames. */
	public static GameHost pressTwice(GameHost host, int keyCode) {
		View view = ((AndroidGraphics) host.activity.getGraphics()).getView();
		// Both down/up pairs go straight to the view with no frame between them, so the game sees
		// two presses in one frame. Tests use this to check that a screen is left only once.
		for (int i = 0; i < 2; i++) {
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		}
		return host.frames(2);
	}

	/** Every actor of this class on the current screen's stage, depth first. */
	public static <T extends Actor> List<T> all(GameHost host, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(host.screen().getStage().getRoot(), type, found);
		return found;
	}

	/**
	 * The actor is checked before its children, so a Group of the wanted type is listed ahead of
	 * anything it contains. The recursion goes into every nested Group.
	 */
	private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> into) {
		if (type.isInstance(actor))
			into.add(type.cast(actor));
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				collect(child, type, into);
	}
}
