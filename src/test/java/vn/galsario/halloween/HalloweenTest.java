/*
 * Plays Halloween runs through the real menu and checks what a player would see. Both music tracks
 * start, the backdrop scrolls while the bat stays still, and the three runner layers keep one box
 * through every move. On a first play, hints pause the run. A hit costs a life and is followed by
 * a grace period. Every way out (pause menu, replay, BACK, ESC, game over) stores 40 coins plus
 * whole metres and sends that total once. The play helpers write GameData before the card is
 * tapped and keep the screen in run.
 */
package vn.galsario.halloween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vn.galsario.TestSupport.all;
import static vn.galsario.TestSupport.lastStarted;
import static vn.galsario.TestSupport.pressTwice;
import static vn.galsario.TestSupport.sent;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.host.GameHost;
import vn.galsario.runner.GameModeScreen;
import vn.galsario.runner.GameScreen;
import vn.galsario.runner.MenuScreen;
import vn.galsario.rushrunning.ListGames;
import vn.galsario.rushrunning.OpenUrl;
import vn.galsario.sprite.Player;
import vn.galsario.sprite.Player2;
import vn.galsario.sprite.Player22;

/** Halloween mode (GameScreen), played from the mode-select card as a person would. */
@RunWith(RobolectricTestRunner.class)
public class HalloweenTest {
	private GameHost host;
	/**
	 * Set by play and read inside the frame-condition lambdas, so it must be assigned before
	 * untilGameOver or any state check.
	 */
	private GameScreen run;

	@After
	public void stopServer() {
		host.server.stop();
	}

	/** Launches, stores what the player has, taps Play and the Halloween card. */
	private GameScreen play(Consumer<GameData> stored) throws Exception {
		// 200 frames take the app past the splash and into the menu.
		host = new GameHost(null, null).launch().frames(200);
		// Values are written after launch, once the splash has stored its first-start defaults,
		// and before the run reads them.
		stored.accept(GameData.getInstance());
		// 60 frames let the mode-select screen come up before its card is tapped.
		host.tap("btn-play").frames(60).tap("game-halloween");
		// Waits up to 60 frames for the screen to change. The cast below fails if the new screen
		// is anything other than a GameScreen.
		host.framesUntil(() -> host.screen() instanceof GameScreen, 60);
		run = (GameScreen) host.screen();
		return run;
	}

	/** A later run: hints done, coins 40, the given lives and glasses. */
	private GameScreen play(int lives, int glasses) throws Exception {
		return play(data -> {
			// An open count of 1 marks the hints as seen, so the run starts without pausing for
			// them.
			data.setOpenCount(1);
			data.setCoins(40);
			data.setLives(lives);
			data.setGlassesUse(glasses);
		});
	}

	private void untilGameOver() {
		// 1500 frames is the longest any test waits for a run to end.
		host.framesUntil(() -> run.getState() == GameScreen.State.GAMEOVER, 1500);
	}

	private static String box(Actor actor) {
		// Position and size go into one string, so a failed comparison prints both boxes side by
		// side.
		return actor.getX() + "," + actor.getY() + " " + actor.getWidth() + "x" + actor.getHeight();
	}

	/** Shoes, body and glasses are one runner: the same box at every moment. */
	private void assertLinedUp(String when) {
		// The body's box is the reference. Shoes and glasses are compared with it as text, so even
		// a small float drift fails.
		String body = box(all(host, Player2.class).get(0));
		assertEquals(when + " shoes", body, box(all(host, Player.class).get(0)));
		assertEquals(when + " glasses", body, box(all(host, Player22.class).get(0)));
	}

	@Test
	public void halloweenCardStartsRunWithBothTracksScrollingSceneryAndLinedUpLayers() throws Exception {
		play(0, 1);
		assertTrue(BaseScreen.soundtrack.isPlaying());
		assertTrue(BaseScreen.haloMusic.isPlaying());
		// The ground, a mountain, a tree and the witch must all move left within 10 frames, while
		// the bat keeps exactly the same x.
		Actor[] scrolling = { host.find("ground"), host.find("mountain-1"), host.find("tree-1"), host.find("witch") };
		Actor bat = host.find("bat");
		float[] before = new float[scrolling.length];
		for (int i = 0; i < scrolling.length; i++)
			before[i] = scrolling[i].getX();
		float batX = bat.getX();
		host.frames(10);
		for (int i = 0; i < scrolling.length; i++)
			assertTrue(GameHost.nameOf(scrolling[i]), scrolling[i].getX() < before[i]);
		assertEquals(batX, bat.getX(), 0f);
		// The glasses layer runs the run animation from the first frames.
		assertEquals("run", GameHost.nameOf(all(host, Player22.class).get(0)));
		assertLinedUp("running");
	}

