/*
 * Drives a normal run end to end under Robolectric through a GameHost that steps frames, taps
 * named actors, sends touches and keys, and records what its server receives. Each test first
 * calls play(), which launches the game, seeds GameData and taps through to RunnerScreen2;
 * gameOver() builds on play() to reach the game-over panel with a known best score. The tests then
 * check RunnerScreen2 state and distance, player states and animation names, stored GameData
 * values, sent requests and started intents. Time is counted in frames, so waits use framesUntil
 * with an upper bound instead of fixed delays.
 */
package vn.galsario.normal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vn.galsario.TestSupport.all;
import static vn.galsario.TestSupport.lastStarted;
import static vn.galsario.TestSupport.pressTwice;
import static vn.galsario.TestSupport.sent;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import vn.galsario.game.data.GameData;
import vn.galsario.host.GameHost;
import vn.galsario.runner.GameModeScreen;
import vn.galsario.runner.MenuScreen;
import vn.galsario.runner.RunnerScreen2;
import vn.galsario.rushrunning.ListGames;
import vn.galsario.rushrunning.OpenUrl;
import vn.galsario.rushrunning.R;
import vn.galsario.sprite.Cloud;
import vn.galsario.sprite.Ground2;
import vn.galsario.sprite.MountainActor;
import vn.galsario.sprite.PlayerActor;
import vn.galsario.sprite.PlayerLiteActor;
import vn.galsario.sprite.PlayerRunner;
import vn.galsario.sprite.TreeActor;

/** Normal mode (RunnerScreen2) from the mode-select card: the run, controls, hints, rules, pause, BACK and game over. */
@RunWith(RobolectricTestRunner.class)
public class NormalModeTest {
	/**
	 * Set by play() in every test; stopServer() stops its server after each test.
	 */
	GameHost host;
	/**
	 * Reassigned after a replay or re-entry, so lambdas passed to framesUntil always read the
	 * current run, not the one that ended.
	 */
	RunnerScreen2 run;

	@After
	public void stopServer() {
		host.server.stop();
	}

	/** Launches, stores what the shop and an earlier run would have left, and taps the normal card. */
	RunnerScreen2 play(int openCount, int lives, int coins, int glasses) throws Exception {
		// The 200 frames let the launch settle before data is written. Values set here, after
		// launch but before the card tap, are the ones the new run starts with.
		host = new GameHost(null, null).launch().frames(200);
		GameData data = GameData.getInstance();
		data.setOpenCount(openCount);
		data.setLives(lives);
		data.setCoins(coins);
		data.setGlassesUse(glasses);
		// The 60 frames let the mode-select screen come in before its card is tapped; the next 20
		// let the run screen take over.
		host.tap("btn-play").frames(60).tap("game-normal").frames(20);
		return run = (RunnerScreen2) host.screen();
	}

	@Test
	public void normalCardStartsRunWithScrollingSceneryAndAllRunnerLayers() throws Exception {
		// An open count of 1 skips the first-run hints, which an open count of 0 shows. Two
		// glasses make the PlayerLiteActor layer appear.
		play(1, 0, 0, 2);
		List<Class<? extends Actor>> scenery = List.of(Ground2.class, MountainActor.class, TreeActor.class, Cloud.class);
		float[] x = new float[scenery.size()];
		// Records the x of the first actor of each scenery kind; after 10 frames every one must
		// have moved left, which is what scrolling means here.
		for (int i = 0; i < x.length; i++)
			x[i] = all(host, scenery.get(i)).get(0).getX();
		host.frames(10);
		for (int i = 0; i < x.length; i++)
			assertTrue(scenery.get(i).getSimpleName(), all(host, scenery.get(i)).get(0).getX() < x[i]);
		// Every runner layer must be on its "run" animation, so the three layers stay in step.
		for (Class<? extends Actor> layer : List.of(PlayerRunner.class, PlayerActor.class, PlayerLiteActor.class))
			assertEquals(layer.getSimpleName(), "run", GameHost.nameOf(all(host, layer).get(0)));
		assertTrue(run.getDistance() > 0);
	}

