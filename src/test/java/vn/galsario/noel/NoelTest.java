/*
 * Plays Noel runs (RunnerScreen) from the mode-select card and checks the world through stage
 * actors: sprite counts, how far the ground moves in a frame, and the runner's state, height and
 * y. It covers first-run hints, jump and roll controls, lives and grace, and the game-over panel
 * with its saves, interstitials and links. It also covers pausing, leaving by BACK or ESC, and the
 * speed-up. play writes GameData before the card is tapped, and groundStep measures the ground by
 * drawing one frame.
 */
package vn.galsario.noel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vn.galsario.TestSupport.all;
import static vn.galsario.TestSupport.lastStarted;
import static vn.galsario.TestSupport.sent;

import android.content.Intent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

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
import vn.galsario.runner.RunnerScreen;
import vn.galsario.rushrunning.ListGames;
import vn.galsario.rushrunning.OpenUrl;
import vn.galsario.rushrunning.R;
import vn.galsario.sprite.Ground;
import vn.galsario.sprite.PlayerActor2;
import vn.galsario.sprite.Runner;
import vn.galsario.sprite.RunnerVariant;
import vn.galsario.sprite.Scenery;
import vn.galsario.sprite.SnowLine;
import vn.galsario.sprite.Target;

/** Noel mode (RunnerScreen), played from the mode-select card as a person would. */
@RunWith(RobolectricTestRunner.class)
public class NoelTest {
	private GameHost host;
	/**
	 * Filled only by the interstitial test, with the names of platform calls made after recording
	 * starts.
	 */
	private List<String> platformCalls;

	@After
	public void stopServer() {
		host.server.stop();
	}

	/** Starts the app, stores the given hint flag, lives and glasses, and taps Play then the Noel card. */
	private RunnerScreen play(int openCount, int lives, int glasses) throws Exception {
		host = new GameHost(null, null).launch().frames(200);
		// Values are written at the menu, after the first-start defaults, so the run reads them.
		// Coins are always 40, so banked totals are 40 plus whole metres.
		GameData.getInstance().setOpenCount(openCount);
		GameData.getInstance().setLives(lives);
		GameData.getInstance().setGlassesUse(glasses);
		GameData.getInstance().setCoins(40);
		// 60 frames for mode select, then 20 for the run screen to appear before the check.
		host.tap("btn-play").frames(60).tap("game-noel").frames(20);
		assertTrue(host.describe(), host.screen() instanceof RunnerScreen);
		return (RunnerScreen) host.screen();
	}

	private Runner runner() {
		return all(host, Runner.class).get(0);
	}

	/** How far the ground moves in one frame (a tile that won't be recycled in that frame). */
	private float groundStep() {
		// Tiles at x -1300 or further left are skipped, because one may be recycled during the
		// measured frame and jump back.
		Ground ground = all(host, Ground.class).stream().filter(g -> g.getX() > -1300).findFirst().get();
		float x = ground.getX();
		host.frames(1);
		// Old x minus new x, so a ground moving left gives a positive step and a stopped ground
		// gives 0.
		return x - ground.getX();
	}

	private String label(String prefix) {
		// Returns the first label whose text starts with the prefix, or null if there is none.
		return all(host, Label.class).stream().map(l -> l.getText().toString())
				.filter(t -> t.startsWith(prefix)).findFirst().orElse(null);
	}

