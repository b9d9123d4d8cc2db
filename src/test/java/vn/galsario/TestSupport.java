package vn.galsario;

import android.content.Intent;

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
		return host.server.requests().stream().filter(r -> action.equals(r.action()) && r.fields().containsKey(field))
				.map(r -> r.fields().get(field)).collect(Collectors.toList());
	}

	public static Intent lastStarted(GameHost host) {
		return host.started.get(host.started.size() - 1);
	}

	/** Every actor of this class on the current screen's stage, depth first. */
	public static <T extends Actor> List<T> all(GameHost host, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(host.screen().getStage().getRoot(), type, found);
		return found;
	}

	private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> into) {
		if (type.isInstance(actor))
			into.add(type.cast(actor));
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				collect(child, type, into);
	}
}