	@Test
	public void leftHalfJumpsRightHalfRollsWhileHeldTopBandIgnored() throws Exception {
		// Zero glasses, so the glasses layer must be absent.
		play(1, 0, 0, 0);
		assertTrue("no glasses layer without glasses", all(host, PlayerLiteActor.class).isEmpty());
		PlayerActor body = all(host, PlayerActor.class).get(0);
		// Screen y grows downward, so y 30 lies in the top band, which must leave the runner
		// running.
		host.tap(300, 30);
		assertEquals(PlayerActor.PlayerState.RUNING, body.getState());

		// A tap at x 300 is in the left half and starts a jump. While jumping the body is above
		// 255, the y it returns to on landing.
		host.tap(300, 360);
		assertEquals(PlayerActor.PlayerState.JUMPING, body.getState());
		assertEquals("jump", GameHost.nameOf(all(host, PlayerRunner.class).get(0)));
		assertTrue(body.getY() > 255);
		// Waits at most 90 frames for the landing.
		host.framesUntil(() -> body.getState() == PlayerActor.PlayerState.RUNING, 90);
		assertEquals(255, body.getY(), 0.01);

		// x 1000 is in the right half. The press is held for 30 frames and the runner must still
		// be rolling; two frames after release it runs again.
		host.touch(MotionEvent.ACTION_DOWN, 1000, 360).frames(30);
		assertEquals(PlayerActor.PlayerState.ROLLING, body.getState());
		assertEquals("roll", GameHost.nameOf(body));
		host.touch(MotionEvent.ACTION_UP, 1000, 360).frames(2);
		assertEquals(PlayerActor.PlayerState.RUNING, body.getState());
	}

	@Test
	public void firstRunHintsPauseUntilTouchedAndStoreOpenCount() throws Exception {
		// An open count of 0 brings up the first-run hints.
		play(0, 0, 0, 0);
		// While the left hint shows, the game is paused: distance stays the same over 60 frames
		// and the open count is not yet stored.
		host.framesUntil(() -> host.find("left-tv") != null, 400);
		assertEquals(RunnerScreen2.GameState.PAUSE, run.getState());
		float distance = run.getDistance();
		host.frames(60);
		assertEquals(distance, run.getDistance(), 0);
		assertEquals(0, GameData.getInstance().getOpenCount());

		// Tapping the hint resumes the run, makes the runner jump and removes the left hint.
		host.tap("touch");
		assertEquals(RunnerScreen2.GameState.RUNNING, run.getState());
		assertEquals(PlayerActor.PlayerState.JUMPING, all(host, PlayerActor.class).get(0).getState());
		assertNull(host.find("left-tv"));

		// By the time the second hint pauses the run, the open count has been stored as 1.
		host.framesUntil(() -> host.find("right-tv") != null, 400);
		assertEquals(RunnerScreen2.GameState.PAUSE, run.getState());
		assertEquals(1, GameData.getInstance().getOpenCount());
		// (1011, 509) is on the right side; holding it for 40 frames must give a roll, which
		// passes under the high box.
		host.touch(MotionEvent.ACTION_DOWN, 1011, 509).frames(40);
		assertEquals(PlayerActor.PlayerState.ROLLING, all(host, PlayerActor.class).get(0).getState());
		host.touch(MotionEvent.ACTION_UP, 1011, 509).frames(2);
		// rolled under the high box: the run goes on, with its HUD
		assertEquals(RunnerScreen2.GameState.RUNNING, run.getState());
		assertEquals(PlayerActor.PlayerState.RUNING, all(host, PlayerActor.class).get(0).getState());
		assertNotNull(host.find("them-mang"));
	}

	@Test
	public void hitCostsLifeWithGraceThenHitWithoutLifeEndsRun() throws Exception {
		// One life, so the first hit takes it and the second ends the run.
		play(1, 1, 0, 0);
		PlayerActor body = all(host, PlayerActor.class).get(0);
		// The first hit only lowers the lives; the state stays RUNNING.
		host.framesUntil(() -> run.getLives() != 1, 400);
		assertEquals(RunnerScreen2.GameState.RUNNING, run.getState());
		// Ten frames later the body is partly transparent, which shows the blinking of the grace
		// period.
		host.frames(10);
		assertTrue("blinks", body.getColor().a < 1);
		// boxes come every ~50 frames and every one hits a runner that neither jumps nor rolls
		int grace = host.framesUntil(() -> run.getState() != RunnerScreen2.GameState.RUNNING, 400);
		assertTrue("grace " + grace, grace > 200);
		assertEquals(RunnerScreen2.GameState.GAMEOVER, run.getState());
		assertEquals(0, GameData.getInstance().getLives());
	}

	@Test
	public void speedRisesEveryFewMetresWithLabel() throws Exception {
		// With 99 lives no hit ends the run while the speed rises are watched.
		play(1, 99, 0, 0);
		Actor label = host.find("+50 speed");
		// The starting speed is 550 per second at 60 frames a second, about 9.17 per frame; each
		// rise adds 50 per second, about 0.83 per frame.
		float speed = groundStep();
		assertEquals(550 / 60f, speed, 0.2f);
		// a rise needs 5 m more than the last one, and waits for the third box to pass
		for (int rise = 1; rise <= 2; rise++) {
			// The "+50 speed" label becoming visible marks a rise, so the wait is on its alpha.
			// Rise n must come after more than 5·n metres.
			host.framesUntil(() -> label.getColor().a != 0, 1500);
			assertTrue(run.getDistance() > 5 * rise);
			float faster = groundStep();
			assertEquals(speed + 50 / 60f, faster, 0.2f);
			speed = faster;
			// Waits for the label to fade again, so the next alpha change marks a new rise and not
			// the same one.
			host.framesUntil(() -> label.getColor().a == 0, 200);
		}
	}

