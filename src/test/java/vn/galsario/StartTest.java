/*
 * Smoke tests for starting the app. One checks that a fresh launch attaches the game view, makes
 * the activity the platform controller and sends its first server requests under one device id.
 * The other drives the splash screen into the menu and checks that first-start settings are
 * written once and survive a relaunch.
 */
package vn.galsario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.galsario.game.MainGame;
import vn.galsario.game.data.GameData;
import vn.galsario.host.GameHost;
import vn.galsario.host.GameServer;
import vn.galsario.runner.MenuScreen;
import vn.galsario.runner.SplashScreen;
import vn.galsario.rushrunning.GameUtils;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private GameHost host;

	@After
	public void stopServer() {
		// This runs even when an assertion fails, so the server that comes with each host is
		// always stopped.
		host.server.stop();
	}

	@Test
	public void launchRegistersDeviceAndFetchesFromServer() throws Exception {
		// settle() is called before the request log is read, so all the startup requests are
		// counted.
		host = new GameHost(null, null).launch().settle();
		// The game view has a parent only once the libGDX surface sits in the activity's layout.
		assertNotNull(((AndroidGraphics) host.activity.getGraphics()).getView().getParent());
		assertEquals(host.activity, MainGame.getAdController());
		String device = GameUtils.getDeviceId(host.activity);
		assertTrue(device, device.startsWith("AND_"));
		List<GameServer.Request> requests = host.server.requests();
		List<String> actions = requests.stream().map(GameServer.Request::action).collect(Collectors.toList());
		// containsAll rather than equals, because other requests may arrive too and their order is
		// not checked.
		assertTrue(actions.toString(), actions.containsAll(List.of("runner_get_high_score", "runner_get_money",
				"runner_get_server_info", "runner_get_event_info")));
		// Every request, not only these four, must be accepted and must carry the same device id.
		for (GameServer.Request request : requests) {
			assertTrue(request.toString(), request.accepted());
			assertEquals(device, request.fields().get("device_id"));
		}
	}

	@Test
	public void splashStoresFirstStartDefaultsThenOpensMenu() throws Exception {
		host = new GameHost(null, null).launch();
		assertTrue(host.screen() instanceof SplashScreen);
		// After 50 frames the splash is still showing. After 200 frames in all, the menu must have
		// replaced it.
		host.frames(50);
		assertTrue(host.screen() instanceof SplashScreen);
		host.frames(150);
		assertTrue(host.screen() instanceof MenuScreen);
		assertNotNull(host.describe(), host.find("btn-play"));
		assertEquals(1, GameData.getInstance().getLanguage());
		assertEquals(1, GameData.getInstance().getStartCount());

		// The language is changed to 0 and the activity is torn down and launched again. The menu
		// must come back with 0 kept, not reset to the first-start value of 1.
		GameData.getInstance().setLanguage(0);
		host.controller.pause().stop().destroy();
		host.launch().frames(200);
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
		assertEquals(0, GameData.getInstance().getLanguage());
	}
}
