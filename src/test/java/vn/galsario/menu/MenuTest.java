/*
 * Covers the main menu after a fresh launch: each button's screen and every way back from it (back
 * button, BACK, ESC), the music and sound switches and what they mute, and the language switch
 * that rebuilds the menu from another atlas. It also covers the exit dialog, the ad popup and
 * house banner that dial support, and the buttons that open the store, the high-score page and the
 * game list.
 */
package vn.galsario.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.galsario.TestSupport.all;
import static vn.galsario.TestSupport.lastStarted;
import static vn.galsario.TestSupport.pressTwice;

import android.content.Intent;
import android.media.SoundPool;
import android.view.KeyEvent;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.game.engine.screen.Game;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import vn.galsario.game.config.GameConfig;
import vn.galsario.game.config.GameState;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;
import vn.galsario.host.GameHost;
import vn.galsario.runner.GameModeScreen;
import vn.galsario.runner.MenuScreen;
import vn.galsario.rushrunning.AppConfig;
import vn.galsario.rushrunning.ListGames;
import vn.galsario.rushrunning.OpenUrl;
import vn.galsario.sprite.ExitDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private GameHost host;

	@Before
	public void openMenu() throws Exception {
		host = new GameHost(null, null);
		host.launch().frames(200);
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
	}

	@After
	public void stopServer() {
		host.server.stop();
	}

	@Test
	public void playOpensModeSelectAndItsBackButtonReturns() {
		// No fullscreen ad is shown on the first visit to the menu.
		assertNull(host.find("banner-fullscreen"));
		host.tap("btn-play").frames(30);
		assertTrue(host.describe(), host.screen() instanceof GameModeScreen);
		// Opening mode select counts one run in GameState.runCount.
		assertEquals(1, GameState.runCount);
		host.tap("btn-back").frames(30);
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
	}

	@Test
	public void modeSelectBackKeyWaitsHalfASecondEscapeDoesNot() {
		// 14 frames is inside the first half second, so BACK is ignored there and works 30 frames
		// later.
		host.tap("btn-play").frames(14).back().frames(30);
		assertTrue("BACK in the first half second", host.screen() instanceof GameModeScreen);
		host.back().frames(30);
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
		// Returning from Play brings up the fullscreen ad, so it is closed before Play is tapped
		// again. ESC after 14 frames works at once.
		host.tap("btncloseads").tap("btn-play").frames(14).escape().frames(30);
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
	}

	@Test
	public void modeSelectEscapeTwiceInOneFrameReturnsOnce() {
		host.tap("btn-play").frames(30);
		// Two ESC presses in one frame must still end on the menu.
		pressTwice(host, KeyEvent.KEYCODE_ESCAPE).frames(30);
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
	}

	@Test
	public void tutorialShopAndEventReturnByBackButtonBackKeyAndEscape() {
		// Each screen is left three ways. The 40-frame wait before BACK clears the half-second
		// guard that mode select has.
		for (String button : List.of("btn-tutorial", "btn-shop", "btn-event")) {
			host.tap(button).frames(30);
			assertFalse(button, host.screen() instanceof MenuScreen);
			host.tap("btn-back").frames(30);
			assertTrue(button + " back button\n" + host.describe(), host.screen() instanceof MenuScreen);
			host.tap(button).frames(40).back().frames(30);
			assertTrue(button + " BACK\n" + host.describe(), host.screen() instanceof MenuScreen);
			host.tap(button).frames(30).escape().frames(30);
			assertTrue(button + " ESC\n" + host.describe(), host.screen() instanceof MenuScreen);
		}
	}

	@Test
	public void musicSwitchedOffIsSilentThroughAModeAndSwitchedOnPlays() {
		// Music flag 0 means on and 1 means off. The tap stores 1, swaps to btn-music-press and
		// stops the soundtrack.
		assertTrue("a fresh install plays", BaseScreen.soundtrack.isPlaying());
		int clicks = clicks();
		host.tap("btn-music");
		assertEquals(1, GameData.getInstance().getMusic());
		assertNotNull(host.find("btn-music-press"));
		assertFalse(BaseScreen.soundtrack.isPlaying());
		// The switch itself still clicks, because only the sound switch mutes clicks.
		assertEquals(clicks + 1, clicks());
		host.tap("btn-play").frames(30);
		// The off setting holds through mode select, normal mode and the way back to the menu.
		assertFalse("mode select", BaseScreen.soundtrack.isPlaying());
		host.tap("game-normal").frames(20);
		assertFalse("normal mode", BaseScreen.soundtrack.isPlaying());
		host.tap("btn-pause").frames(2).tap("btn-menu").frames(30);
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
		assertFalse("menu", BaseScreen.soundtrack.isPlaying());
		// The ad popup shown on return is closed first. Switching music back on restarts the
		// soundtrack, and it keeps playing into normal mode.
		host.tap("btncloseads").tap("btn-music-press");
		assertEquals(0, GameData.getInstance().getMusic());
		assertNotNull(host.find("btn-music"));
		assertTrue(BaseScreen.soundtrack.isPlaying());
		host.tap("btn-play").frames(30).tap("game-normal").frames(20);
		assertTrue("normal mode", BaseScreen.soundtrack.isPlaying());
	}

	@Test
	public void soundToggleStoresFlagSwapsRegionAndMutesClicks() {
		int clicks = clicks();
		// Switching sound off plays one click. After that no tap clicks, including the tap that
		// switches sound back on.
		host.tap("btn-sound");
		assertEquals(1, GameData.getInstance().getSound());
		assertNotNull(host.find("btn-sound-press"));
		assertEquals("the click of switching off", clicks + 1, clicks());
		// btn-music is tapped while sound is off to show that it makes no click.
		host.tap("btn-music").tap("btn-sound-press");
		assertEquals(0, GameData.getInstance().getSound());
		assertNotNull(host.find("btn-sound"));
		assertEquals("no click while sounds are off", clicks + 1, clicks());
	}

	@Test
	public void languageSwitchStoresLanguageAndRebuildsMenuWithOtherAtlas() {
		// Language 1 draws btn-play from menubutonsvn.png. Switching to 0 builds a new MenuScreen
		// whose button comes from menubutons.png.
		Game before = host.screen();
		assertEquals(1, GameData.getInstance().getLanguage());
		assertEquals("menubutonsvn.png", pageOf("btn-play"));
		host.tap("btn-languge").frames(30);
		assertEquals(0, GameData.getInstance().getLanguage());
		assertNotSame(before, host.screen());
		assertTrue(host.screen() instanceof MenuScreen);
		assertEquals("menubutons.png", pageOf("btn-play"));
	}

	@Test
	public void backOpensOneExitDialogNoClosesItYesExits() {
		// Two BACK presses open only one exit dialog. No closes it and leaves the activity
		// running, and ESC reopens it so Yes can finish the activity.
		host.back().back();
		assertEquals(1, all(host, ExitDialog.class).size());
		host.tap("btn-no");
		assertEquals(0, all(host, ExitDialog.class).size());
		assertFalse(host.activity.isFinishing());
		host.escape().tap("btn-yes");
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void adPopupAfterPlayDialsSupportAndCloses() {
		// The fullscreen ad appears on the menu after a visit to mode select. Tapping it dials
		// support, and closing it leaves the menu's Play button in place.
		host.tap("btn-play").frames(30).tap("btn-back").frames(30);
		assertNotNull(host.describe(), host.find("banner-fullscreen"));
		host.tap("banner-fullscreen");
		assertDial(lastStarted(host));
		host.tap("btncloseads");
		assertNull(host.find("banner-fullscreen"));
		assertNotNull(host.find("btn-play"));
	}

	@Test
	public void houseBannerDialsSupport() {
		host.tap("banner");
		assertDial(lastStarted(host));
	}

	@Test
	public void rateOpensStorePage() {
		host.tap("btn-rate");
		Intent intent = lastStarted(host);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=vn.galsario.rushrunning", intent.getDataString());
	}

	@Test
	public void highScoreOpensSignedHighScorePage() {
		host.tap("btn-highscore");
		assertEquals(OpenUrl.class.getName(), lastStarted(host).getComponent().getClassName());
		String url = AppConfig.getBaseUrl();
		// The high-score URL is the server's page with the device id as a query field, and the id
		// starts with AND_.
		assertTrue(url, url.startsWith(host.server.highScoreUrl() + "?device_id=AND_"));
	}

	@Test
	public void moreGamesOpensGameList() {
		host.tap("btn-more");
		assertEquals(ListGames.class.getName(), lastStarted(host).getComponent().getClassName());
	}

	private static void assertDial(Intent intent) {
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:" + GameConfig.supportPhone, intent.getDataString());
	}

	/** Clicks played so far: the sound pool's playbacks (the menu plays no other sound). */
	private static int clicks() {
		// Reads the sound pool held by the click sound, then the Robolectric shadow's list of
		// played sounds. Each entry is one playback.
		SoundPool pool = ReflectionHelpers.getField(BaseScreen.clickSound, "soundPool");
		List<?> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
		return played.size();
	}

	/** The atlas page the actor showing this region draws from. */
	private String pageOf(String name) {
		// Reads the actor's private region field and returns the file name of the texture that
		// region draws from.
		TextureRegion region = ReflectionHelpers.getField(host.find(name), "region");
		return ((FileTextureData) region.getTexture().getTextureData()).getFileHandle().name();
	}
}