	/** How far the scrolling ground moves in one frame. */
	float groundStep() {
		// Ground moves left, so the old x minus the new x is a positive step per frame.
		Ground2 ground = all(host, Ground2.class).get(0);
		float x = ground.getX();
		host.frames(1);
		return x - ground.getX();
	}

	@Test
	public void pauseResumeReplayAndMenuStoreCoinsAndLives() throws Exception {
		// Two lives and 100 coins, so the later checks can tell the stored values from their start
		// values.
		play(1, 2, 100, 0);
		host.frames(100);
		// While paused, neither the distance nor the ground x may change over 60 frames.
		host.tap("btn-pause").frames(2);
		assertEquals(RunnerScreen2.GameState.PAUSE, run.getState());
		float distance = run.getDistance(), x = all(host, Ground2.class).get(0).getX();
		host.frames(60);
		assertEquals(distance, run.getDistance(), 0);
		assertEquals(x, all(host, Ground2.class).get(0).getX(), 0);

		// Resuming must remove the pause panel with its resume button and let the distance grow
		// again.
		host.tap("btn-resume").frames(30);
		assertEquals(RunnerScreen2.GameState.RUNNING, run.getState());
		assertNull(host.find("btn-resume"));
		assertTrue(run.getDistance() > distance);

		// Replay from pause stores the coins: 100 plus the whole metres run, because the cast cuts
		// off the fraction (37.8 m adds 37). Lives stay at 2.
		host.tap("btn-pause").frames(2).tap("btn-replay").frames(30);
		int coins = 100 + (int) run.getDistance();
		assertEquals(coins, GameData.getInstance().getCoins());
		assertEquals(2, GameData.getInstance().getLives());
		// Replay must create a new RunnerScreen2 that is already running, and its HUD must show
		// the stored coin total as text.
		RunnerScreen2 replay = (RunnerScreen2) host.screen();
		assertTrue(replay != run && replay.getState() == RunnerScreen2.GameState.RUNNING);
		assertNotNull("HUD shows the stored coins", host.find(String.valueOf(coins)));

		// Leaving through the pause menu adds the second run's whole metres on top of the total
		// already stored.
		host.frames(100).tap("btn-pause").frames(2).tap("btn-menu").frames(30);
		assertTrue(host.screen() instanceof MenuScreen);
		assertEquals(coins + (int) replay.getDistance(), GameData.getInstance().getCoins());
		assertEquals(2, GameData.getInstance().getLives());
	}

	@Test
	public void backOrEscapeStoresCoinsAndLivesAndReturnsToModeSelect() throws Exception {
		play(1, 2, 100, 0);
		// A BACK right after the run starts is ignored, so the screen is still the same run.
		host.back();
		assertTrue("BACK waits half a second", host.screen() == run);
		// The 60 frames cover the half-second wait; the second BACK then returns to mode select.
		host.frames(60).back().frames(30);
		assertTrue(host.screen() instanceof GameModeScreen);
		int coins = 100 + (int) run.getDistance();
		assertEquals(coins, GameData.getInstance().getCoins());
		assertEquals(2, GameData.getInstance().getLives());

		host.tap("game-normal").frames(20);
		run = (RunnerScreen2) host.screen();
		// ESCAPE must act like BACK: it stores the new run's metres on top and returns to mode
		// select.
		host.escape().frames(30);
		assertTrue(host.screen() instanceof GameModeScreen);
		assertEquals(coins + (int) run.getDistance(), GameData.getInstance().getCoins());
		// settle() lets pending sends finish. The money sends must include the total stored by the
		// first exit.
		assertTrue(sent(host.settle(), "runner_save_money", "money").contains(String.valueOf(coins)));
	}

	@Test
	public void escapeTwiceInOneFrameLeavesOnceAndSendsCoinsOnce() throws Exception {
		play(1, 2, 100, 0);
		// Two ESCAPE presses in the same frame must cause one exit and exactly one money send.
		pressTwice(host, KeyEvent.KEYCODE_ESCAPE).frames(30);
		assertTrue(host.describe(), host.screen() instanceof GameModeScreen);
		assertEquals(1, sent(host.settle(), "runner_save_money", "money").size());
	}

	/** A run with no life left that the first box ends; the shown score. */
	float gameOver(int coins, int best) throws Exception {
		// No lives, so the first box ends the run.
		play(1, 0, coins, 0);
		GameData.getInstance().setBestScores(best);
		// The 5 extra frames give the game-over panel time to appear.
		host.framesUntil(() -> run.getState() != RunnerScreen2.GameState.RUNNING, 400);
		host.frames(5);
		float score = run.getDistance();
		// The score label shows the distance as Java prints a float, followed by "m". describe()
		// becomes the failure message.
		assertNotNull(host.describe(), host.find("score: " + score + "m"));
		return score;
	}

