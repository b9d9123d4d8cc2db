// Stand-in replacement of the game's missing framework, written from the game's callers.
package com.game.engine.config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Sound, music, vibration and effects switches kept in libGDX Preferences. Setting any of them
 * marks the settings as configured.
 */
public final class Settings {
	private static final String PREFS = "Settings";
	private static final String CONFIGURED = "configured";

	private Settings() {
	}

	public static boolean isConfigured() {
		return Gdx.app.getPreferences(PREFS).getBoolean(CONFIGURED, false);
	}

	public static void setSound(boolean on) {
		put("sound", on);
	}

	public static void setMusic(boolean on) {
		put("music", on);
	}

	public static void setVibration(boolean on) {
		put("vibration", on);
	}

	public static void setEffects(boolean on) {
		put("effects", on);
	}

	private static void put(String key, boolean value) {
		Preferences prefs = Gdx.app.getPreferences(PREFS);
		prefs.putBoolean(key, value);
		prefs.putBoolean(CONFIGURED, true);
		prefs.flush();
	}
}