	@Test
	public void noelCardStartsSnowyRunWithGroundSceneryAndRunnerLayers() throws Exception {
		RunnerScreen run = play(1, 0, 2);
		// At the start there are two ground tiles, three targets, two scenery pieces and two snow
		// lines. There is also one PlayerActor2, and one RunnerVariant because glasses were
		// stored. With 0 glasses the RunnerVariant is absent.
		assertEquals(2, all(host, Ground.class).size());
		assertEquals(3, all(host, Target.class).size());
		assertEquals(2, all(host, Scenery.class).size());
		assertEquals(2, all(host, SnowLine.class).size());
		assertEquals(1, all(host, PlayerActor2.class).size());
		assertEquals(1, all(host, RunnerVariant.class).size());
		assertNotNull(host.find("tree-1"));
		assertNotNull(host.find("snow-line"));
		assertNotNull(host.find("btn-pause"));
		assertEquals("run", GameHost.nameOf(runner()));

		// ground and obstacles scroll at 550 px/s, scenery at 200 px/s
		assertEquals(550f / 60, groundStep(), 0.5f);
		Scenery tree = all(host, Scenery.class).get(0);
		float treeX = tree.getX();
		host.frames(30);
		// 30 frames at 200 px/s is half a second, so the tree moves about 100 px, give or take 5.
		assertEquals(200f / 2, treeX - tree.getX(), 5f);
		// the three snow effects are loaded, started and kept falling
		for (String effect : new String[] { "snowEffectA", "snowEffectB", "snowEffectC" }) {
			// Each effect is a private ParticleEffect field. At least one live particle among its
			// emitters means the snow is still falling.
			int active = 0;
			for (ParticleEmitter emitter : ((ParticleEffect) ReflectionHelpers.getField(run, effect)).getEmitters())
				active += emitter.getActiveCount();
			assertTrue(effect, active > 0);
		}
	}

	@Test
	public void firstRunPausesForJumpThenRollHintsAndMarksThemDone() throws Exception {
		play(0, 0, 0);
		host.framesUntil(() -> host.find("touch") != null, 400);
		assertNotNull(host.find("shadow"));
		assertNull("HUD hidden during hints", host.find("coin"));
		// While the hint is up the ground step is 0. btn-pause is ignored, so no resume button
		// appears.
		assertEquals("the run waits for the hint", 0f, groundStep(), 0f);
		host.tap("btn-pause");
		assertNull("no pause during a hint", host.find("btn-resume"));

		// Tapping the jump hint lifts the runner above its ground y of 255. The open count stays 0
		// until the second hint appears.
		host.tap("touch");
		assertTrue(runner().getY() > 255);
		assertEquals(0, GameData.getInstance().getOpenCount());
		host.framesUntil(() -> host.find("touch") != null, 400);
		assertEquals(1, GameData.getInstance().getOpenCount());

		Actor zone = host.find("touch");
		// The stage counts y up from the bottom and touches count down from the top, so the zone's
		// middle is flipped with GameHost.HEIGHT.
		float x = zone.getX() + zone.getWidth() / 2, y = GameHost.HEIGHT - (zone.getY() + zone.getHeight() / 2);
		host.touch(MotionEvent.ACTION_DOWN, x, y).frames(40);
		assertEquals(Runner.State.ROLLING, runner().getState());
		host.touch(MotionEvent.ACTION_UP, x, y).frames(2);
		assertEquals(Runner.State.RUNING, runner().getState());
		assertNotNull("HUD back", host.find("coin"));
		// No replay button means the roll carried the runner under the high obstacle without
		// ending the run.
		assertNull("rolled under the high obstacle", host.find("btn-replay"));
		assertTrue(groundStep() > 0);
	}

	@Test
	public void leftHalfJumpsRightHalfRollsWhileHeldTopBandIgnored() throws Exception {
		play(1, 5, 1);
		// A press at y 40, near the top, held for 3 frames does nothing.
		host.touch(MotionEvent.ACTION_DOWN, 300, 40).frames(3).touch(MotionEvent.ACTION_UP, 300, 40).frames(2);
		assertEquals(Runner.State.RUNING, runner().getState());

		host.touch(MotionEvent.ACTION_DOWN, 300, 400).frames(5);
		assertEquals(Runner.State.JUMPING, runner().getState());
		assertTrue(runner().getY() > 255);
		// the shoes and glasses layers move with the body
		assertEquals(runner().getY(), all(host, PlayerActor2.class).get(0).getY(), 0.01f);
		assertEquals(runner().getY(), all(host, RunnerVariant.class).get(0).getY(), 0.01f);
		host.touch(MotionEvent.ACTION_UP, 300, 400).frames(60);
		assertEquals(Runner.State.RUNING, runner().getState());
		// After 60 frames the jump is over and the runner is back at ground y 255.
		assertEquals(255, runner().getY(), 0.01f);

		host.touch(MotionEvent.ACTION_DOWN, 1000, 400).frames(20);
		assertEquals(Runner.State.ROLLING, runner().getState());
		// Rolling shrinks the runner's height to 88.
		assertEquals(88, runner().getHeight(), 0.01f);
		host.touch(MotionEvent.ACTION_UP, 1000, 400).frames(2);
		assertEquals(Runner.State.RUNING, runner().getState());

		// a press on the right half while dropping lands straight in a roll
		host.tap(300, 400);
		host.framesUntil(() -> runner().getState() == Runner.State.DROPING, 60);
		host.touch(MotionEvent.ACTION_DOWN, 1000, 400).frames(40);
		assertEquals(Runner.State.ROLLING, runner().getState());
		assertEquals(255, runner().getY(), 0.01f);
		host.touch(MotionEvent.ACTION_UP, 1000, 400).frames(2);
		assertEquals(Runner.State.RUNING, runner().getState());
	}