	@Test
	public void gameOverShowsNewBestStoresItAndSendsBestAndCoins() throws Exception {
		// The best is stored in tenths of a metre: a score of 12.3 m is stored as 123, and the
		// stored 10 stands for 1.0 m. The score beats it, so it is stored and sent as the score's
		// float text.
		float score = gameOver(100, 10);
		assertNotNull(host.find("best: " + score + "m"));
		assertEquals(Math.round(score * 10), GameData.getInstance().getBestScores());
		int coins = 100 + (int) score;
		assertEquals(coins, GameData.getInstance().getCoins());
		assertEquals(List.of(String.valueOf(score)), sent(host.settle(), "runner_save_high_score", "high_score"));
		assertEquals(String.valueOf(coins), sent(host, "runner_save_money", "money").get(0));
	}

	@Test
	public void gameOverBelowStoredBestKeepsIt() throws Exception {
		// 999 tenths shows as 99.9 m. A score below it keeps the stored value and sends no high
		// score.
		gameOver(0, 999);
		assertNotNull(host.find("best: 99.9m"));
		assertEquals(999, GameData.getInstance().getBestScores());
		assertTrue(sent(host.settle(), "runner_save_high_score", "high_score").isEmpty());
	}

	@Test
	public void gameOverKeepsRunnerFallingAndPlaysFallAnimationThrough() throws Exception {
		gameOver(0, 0);
		PlayerActor body = all(host, PlayerActor.class).get(0);
		// stateTime is read through reflection. It must grow on every frame, because a restarted
		// fall animation would reset it.
		float played = ReflectionHelpers.getField(body, "stateTime");
		for (int frame = 0; frame < 4; frame++) {
			host.frames(1);
			assertEquals(PlayerActor.PlayerState.FALL, body.getState());
			float now = ReflectionHelpers.getField(body, "stateTime");
			assertTrue("fall animation restarted", now > played);
			played = now;
		}
	}

	@Test
	public void replayStartsNewRunAndEveryFourthGameOverFromTheThirdShowsInterstitial() throws Exception {
		gameOver(0, 0);
		// Recording starts after the first game over, so the list holds only the calls made by
		// game overs 2 and 3. The third game over must show an interstitial and load the next one;
		// the second must do neither.
		List<String> calls = host.recordPlatformCalls();
		for (int over = 2; over <= 3; over++) {
			RunnerScreen2 ended = run;
			host.tap("btn-replay").frames(30);
			run = (RunnerScreen2) host.screen();
			// A replay must start a new run that is running with under a metre.
			assertTrue(run != ended && run.getState() == RunnerScreen2.GameState.RUNNING && run.getDistance() < 1);
			host.framesUntil(() -> run.getState() != RunnerScreen2.GameState.RUNNING, 400);
			assertTrue(calls.toString(), calls.contains("onGameOver"));
			assertEquals(over == 3, calls.contains("showInterstitialAd"));
			assertEquals(over == 3, calls.contains("loadInterstitialAd"));
		}
	}

	@Test
	public void menuFromGameOverReturnsToMenu() throws Exception {
		gameOver(0, 0);
		host.tap("btn-menu").frames(30);
		assertTrue(host.screen() instanceof MenuScreen);
	}

	@Test
	public void shareWritesScreenshotUnderAppNameAndOpensSendChooser() throws Exception {
		gameOver(0, 0);
		host.tap("btn-share").frames(2);
		String name = host.activity.getString(R.string.app_name);
		// The screenshot path is the external storage root, then a folder named after the app,
		// then a file named after the app with .png.
		File png = new File(Gdx.files.getExternalStoragePath(), name + "/" + name + ".png");
		byte[] bytes = Files.readAllBytes(png.toPath());
		// The first four bytes must be the PNG signature start.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(bytes, 4));
		// In a PNG the IHDR width is the big-endian int at offset 16, so the screenshot must be
		// 614 pixels wide.
		assertEquals(614, ByteBuffer.wrap(bytes, 16, 8).getInt());
		// The send intent is wrapped in a chooser and must carry the screenshot file as its
		// stream.
		Intent chooser = lastStarted(host);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void highScoreAndMoreGamesOpenTheirPages() throws Exception {
		gameOver(0, 0);
		// High score must start OpenUrl and more games must start ListGames.
		host.tap("btn-highscore").frames(2);
		assertEquals(OpenUrl.class.getName(), lastStarted(host).getComponent().getClassName());
		host.tap("btn-more").frames(2);
		assertEquals(ListGames.class.getName(), lastStarted(host).getComponent().getClassName());
	}
}
