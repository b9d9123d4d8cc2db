/*
 * Exercises the Android side that the game reaches through MainGame's AdController once GameHost
 * has launched the activity. It covers signed money and high-score requests to the host's server
 * and their values read back at relaunch, server info and event text, intents for web pages,
 * dialling and sharing, banner visibility, network checks and the storage-permission loop. start()
 * must run before launcher() is used, and every test creates host because the @After hook stops
 * its server. opened(), refuse() and answer() turn a call or a permission answer into a started
 * intent or a permission request that a test can inspect.
 */
package vn.galsario.rushrunning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.galsario.TestSupport.sent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.badlogic.gdx.Gdx;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import vn.galsario.game.MainGame;
import vn.galsario.game.controller.AdController;
import vn.galsario.host.GameHost;
import vn.galsario.host.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	/**
	 * These are the two permissions asked for at launch, in that order. answer() reports one
	 * result for each.
	 */
	private static final String[] STORAGE = { "android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };
	private GameHost host;

	@After
	public void stopServer() {
		host.server.stop();
	}

	private GameHost start() throws Exception {
		// settle() lets the requests made at launch finish before a test looks at the server.
		host = new GameHost(null, null).launch().settle();
		return host;
	}

	private static AdController launcher() {
		// Read again on every call, so after a relaunch the tests use what MainGame holds at that
		// time.
		return MainGame.getAdController();
	}

	@Test
	public void moneyAndHighScoreSentSignedAreReadAtNextLaunch() throws Exception {
		start();
		launcher().saveMoney("250");
		launcher().saveHighScore("1234.5");
		host.settle();
		assertEquals(List.of("250"), sent(host, "runner_save_money", "money"));
		assertEquals(List.of("1234.5"), sent(host, "runner_save_high_score", "high_score"));
		// Every request must carry a request_id no greater than the last id stored under the prefs
		// key. Its checksum must be the MD5 of game id, request id, device id and key constant
		// joined in that order, and the server must accept it.
		for (GameServer.Request request : host.server.requests()) {
			String requestId = request.fields().get("request_id");
			assertTrue(Long.parseLong(requestId) <= GameUtils.getLongPref(host.activity, AppConfig.PREFS_NAME));
			assertEquals(GameUtils.md5Hex(AppConfig.GAME_ID + requestId + GameUtils.getDeviceId(host.activity)
					+ AppConfig.SECRET_KEY), request.fields().get("checksum"));
			assertTrue(request.accepted());
		}

		// The activity goes through pause, stop and destroy before a new launch, so the money and
		// highScore checked next come from what the launch loads.
		host.controller.pause().stop().destroy();
		host.launch().settle();
		assertEquals(250, launcher().getMoney());
		assertEquals(1234.5f, (Float) ReflectionHelpers.getField(host.activity, "highScore"), 0f);
	}

	@Test
	public void launchFillsServerInfoAndEvent() throws Exception {
		// The two constructor arguments are the event content and link that the server hands out.
		host = new GameHost("Double coins today", "http://event.example/x");
		host.server.serverInfo.put("push_message", "Hello runners");
		host.launch().settle();
		assertEquals("Double coins today", launcher().getEventContent());
		assertEquals("http://event.example/x", launcher().getEventLink());
		// The array ends with the package name and the push message set on the server; the first
		// three entries must be the strings shown.
		assertArrayEquals(new String[] { "1", "0", "0", "vn.galsario.rushrunning", "Hello runners" },
				(String[]) ReflectionHelpers.getField(host.activity, "serverInfo"));
	}

	@Test
	public void highScoresOpenSignedPage() throws Exception {
		start();
		Intent intent = opened(launcher()::openHighScores);
		assertEquals(OpenUrl.class.getName(), intent.getComponent().getClassName());
		String page = AppConfig.getBaseUrl(), device = GameUtils.getDeviceId(host.activity);
		// The request id is cut out of the built URL with the regex and used to rebuild the
		// expected URL. That fixes the order of the query fields and the checksum formula.
		String requestId = page.replaceAll(".*&request_id=([0-9]+)&.*", "$1");
		assertEquals(AppConfig.HIGHSCORE_URL + "?device_id=" + device + "&game_id=" + AppConfig.GAME_ID + "&request_id="
				+ requestId + "&checksum=" + GameUtils.md5Hex(AppConfig.GAME_ID + requestId + device + AppConfig.SECRET_KEY), page);
		// OpenUrl started with that intent must load exactly the signed page.
		WebView webView = Robolectric.buildActivity(OpenUrl.class, intent).setup().get().findViewById(R.id.webView1);
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void webPageDialAndShareStartTheirIntents() throws Exception {
		start();
		assertEquals(OpenUrl.class.getName(),
				opened(() -> launcher().openUrl("http://event.example/news")).getComponent().getClassName());
		// openUrl stores its URL as the base URL, which OpenUrl loads.
		assertEquals("http://event.example/news", AppConfig.getBaseUrl());
		Intent dial = opened(() -> launcher().dialPhone("0123456789"));
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0123456789", dial.getDataString());
		Intent chooser = opened(launcher()::shareImage);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// the game-over screens write the screenshot to <external>/<app name>/<app name>.png
		assertEquals(Uri.fromFile(new File(Gdx.files.getExternalStoragePath(), "Runner/Runner.png")),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void bannersShowAndHide() throws Exception {
		start();
		// The content view's first child holds the game; its children 1 and 2 are the top and
		// bottom banners. At launch the top banner is gone and the bottom one is visible.
		ViewGroup layout = host.activity.findViewById(android.R.id.content);
		layout = (ViewGroup) layout.getChildAt(0);
		View top = layout.getChildAt(1), bottom = layout.getChildAt(2);
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());
		launcher().setTopBannerVisible(true);
		launcher().setBottomBannerVisible(false);
		// The visibility changes are checked only after a frame, since they must have taken effect
		// by then.
		host.frames(1);
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
		launcher().setTopBannerVisible(false);
		launcher().setBottomBannerVisible(true);
		host.frames(1);
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());
	}

	@Test
	public void networkAvailabilityFollowsConnectivity() throws Exception {
		start();
		ShadowConnectivityManager connectivity = shadowOf(
				(ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo wifiOn = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo mobileOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		NetworkInfo wifiOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		// With no active network, availability comes from the per-type info: Wi-Fi connected
		// counts even with mobile off, and both off gives false.
		connectivity.setActiveNetworkInfo(null);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileOff);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOn);
		assertTrue(launcher().isNetworkAvailable());
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOff);
		assertFalse(launcher().isNetworkAvailable());
	}

	@Test
	public void refusedStoragePermissionIsAskedAgainAndGrantGoesOn() throws Exception {
		start();
		// Launch asks for storage with request code 1.
		PermissionsRequest asked = shadowOf(host.activity).getLastRequestedPermission();
		assertEquals(1, asked.requestCode);
		assertArrayEquals(STORAGE, asked.requestedPermissions);
		// A refusal must lead to a new, different request.
		refuse();
		PermissionsRequest again = shadowOf(host.activity).getLastRequestedPermission();
		assertNotSame(asked, again);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		// After a grant no new request is made and the activity keeps running.
		answer(PackageManager.PERMISSION_GRANTED);
		assertSame(again, shadowOf(host.activity).getLastRequestedPermission());
		assertFalse(host.activity.isFinishing());
	}

	@Test
	public void storagePermissionRefusedSixTimesClosesTheApp() throws Exception {
		start();
		// After four refusals the app is still running and asking again.
		for (int i = 0; i < 4; i++)
			refuse();
		assertFalse(host.activity.isFinishing());
		PermissionsRequest last = shadowOf(host.activity).getLastRequestedPermission();
		// The next refusal brings no new request and finishes the activity.
		refuse();
		assertSame(last, shadowOf(host.activity).getLastRequestedPermission());
		assertTrue(host.activity.isFinishing());
	}

	/** The one intent this call started. */
	private Intent opened(Runnable call) {
		// Counts the started intents, runs the call, steps one frame, requires exactly one new
		// intent and returns it.
		int before = host.started.size();
		call.run();
		host.frames(1);
		assertEquals(before + 1, host.started.size());
		return host.started.get(before);
	}

	private void refuse() {
		// Permissions are denied in the shadow application before the answer is sent, so a later
		// permission check sees the same refusal.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
		answer(PackageManager.PERMISSION_DENIED);
	}

	/** The user's answer, delivered as the system does (it ends the pending request, then onRequestPermissionsResult). */
	private void answer(int result) {
		// Builds the result intent for a permission request, with one result per permission, and
		// dispatches it under the internal requestPermissions key with request code 1.
		Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] { result, result });
		shadowOf(host.activity).internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_OK, data);
	}
}