	@Test
	public void leftHalfJumpsRightHalfRollsWhileHeldAllLayersTogether() throws Exception {
		play(0, 2);
		Player2 body = all(host, Player2.class).get(0);
		// Screen y counts down from the top, so y 30 is the top band. A tap there must leave the
		// runner running.
		host.tap(300, 30);
		assertEquals("the top band is not a control", Player2.PlayerState.RUNING, body.getState());

		// The left half is held for 6 frames, so the jump is checked in mid-air with all layers
		// raised together.
		host.touch(MotionEvent.ACTION_DOWN, 300, 400).frames(6);
		assertEquals(Player2.PlayerState.JUMPING, body.getState());
		assertTrue(body.getY() > 300);
		assertLinedUp("jumping");
		// Releasing lets the jump turn into a drop. One more frame is drawn after DROPING appears,
		// so the layers are compared after a full frame of falling.
		host.touch(MotionEvent.ACTION_UP, 300, 400);
		host.framesUntil(() -> body.getState() == Player2.PlayerState.DROPING, 60);
		host.frames(1);
		assertLinedUp("dropping");

		// A right-half press while still falling keeps the body dropping. It switches to ROLLING
		// only when the fall ends.
		host.touch(MotionEvent.ACTION_DOWN, 1000, 400);
		host.framesUntil(() -> body.getState() != Player2.PlayerState.DROPING, 120);
		assertEquals("a roll asked for in the air starts on landing", Player2.PlayerState.ROLLING, body.getState());
		host.frames(2);
		assertLinedUp("rolling");
		// The roll lasts only while the finger is down. Two frames after release the runner is
		// running again.
		host.touch(MotionEvent.ACTION_UP, 1000, 400).frames(2);
		assertEquals(Player2.PlayerState.RUNING, body.getState());
		assertLinedUp("running again");
	}

	@Test
	public void firstRunPausesForJumpThenRollHintAndRollPassesUnderHighPillar() throws Exception {
		// The open count is left at its first-start value, so both the jump hint and the roll hint
		// appear.
		play(data -> data.setLives(0));
		Player2 body = all(host, Player2.class).get(0);
		// While the hint actor named touch is showing, the state is PAUSE, the HUD label 0 is
		// absent and pillar target-4 keeps the same x for 20 frames.
		host.framesUntil(() -> host.find("touch") != null, 400);
		assertEquals(GameScreen.State.PAUSE, run.getState());
		assertNull("HUD hidden during hints", host.find("0"));
		Actor pillar = host.find("target-4");
		float pillarX = pillar.getX();
		host.frames(20);
		assertEquals(pillarX, pillar.getX(), 0f);

		// One tap on the jump hint both resumes the run and starts the jump, within the same
		// frame.
		host.tap("touch");
		assertEquals(GameScreen.State.RUNNING, run.getState());
		assertEquals(Player2.PlayerState.JUMPING, body.getState());
		// Waits for the second hint. By then the first hint is recorded by setting the open count
		// to 1, and target-3 is on the stage.
		host.framesUntil(() -> host.find("touch") != null, 300);
		assertEquals(1, GameData.getInstance().getOpenCount());
		assertNotNull(host.find("target-3"));

		// hold the roll hint (222x222 at 900,100 of the stage: its middle is 1011,509 on the screen)
		host.touch(MotionEvent.ACTION_DOWN, 1011, 509).frames(40);
		// After 40 frames of holding, the run is going again, the body is rolling and the HUD has
		// returned.
		assertEquals(host.describe(), GameScreen.State.RUNNING, run.getState());
		assertEquals(Player2.PlayerState.ROLLING, body.getState());
		assertNotNull("HUD back", host.find("0"));
		host.touch(MotionEvent.ACTION_UP, 1011, 509).frames(2);
		assertEquals(Player2.PlayerState.RUNING, body.getState());
	}

	@Test
	public void hitSpendsLifeWithGraceThenHitWithoutLifeEndsRunAndBanksCoins() throws Exception {
		play(1, 0);
		// With one stored life, the first hit lowers lives to 0 and the run goes on.
		host.framesUntil(() -> run.getLives() == 0, 400);
		float hitAt = run.getDistance();
		// For 40 frames after the hit the runner may still overlap the obstacle. The run stays
		// RUNNING because of the grace period.
		host.frames(40);
		assertEquals("grace while still overlapping", GameScreen.State.RUNNING, run.getState());
		// Labels are found by their exact text. The coin label shows 40 stored coins plus whole
		// metres, for example 40 + (int) 12.7 = 52.
		assertNotNull(host.describe(), host.find(String.valueOf(run.getDistance())));
		assertNotNull("coins = stored + metres", host.find(String.valueOf(40 + (int) run.getDistance())));

		// The next hit, with no life left, ends the run further along than the first hit.
		untilGameOver();
		float distance = run.getDistance();
		assertTrue(distance > hitAt);
		// After game over, 20 more frames must not change the distance.
		host.frames(20);
		assertEquals("the world stops", distance, run.getDistance(), 0f);
		// settle() lets the save reach the server before GameData and the request log are read.
		host.settle();
		int coins = 40 + (int) distance;
		assertEquals(coins, GameData.getInstance().getCoins());
		assertEquals(0, GameData.getInstance().getLives());
		// Exactly one money request, carrying the same total as GameData, so the game-over path
		// banks only once.
		assertEquals(List.of(String.valueOf(coins)), sent(host, "runner_save_money", "money"));
	}