	@Test
	public void hitCostsOneLifeThenGraceThenGameOverWhenNoneLeft() throws Exception {
		play(1, 1, 0);
		// The lives label reads 1. Its change to 0 marks the hit.
		assertNotNull(host.find("1"));
		host.framesUntil(() -> host.find("0") != null, 400);
		host.frames(10);
		// 10 frames after the hit the alpha is below 1. 100 frames later the run still has no
		// replay button, although obstacle C has gone by.
		assertTrue("the runner blinks", runner().getColor().a < 1f);
		host.frames(100);
		assertNull("obstacle C is passed in the grace period", host.find("btn-replay"));
		assertNotNull(host.find("0"));
		// The next hit, with no lives left, ends the run: the fall animation plays, the ground
		// stops and 0 lives are stored.
		host.framesUntil(() -> host.find("btn-replay") != null, 600);
		host.frames(2);
		assertEquals("fall", GameHost.nameOf(runner()));
		assertEquals(RunnerScreen.GameState.GAMEOVER, ((RunnerScreen) host.screen()).getState());
		assertEquals("the world stops", 0f, groundStep(), 0f);
		assertEquals(0, GameData.getInstance().getLives());
	}

	@Test
	public void gameOverShowsScoreAndStoresAndSendsBestAndCoins() throws Exception {
		RunnerScreen run = play(1, 0, 0);
		// With no glasses stored, no RunnerVariant layer is built.
		assertTrue(all(host, RunnerVariant.class).isEmpty());
		host.framesUntil(() -> host.find("btn-replay") != null, 400);
		float distance = run.getDistance();
		assertTrue(distance > 0);
		// The labels come from the float distance, for example 7.5 gives score: 7.5m and, with no
		// earlier best, best: 7.5m.
		assertEquals("score: " + distance + "m", label("score:"));
		assertEquals("best: " + distance + "m", label("best:"));
		assertNull("HUD hidden", host.find("coin"));
		// The best is stored in tenths: 7.5 m becomes 75.
		assertEquals((int) (distance * 10), GameData.getInstance().getBestScores());
		int coins = 40 + (int) distance;
		assertEquals(coins, GameData.getInstance().getCoins());
		// settle() lets both saves reach the server before the request log is read.
		assertEquals(List.of(String.valueOf(distance)), sent(host.settle(), "runner_save_high_score", "high_score"));
		assertEquals(String.valueOf(coins), sent(host, "runner_save_money", "money").get(0));

		// a run that does not beat the stored best keeps it and sends none
		GameData.getInstance().setBestScores(9999);
		// 9999 tenths reads back as best: 999.9m after the next game over. The stored value is
		// unchanged, and the count of high-score requests stays at 1.
		host.tap("btn-replay").frames(20);
		host.framesUntil(() -> host.find("btn-replay") != null, 400);
		assertEquals("best: 999.9m", label("best:"));
		assertEquals(9999, GameData.getInstance().getBestScores());
		assertEquals(1, sent(host.settle(), "runner_save_high_score", "high_score").size());
	}

	@Test
	public void gameOverSharesHighScoresMoreGamesAndMenu() throws Exception {
		play(1, 0, 0);
		host.framesUntil(() -> host.find("btn-replay") != null, 400);

		host.tap("btn-share");
		// The PNG path uses the app name twice: once as a folder and once as a file under external
		// storage.
		String name = host.activity.getString(R.string.app_name);
		assertTrue(Gdx.files.external(name + "/" + name + ".png").exists());
		Intent chooser = lastStarted(host);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		host.tap("btn-highscore");
		assertEquals(OpenUrl.class.getName(), lastStarted(host).getComponent().getClassName());
		host.tap("btn-more");
		assertEquals(ListGames.class.getName(), lastStarted(host).getComponent().getClassName());

		host.tap("btn-menu").frames(30);
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
	}

