/*
 * Robolectric tests of the shop screen, driven through GameHost: each test launches the game,
 * renders frames, taps named actors or screen points, and then checks GameData, the actors on
 * stage and the balance sent to the host's server. Every test gets its host from menuWith or
 * shopWith, because the @After stops that host's server. Item status reads 0 for not owned, 1 for
 * owned and 2 for worn, with category 1 the shoes and 2 the glasses, as the assertions below show.
 */
package vn.galsario.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vn.galsario.TestSupport.all;
import static vn.galsario.TestSupport.pressTwice;
import static vn.galsario.TestSupport.sent;

import android.view.KeyEvent;

import java.util.List;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.game.engine.actor.BaseActor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import vn.galsario.game.data.GameData;
import vn.galsario.host.GameHost;
import vn.galsario.runner.MenuScreen;
import vn.galsario.runner.RunnerScreen2;
import vn.galsario.runner.ShopScreen;
import vn.galsario.sprite.PlayerLiteActor;
import vn.galsario.sprite.PlayerRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	private GameHost host;

	@After
	public void stopServer() {
		host.server.stop();
	}

	/** Launches to the menu (the splash has synced coins from the server by then) and stores these coins. */
	private GameData menuWith(int coins) throws Exception {
		// 200 frames carry the launch through the splash, so the coins set next are not
		// overwritten by its sync.
		host = new GameHost(null, null).launch().frames(200).settle();
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
		GameData.getInstance().setCoins(coins);
		return GameData.getInstance();
	}

	private GameData shopWith(int coins) throws Exception {
		GameData data = menuWith(coins);
		// 20 frames give the switch to the shop time to finish.
		host.tap("btn-shop").frames(20);
		assertTrue(host.describe(), host.screen() instanceof ShopScreen);
		return data;
	}

	/** Taps the action button of the row-th item (1-based) of the open tab. */
	private void tapRow(int row) {
		// Rows are 166 units apart: row 1 taps at y = HEIGHT - 337, row 2 at HEIGHT - 171, row 3
		// at HEIGHT - 5, always at x = 1106.
		host.tap(1106, GameHost.HEIGHT - (337 - 166 * (row - 1)));
	}

	@Test
	public void shopShowsTabsPricesAndCoins() throws Exception {
		shopWith(2345);
		// Labels are found by their text: the shoe tab opens pressed, with balance 2345, prices
		// 1000, 1500 and 2000 and a buy button.
		for (String name : new String[] { "btn-sneaker-press", "btn-glasses", "btn-hat", "btn-power", "2345", "1000",
				"1500", "2000", "giay-01-vn", "btn-buy-tv" })
			assertNotNull(name + "\n" + host.describe(), host.find(name));
		host.tap("btn-glasses");
		for (String name : new String[] { "btn-glasses-press", "kinh-04-vn", "2500", "3000", "3500" })
			assertNotNull(name + "\n" + host.describe(), host.find(name));
		// Switching tab replaces the rows, so a shoe price no longer shows.
		assertNull(host.find("1500"));
	}

	@Test
	public void escapeTwiceInOneFrameReturnsToTheMenuOnce() throws Exception {
		shopWith(0);
		// Both escape presses land in one frame; the screen must still step back only once and end
		// on the menu.
		pressTwice(host, KeyEvent.KEYCODE_ESCAPE).frames(30);
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
	}

	@Test
	public void buyingTakesThePriceAndSendsTheBalance() throws Exception {
		GameData data = shopWith(2600);
		// Row 2 of the shoe tab costs 1500, so 2600 - 1500 leaves 1100; only that item turns owned
		// and its button becomes use.
		tapRow(2);
		assertNotNull(host.describe(), host.find("mua-nhe"));
		host.tap("btn-yes");
		assertEquals(1100, data.getCoins());
		assertEquals(1, data.getStatus(1, 2));
		assertEquals(0, data.getStatus(1, 1));
		assertNull(host.find("mua-nhe"));
		assertNotNull(host.describe(), host.find("1100"));
		assertNotNull(host.describe(), host.find("btn-use-tv"));
		// After settling, the server has seen exactly one save, carrying the new balance.
		assertEquals(List.of("1100"), sent(host.settle(), "runner_save_money", "money"));
	}

	@Test
	public void tooFewCoinsShowsNotEnoughMoneyAndBuysNothing() throws Exception {
		// 1499 is one coin short of the 1500 item, so the dialog offers only cancel.
		GameData data = shopWith(1499);
		tapRow(2);
		assertNotNull(host.describe(), host.find("khong-du-tien"));
		assertNull(host.find("btn-yes"));
		host.tap("btn-cancel");
		assertNull(host.find("khong-du-tien"));
		assertEquals(1499, data.getCoins());
		assertEquals(0, data.getStatus(1, 2));
		assertEquals(List.of(), sent(host.settle(), "runner_save_money", "money"));
	}

	@Test
	public void equippingDemotesTheWornItemAndUnequippingClearsTheSlot() throws Exception {
		GameData data = menuWith(0);
		// glasses 1 (worn) and 2 owned, as an earlier visit leaves them
		data.setStatus(2, 1, 2);
		data.setGlassesUse(1);
		data.setStatus(2, 2, 1);
		host.tap("btn-shop").frames(20).tap("btn-glasses");
		assertNotNull(host.describe(), host.find("btn-put-off-tv"));
		// Row 2 holds the owned glasses 2; confirming moves the worn mark from glasses 1 to 2 and
		// leaves the shoe slot at 0.
		tapRow(2);
		assertNotNull(host.describe(), host.find("mac-vao-nhe"));
		host.tap("btn-yes");
		assertEquals(2, data.getGlassesUse());
		assertEquals(2, data.getStatus(2, 2));
		assertEquals(1, data.getStatus(2, 1));
		assertEquals(0, data.getShoeUse());
		// the row of glasses 1: tool, name, action button
		assertEquals("btn-use-tv", GameHost.nameOf(host.find("kinh-1").getParent().getChildren().get(2)));

		// Row 2 now holds the worn glasses, so the same button takes them off, clearing the slot
		// and putting the item back to owned.
		tapRow(2);
		assertNotNull(host.describe(), host.find("coi-ra-nhe"));
		host.tap("btn-yes");
		assertEquals(0, data.getGlassesUse());
		assertEquals(1, data.getStatus(2, 2));
		assertNull(host.describe(), host.find("btn-put-off-tv"));
	}

	@Test
	public void powerTabBuysLivesUpToWhatTheCoinsPay() throws Exception {
		GameData data = shopWith(13000);
		host.tap("btn-power");
		assertNotNull(host.describe(), host.find("board-power"));
		assertNotNull(host.describe(), host.find("6000"));
		// A life costs 6000: with 13000 coins the count stops at 2, since a third would need
		// 18000, and buying leaves 13000 - 12000 = 1000.
		host.tap("btn-add").tap("btn-add").tap("btn-add");
		assertNotNull("count stops at 2\n" + host.describe(), host.find("2"));
		host.tap("btn-yes");
		assertEquals(1000, data.getCoins());
		assertEquals(2, data.getLives());
		assertNotNull(host.describe(), host.find("1000"));
		assertEquals(List.of("1000"), sent(host.settle(), "runner_save_money", "money"));
	}

	@Test
	public void powerTabWithoutTheCoinsForOneLifeShowsNotEnoughMoney() throws Exception {
		GameData data = shopWith(5999);
		// At 5999 even the first life is one coin short, so the first add already shows the
		// warning.
		host.tap("btn-power").tap("btn-add");
		assertNotNull(host.describe(), host.find("khong-du-tien"));
		host.tap("btn-cancel");
		assertEquals(5999, data.getCoins());
		assertEquals(0, data.getLives());
	}

	@Test
	public void hatTabShowsComingSoon() throws Exception {
		shopWith(5000);
		host.tap("btn-hat");
		// The hat tab has no items, only a coming-soon popup that cancel closes.
		assertNotNull(host.describe(), host.find("comingson-vn"));
		assertNull(host.find("btn-buy-tv"));
		host.tap("btn-cancel");
		assertNull(host.find("comingson-vn"));
	}

	@Test
	public void equippedShoesAndGlassesAreWornInPlay() throws Exception {
		menuWith(0).setShoeUse(2);
		GameData.getInstance().setGlassesUse(3);
		// Shoe slot 2 and glasses slot 3 pick the files numbered 02 and 03, on the runner and on
		// its lite actor.
		host.tap("btn-play").frames(60).tap("game-normal").frames(30);
		assertTrue(host.describe(), host.screen() instanceof RunnerScreen2);
		assertEquals("runner/giay02.png", textureOf(PlayerRunner.class));
		assertEquals("runner/kinh03.png", textureOf(PlayerLiteActor.class));
	}

	/** The image file of the frame the actor of this class shows. */
	private String textureOf(Class<? extends BaseActor> type) {
		// The animation is read by reflection from the first actor of that class; the frame's
		// texture must come from a file for the cast below to hold.
		Animation<?> animation = ReflectionHelpers.getField(all(host, type).get(0), "animation");
		TextureRegion frame = (TextureRegion) animation.getKeyFrames()[0];
		return ((FileTextureData) frame.getTexture().getTextureData()).getFileHandle().path();
	}
}
