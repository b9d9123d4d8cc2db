/*
 * Two mutable static counters that the program shares, both starting at zero.
 */
package vn.galsario.game.config;

public class GameState {
	public static int gameOverCount = 0;
	public static int runCount = 0;
}