	@Test
	public void replayStartsNewRunAndEveryFourthGameOverShowsInterstitial() throws Exception {
		RunnerScreen first = play(1, 0, 0);
		// Recording starts after the first run has begun, so only the game overs from here on are
		// counted.
		platformCalls = host.recordPlatformCalls();
		for (int gameOver = 1; gameOver <= 3; gameOver++) {
			host.framesUntil(() -> host.find("btn-replay") != null, 400);
			// showInterstitialAd must not appear after the first two recorded game overs, and must
			// appear exactly once by the third.
			assertEquals(gameOver == 3 ? 1 : 0, platformCalls.stream().filter("showInterstitialAd"::equals).count());
			host.tap("btn-replay").frames(20);
		}
		assertTrue(host.screen() instanceof RunnerScreen);
		assertNotSame(first, host.screen());
		assertNull(host.find("btn-replay"));
		// The last replay leaves a fresh run with no replay button and a moving ground.
		assertTrue(groundStep() > 0);
	}

	@Test
	public void pauseFreezesRunThenResumeReplayAndMenuStoreCoinsAndLives() throws Exception {
		RunnerScreen run = play(1, 2, 0);
		host.frames(30);
		host.tap("btn-pause");
		assertNotNull(host.find("btn-resume"));
		// Pause shows the resume button over a shadows layer and freezes the ground. Resume
		// removes the button, and the ground moves again.
		assertNotNull(host.find("shadows"));
		assertEquals(RunnerScreen.GameState.PAUSE, run.getState());
		assertEquals(0f, groundStep(), 0f);
		host.tap("btn-resume");
		assertNull(host.find("btn-resume"));
		assertTrue(groundStep() > 0);

		// Replay from pause banks 40 plus whole metres, keeps 2 lives and sends the coin total
		// first.
		host.tap("btn-pause").tap("btn-replay").frames(20);
		int coins = 40 + (int) run.getDistance();
		assertEquals(coins, GameData.getInstance().getCoins());
		assertEquals(2, GameData.getInstance().getLives());
		assertEquals(String.valueOf(coins), sent(host.settle(), "runner_save_money", "money").get(0));
		RunnerScreen again = (RunnerScreen) host.screen();
		assertNotSame(run, again);

		host.frames(30).tap("btn-pause").tap("btn-menu").frames(20);
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
		// The pause menu in the second run adds that run's whole metres to the total already
		// banked.
		assertEquals(coins + (int) again.getDistance(), GameData.getInstance().getCoins());
		assertEquals(2, GameData.getInstance().getLives());
	}

	@Test
	public void backAfterHalfASecondStoresCoinsAndLivesAndLeavesToModeSelect() throws Exception {
		RunnerScreen run = play(1, 3, 0);
		// BACK at once is ignored, and the run is still on 20 frames later. After 30 more frames,
		// ESC leaves to mode select and banks coins and lives.
		host.back();
		assertTrue(host.frames(20).screen() instanceof RunnerScreen);
		host.frames(30).escape().frames(20);
		assertTrue(host.describe(), host.screen() instanceof GameModeScreen);
		assertEquals(40 + (int) run.getDistance(), GameData.getInstance().getCoins());
		assertEquals(3, GameData.getInstance().getLives());
	}

	@Test
	public void speedUpAfterFiveMetresOnceObstacleCHasPassed() throws Exception {
		// 99 lives, so hits do not end the run during the wait of up to 1000 frames.
		play(1, 99, 0);
		// The first frames are measured before the +50 speed label turns fully opaque: about
		// 550/60 px a frame before it and 600/60 after.
		float before = groundStep();
		Actor bonus = host.find("+50 speed");
		host.framesUntil(() -> bonus.getColor().a == 1f, 1000);
		assertEquals(550f / 60, before, 0.5f);
		assertEquals(600f / 60, groundStep(), 0.5f);
	}
}
