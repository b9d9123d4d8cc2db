/*
 * Checks the two web-view activities under Robolectric by calling their WebViewClient callbacks
 * directly. ListGames loads its page and sends only store-page links the user touched to the store
 * app. OpenUrl loads its page and closes its progress dialog when loading ends.
 */
package vn.galsario.rushrunning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebActivitiesTest {
	private static final String STORE = "https://play.google.com/store/apps/details?id=";

	@Test
	public void listGamesOpensStorePageOfTouchedGame() {
		ListGames activity = Robolectric.buildActivity(ListGames.class).setup().get();
		WebView webView = activity.findViewById(R.id.webView1);
		assertEquals("http://studio.example/", shadowOf(webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// a link followed before the user touched the page stays in the web view
		assertFalse(client.shouldOverrideUrlLoading(webView, STORE + "com.other.game"));
		client.onPageFinished(webView, "http://studio.example/");
		// Once the page has finished, the progress dialog must be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		long now = SystemClock.uptimeMillis();
		// A down touch on the web view marks the page as touched by the user.
		webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// a touched link that is no store page stays in the web view
		client.onPageStarted(webView, "http://a.b/", null);
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://a.b/"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// true means the client handled the link itself by starting an ACTION_VIEW intent for the
		// same app id.
		assertTrue(client.shouldOverrideUrlLoading(webView, STORE + "com.other.game"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.other.game", intent.getDataString());
	}

	@Test
	public void openUrlShowsConfiguredPageAndClosesProgressWhenLoaded() {
		AppConfig.setBaseUrl("");
		Activity activity = Robolectric.buildActivity(OpenUrl.class).setup().get();
		WebView webView = activity.findViewById(R.id.webView1);
		assertEquals("http://game.example", shadowOf(webView).getLastLoadedUrl());
		// The progress dialog is shown while the page loads; onPageFinished must close it without
		// starting another activity.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://game.example");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
