// Stand-in replacement of the game's missing framework, written from the game's callers.
package com.game.engine.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public final class Debug {
	private Debug() {
	}

	/** Turns libGDX debug logging on, or back to the default info level. */
	public static void setEnabled(boolean enabled) {
		Gdx.app.setLogLevel(enabled ? Application.LOG_DEBUG : Application.LOG_INFO);
	}
}