	@Test
	public void pastFiveMetresOnceThePillarsPassTheRunSpeedsUp() throws Exception {
		// Nine lives, so hits along the way do not end the run before the speed-up.
		play(9, 0);
		// The +50 speed label exists from the start but is fully transparent. Its alpha rising
		// above 0 marks the speed-up.
		Actor label = host.find("+50 speed");
		assertEquals(0f, label.getColor().a, 0f);
		host.framesUntil(() -> label.getColor().a > 0, 1200);
		assertTrue(run.getDistance() > 5);
		float from = run.getDistance();
		host.frames(300);
		// 300 frames cover 3.3 m at the start speed and 3.6 m after one speed-up
		assertTrue(host.describe(), run.getDistance() - from > 3.45f);
	}

	@Test
	public void pauseFreezesResumeContinuesReplayBanksCoinsAndLives() throws Exception {
		play(2, 0);
		// The ground is sampled across the pause. An unchanged x shows that frames no longer move
		// the world, and a smaller x after resume shows that it moves again.
		host.frames(60).tap("btn-pause");
		assertEquals(GameScreen.State.PAUSE, run.getState());
		Actor ground = host.find("ground");
		float groundX = ground.getX();
		host.frames(10);
		assertEquals(groundX, ground.getX(), 0f);
		host.tap("btn-resume").frames(2);
		assertEquals(GameScreen.State.RUNNING, run.getState());
		assertNull(host.find("btn-resume"));
		assertTrue(ground.getX() < groundX);

		// Replay is tapped straight from the pause dialog, with no frame drawn between the two
		// taps.
		host.tap("btn-pause").tap("btn-replay");
		// The coins are worked out from the distance the run reached when it was left: 40 stored
		// plus whole metres.
		int coins = 40 + (int) run.getDistance();
		host.framesUntil(() -> host.screen() != run, 60);
		// Replay builds a new GameScreen rather than resetting the old one.
		assertTrue(host.screen() instanceof GameScreen);
		host.settle();
		assertEquals(coins, GameData.getInstance().getCoins());
		// Lives are stored as they were at the start of the run.
		assertEquals(2, GameData.getInstance().getLives());
		assertEquals(List.of(String.valueOf(coins)), sent(host, "runner_save_money", "money"));
	}

	@Test
	public void pauseMenuBanksCoinsAndLivesStopsHaloTrackAndOpensMenu() throws Exception {
		play(3, 0);
		host.frames(60).tap("btn-pause").tap("btn-menu");
		// Leaving through the pause menu banks like replay: 40 plus whole metres, three lives kept
		// and one money request.
		int coins = 40 + (int) run.getDistance();
		host.framesUntil(() -> host.screen() instanceof MenuScreen, 60);
		assertTrue("the menu plays its own", BaseScreen.soundtrack.isPlaying());
		assertFalse(BaseScreen.haloMusic.isPlaying());
		host.settle();
		assertEquals(coins, GameData.getInstance().getCoins());
		assertEquals(3, GameData.getInstance().getLives());
		assertEquals(List.of(String.valueOf(coins)), sent(host, "runner_save_money", "money"));
	}

	@Test
	public void backAfterHalfASecondOrEscAtOnceBankAndReturnToModeSelect() throws Exception {
		play(2, 0);
		// A BACK press at the very start is ignored. 30 frames, half a second, must pass before
		// BACK is honoured.
		host.back();
		assertTrue("BACK waits 0.5 s", host.screen() instanceof GameScreen);
		host.frames(30).back();
		host.framesUntil(() -> host.screen() instanceof GameModeScreen, 60);
		assertFalse(BaseScreen.haloMusic.isPlaying());
		assertEquals(2, GameData.getInstance().getLives());
		host.settle();
		// Coins are read back from GameData and then checked against 40 plus whole metres, so the
		// stored value and the sent value must agree.
		int coins = GameData.getInstance().getCoins();
		assertEquals(40 + (int) run.getDistance(), coins);
		assertEquals(List.of(String.valueOf(coins)), sent(host, "runner_save_money", "money"));

		// The card starts a fresh run. ESC leaves it at once, without the half-second wait that
		// BACK needs.
		host.tap("game-halloween");
		host.framesUntil(() -> host.screen() instanceof GameScreen, 60);
		host.escape();
		host.framesUntil(() -> host.screen() instanceof GameModeScreen, 60);
	}

