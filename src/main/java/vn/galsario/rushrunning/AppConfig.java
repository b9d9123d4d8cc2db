/*
 * Static settings shared across the app: the preferences file and key that hold the device ID, the
 * game ID and secret key used in request checksums, the server endpoints, the expected signature
 * hash, and the URL that OpenUrl loads.
 */
package vn.galsario.rushrunning;

/**
 * Config cho app 
 *
 */
public class AppConfig {
	// Shared Preferences
	public static String PREFS_NAME = "datagame";
	// Key luu device ID
	public static String DEVICE_ID_KEY = "diviceid";
	// ID cua game de gui toi server
	public static String GAME_ID = "YOUR_GAME_ID";
	public static String SECRET_KEY = "YOUR_SECRET_KEY";
	// Domain de gui API toi
	public static String API_URL = "http://game.example/api.php";
	public static String HIGHSCORE_URL = "http://game.example/highscores.php";
	public static String SIGNATURE_HASH = "q/uxxOvCT6PSXbtABKwridNEdso=";
	
	// URL mo trong OpenUrl
	private static String baseUrl = "";
	
	/**
	 * When nothing has been set it falls back to the site root, and it keeps that value for later
	 * calls.
	 */
	public static String getBaseUrl() {
		if (baseUrl.isEmpty())
			baseUrl = "http://game.example";
		return baseUrl;
	}
	
	public static void setBaseUrl(final String baseUrl) {
		AppConfig.baseUrl = baseUrl;
	}
}
