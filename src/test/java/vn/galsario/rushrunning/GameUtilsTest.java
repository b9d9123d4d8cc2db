/*
 * Checks two GameUtils helpers under Robolectric: request ids that stay above the last stored id,
 * and MD5 hex digests.
 */
package vn.galsario.rushrunning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameUtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void requestIdsNeverGoBackwards() {
		// A stored id one minute ahead is the case where the clock is behind the last id; both new
		// ids must still rise past it and past each other.
		long future = System.currentTimeMillis() + 60_000;
		GameUtils.setLongPref(context, AppConfig.PREFS_NAME, future);
		long first = Long.parseLong(GameUtils.generateRequestId(context));
		long second = Long.parseLong(GameUtils.generateRequestId(context));
		assertTrue(first > future);
		assertTrue(second > first);
	}

	@Test
	public void md5HexKeepsLeadingZerosAndHashesEveryByte() {
		// Hashing "a" checks that a leading zero byte stays as "0c".
		assertEquals("0cc175b9c0f1b6a831c399e269772661", GameUtils.md5Hex("a"));
		// "ạ" takes three bytes in UTF-8, the device's charset
		assertEquals("667cd2f5d67a3bf77caab243c8a47f55", GameUtils.md5Hex("Chạy"));
	}
}