	@Test
	public void escapeTwiceInOneFrameLeavesOnceAndSendsCoinsOnce() throws Exception {
		play(2, 0);
		// Two ESC presses reach the screen in one frame. The run must be left once, so only one
		// money request is sent.
		pressTwice(host, KeyEvent.KEYCODE_ESCAPE);
		host.framesUntil(() -> host.screen() instanceof GameModeScreen, 60);
		assertEquals(1, sent(host.settle(), "runner_save_money", "money").size());
	}

	@Test
	public void gameOverShowsScoreStoresAndSendsBestAndCoinsAndShowsTopBanner() throws Exception {
		play(0, 0);
		// The first child of the content view is taken as the root layout. Its children 1 and 2
		// are the top and bottom banner views.
		ViewGroup layout = (ViewGroup) ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
		View top = layout.getChildAt(1), bottom = layout.getChildAt(2);
		// Both banners are hidden during the run. After game over, only the top banner is shown.
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
		untilGameOver();
		// Two frames let the game-over panel build, and settle lets the saves reach the server.
		host.frames(2).settle();
		float score = run.getDistance();
		// The labels are built from the float distance, for example 12.5 gives score: 12.5m. With
		// no earlier best, best equals score.
		assertNotNull(host.describe(), host.find("score: " + score + "m"));
		assertNotNull(host.find("best: " + score + "m"));
		// The best is stored in tenths as an int: 12.5 m is stored as 125.
		assertEquals((int) (score * 10), GameData.getInstance().getBestScores());
		// The server gets the float as text, not the tenths kept in GameData.
		assertEquals(List.of(String.valueOf(score)), sent(host, "runner_save_high_score", "high_score"));
		assertEquals(List.of(String.valueOf(40 + (int) score)), sent(host, "runner_save_money", "money"));
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
	}

	@Test
	public void replayAfterGameOverKeepsHigherBestAndStartsFreshRunWithMusic() throws Exception {
		// A stored best of 500 tenths is shown as best: 50.0m. This run must end below it, so the
		// best is kept and no high-score request goes out.
		play(data -> {
			data.setOpenCount(1);
			data.setBestScores(500);
		});
		untilGameOver();
		host.frames(2).settle();
		assertNotNull(host.describe(), host.find("best: 50.0m"));
		assertEquals(500, GameData.getInstance().getBestScores());
		assertTrue(sent(host, "runner_save_high_score", "high_score").isEmpty());

		// Replay after game over must build a new screen that starts RUNNING, under one metre,
		// with both tracks playing.
		host.tap("btn-replay");
		host.framesUntil(() -> host.screen() != run, 60);
		GameScreen again = (GameScreen) host.screen();
		assertNotSame(run, again);
		assertEquals(GameScreen.State.RUNNING, again.getState());
		assertTrue(again.getDistance() < 1);
		assertTrue(BaseScreen.soundtrack.isPlaying());
		assertTrue(BaseScreen.haloMusic.isPlaying());
	}

	@Test
	public void menuAfterGameOverStopsHaloTrackAndOpensMenu() throws Exception {
		play(0, 0);
		untilGameOver();
		// The menu button on the game-over panel also stops haloMusic, while the menu's soundtrack
		// keeps playing.
		host.frames(2).tap("btn-menu");
		host.framesUntil(() -> host.screen() instanceof MenuScreen, 60);
		assertTrue("the menu plays its own", BaseScreen.soundtrack.isPlaying());
		assertFalse(BaseScreen.haloMusic.isPlaying());
	}

	@Test
	public void gameOverShareWritesPngAndStartsChooserHighScoreAndMoreGamesOpenPages() throws Exception {
		play(0, 0);
		untilGameOver();
		// Share writes a PNG named after the app, into a folder of the same name on external
		// storage, then starts a chooser that wraps an ACTION_SEND intent.
		host.frames(2).tap("btn-share");
		String name = host.activity.getAppName();
		assertTrue(new File(Gdx.files.getExternalStoragePath() + "/" + name + "/" + name + ".png").isFile());
		Intent chooser = lastStarted(host);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// The high-score and more-games buttons start the OpenUrl and ListGames activities, which
		// are checked by class name.
		host.tap("btn-highscore");
		assertEquals(OpenUrl.class.getName(), lastStarted(host).getComponent().getClassName());
		host.tap("btn-more");
		assertEquals(ListGames.class.getName(), lastStarted(host).getComponent().getClassName());
	}
}
