/*
 * Holds the game's tuning values as public static fields: sprite sizes, positions, durations,
 * speeds, tree sizes and an item catalogue of prices, names and file names. None of the fields is
 * final, so any class can change a value at run time, and every reader of that field sees the
 * change. Code that reads these values scales them itself; RunnerScreen3, for example, multiplies
 * scrollSpeed and the ground tile size by the screen scale factors. The three item arrays are
 * indexed alike, by category and then by item.
 */
package vn.galsario.game.config;

/**
 * Only static fields are declared, so the class works as one shared store.
 */
public class GameConfig {

	/**
	 * Each pair is a width and height for one runner animation. Fall, jump, roll and run each get
	 * their own size.
	 */
	public static float FALL_WIDTH = 100f, FALL_HEIGHT = 107f;

	public static float JUMP_WIDTH = 66f, JUMP_HEIGHT = 110f;

	public static float ROLL_WIDTH = 88F;

	public static float ROLL_HEIGHT = 88f, RUN_WIDTH = 95f;

	public static float RUN_HEIGHT = 101f;

	public static float PLAYER_X = 200;

	public static float GROUND_Y = 255;

	public static float FRAME_DURATION = 0.1f;

	public static float JUMP_DURATION = 0.3f;

	/**
	 * Negative, like scrollSpeed.
	 */
	public static float FALL_SPEED = -480F;

	// Width of a ground tile
	public static float groundTileWidth = 1400f;

	// Height of a ground tile
	public static float groundTileHeight = 298f;

	public static float mountain1Width = 1273F;

	public static float mountain1Height = 140F;

	public static float mountain2Width = 1083F;

	public static float mountain2Height = 169f;

	/**
	 * Only a height is given for obstacles.
	 */
	public static float obstacleHeight = 207f;

	public static float distanceStep = 423f;

	public static float itemWidth = 103f;
	public static float itemHeight = 88f;

	public static float startX = 330f;
	public static float endX = 430f;
	public static float tileSize = 108f;
	public static float mainWidth = 139f;
	public static float mainHeight = 111f;
	public static float rollWidth = 106f;
	public static float rollHeight = 103f;
	public static float smallCloudWidth = 178f;
	public static float flyHeight = 158f;
	public static float smallCloudHeight = 92f;
	public static float largeCloudWidth = 209f;
	public static float largeCloudHeight = 157f;
	/**
	 * Negative, like scrollSpeed. Its magnitude, 200, is below the 550 of scrollSpeed.
	 */
	public static float sceneryScrollSpeed = -200f;
	public static float target1Width = 103f;
	public static float target1Height = 121f;
	public static float target2Width = 111f;
	public static float target2Height = 115f;
	public static float target3Width = 109f;
	public static float target3Height = 122f;
	public static float target4Width = 90f;
	public static float target4Height = 79f;
	public static float target5Width = 109f;

	public static float target5Height = 80f;
	public static float targetWidth = 91f;
	public static float targetHeight = 91f;
	public static float targetOffsetX = 150F;
	public static float targetY = 255f;
	/**
	 * Both low-Y values are 235, which is 20 below targetY and GROUND_Y at 255.
	 */
	public static float targetSpriteLowY = 235f;
	public static float targetLowY = 235f;
	public static float raisedTargetOffsetY = 95F;
	/**
	 * startGap is 450 and gapIncrement is 50.
	 */
	public static float startGap = 450F;
	public static float gapIncrement = 50f;
	/**
	 * Negative: the ground and the targets scroll to the left.
	 */
	public static float scrollSpeed = -550F;
	/**
	 * Negative, like scrollSpeed, so adding it to a negative speed makes that speed's magnitude
	 * larger.
	 */
	public static float speedIncrement = -50F;

	// Tree sizes for TreeActor; trees 1-3 match Tree's literals
	public static float TREE_1_WIDTH = 341f, TREE_1_HEIGHT = 430f;
	public static float TREE_2_WIDTH = 468f, TREE_2_HEIGHT = 408f;
	public static float TREE_3_WIDTH = 513f, TREE_3_HEIGHT = 407f;
	public static float TREE_4_WIDTH = 420f, TREE_4_HEIGHT = 410f;
	public static float TREE_5_WIDTH = 380f, TREE_5_HEIGHT = 420f;
	public static float TREE_6_WIDTH = 480f, TREE_6_HEIGHT = 400f;

	// One row per item category, in the order of the item name arrays
	public static int[][] itemPrices = { { 1000, 1500, 2000 }, { 2000, 2500, 3000, 3500 },
			{ 800, 900, 1000, 1100, 1200, 1300 }};

	// Item names per category
	public static String[][] itemNames = { { "GIAY-1", "GIAY-2", "giay-3" }, { "kinh-1", "kinh-2", "kinh-3", "kinh-4" },
			{ "mu-1", "mu-2", "mu-3", "mu-4", "mu-5", "mu-6" }};

	/**
	 * Same shape as itemNames. It differs only in the case of the first two entries of row 0,
	 * where "GIAY-1" becomes "giay-1".
	 */
	public static String[][] itemFileNames = { { "giay-1", "giay-2", "giay-3" }, { "kinh-1", "kinh-2", "kinh-3", "kinh-4" },
			{ "mu-1", "mu-2", "mu-3", "mu-4", "mu-5", "mu-6" }};

	public static int lifePrice = 6000;

	public static String supportPhone = "0900000000";

}
