package vn.galsario.game.config;

public class GameConfig {

	public static float baseWidth = 100f, baseHeight = 107f;

	public static float jumpHeight = 66f, slideHeight = 110f;

	public static float coinRadius = 88F;

	public static float hurdleWidth = 88f, hurdleHeight = 95f;

	public static float shoeWidth = 101f;

	public static float maxSpeed = 200;

	public static float screenLimit = 255;

	public static float gravity = 0.1f;

	public static float friction = 0.3f;

	public static float leftBound = -480F;

	// Width of a ground tile
	public static float runnerWidth = 1400f;

	// Height of a ground tile
	public static float runnerHeight = 298f;

	public static float trackLength = 1273F;

	public static float lanePadding = 140F;

	public static float cameraWidth = 1083F;

	public static float obstacleWidth = 169f;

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
	public static float flyWidth = 178f;
	public static float flyHeight = 158f;
	public static float bonusWidth = 92f;
	public static float bonusHeight = 209f;
	public static float stepWidth = 157f;
	public static float minY = -200f;
	public static float pillarWidth = 103f;
	public static float pillarHeight = 121f;
	public static float pillarGap = 111f;
	public static float ropeWidth = 115f;
	public static float ropeHeight = 109f;
	public static float cloudWidth = 122f;
	public static float cloudHeight = 90f;
	public static float birdWidth = 79f;
	public static float birdHeight = 109f;

	public static float plankWidth = 80f;
	public static float plankHeight = 91f;
	public static float wallWidth = 91f;
	public static float wallHeight = 150F;
	public static float colorRed = 255f;
	public static float colorGreen = 235f;
	public static float colorBlue = 235f;
	public static float brushSize = 95F;
	public static float maxDistance = 450F;
	public static float margin = 50f;
	/**
	 * Negative on purpose of use: RunnerScreen3 multiplies it by scaleX to get tileWidth.
	 */
	public static float rightBound = -550F;
	public static float bottomBound = -50F;

	// Tree sizes for TreeActor; trees 1-3 match Tree's literals
	public static float TREE_1_WIDTH = 341f, TREE_1_HEIGHT = 430f;
	public static float TREE_2_WIDTH = 468f, TREE_2_HEIGHT = 408f;
	public static float TREE_3_WIDTH = 513f, TREE_3_HEIGHT = 407f;
	public static float TREE_4_WIDTH = 420f, TREE_4_HEIGHT = 410f;
	public static float TREE_5_WIDTH = 380f, TREE_5_HEIGHT = 420f;
	public static float TREE_6_WIDTH = 480f, TREE_6_HEIGHT = 400f;

	// One row per item category, in the order of the item name arrays
	public static int[][] scoreThresholds = { { 1000, 1500, 2000 }, { 2000, 2500, 3000, 3500 },
			{ 800, 900, 1000, 1100, 1200, 1300 }};

	// Item names per category
	public static String[][] itemNames = { { "GIAY-1", "GIAY-2", "giay-3" }, { "kinh-1", "kinh-2", "kinh-3", "kinh-4" },
			{ "mu-1", "mu-2", "mu-3", "mu-4", "mu-5", "mu-6" }};

	/**
	 * Same shape as itemNames; only the first row differs, and only in letter case.
	 */
	public static String[][] itemFileNames = { { "giay-1", "giay-2", "giay-3" }, { "kinh-1", "kinh-2", "kinh-3", "kinh-4" },
			{ "mu-1", "mu-2", "mu-3", "mu-4", "mu-5", "mu-6" }};

	public static int maxCoins = 6000;

	public static String supportPhone = "0900000000";

}
