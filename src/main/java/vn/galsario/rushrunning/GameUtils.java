/*
 * Helpers over the app's private SharedPreferences file named by AppConfig.PREFS_NAME: storing and
 * reading the device ID, producing ever-increasing request IDs from the clock, and MD5 hex hashing
 * for request checksums.
 */
package vn.galsario.rushrunning;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class GameUtils {
	public static long getLongPref(Context context, String key) {
    	  SharedPreferences prefs = 
    		  context.getSharedPreferences (AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
    	  // Returns -1 when the key has never been written.
    	  return prefs.getLong (key,  -1);
      }
	/**
	 * Returns the current time in milliseconds, made strictly larger than the last stored value.
	 * If the stored value is at or ahead of now, it returns that value plus 11 instead; e.g.
	 * stored 1000 and now 990 give 1011, while stored 1000 and now 1200 give 1200. The counter is
	 * saved under a key equal to PREFS_NAME. On the first call the stored -1 loses to the clock.
	 */
	public static String generateRequestId(Context context) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		long lastTime = getLongPref (context, AppConfig.PREFS_NAME);
		if (lastTime >= currentTime) {
			lastTime += 11;
		}
		else
			lastTime = currentTime;
		setLongPref (context, AppConfig.PREFS_NAME, lastTime);
		return String.valueOf(lastTime);
	 }
	 
	public static String md5Hex (String text)
	{
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		m.update(text.getBytes());
		// BigInteger drops the digest's leading zero digits, so the loop pads back to 32
		// characters; e.g. a digest whose first byte is 0x0a prints 31 digits and gains one "0".
		String hex = new BigInteger(1, m.digest()).toString(16);
		while (hex.length() < 32) {
			hex = "0" + hex;
		}
		return hex;
	}
	
	public static void setLongPref(Context context,
								   String key, long newValue) {
		SharedPreferences prefs = 
			context.getSharedPreferences (AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong (key, newValue);
		// commit writes synchronously, so a read straight afterwards sees the new value.
		editor.commit();
	}
	public static void saveDeviceId(String deviceID, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(AppConfig.DEVICE_ID_KEY, deviceID);
		editor.commit();
	}
	public static String getDeviceId(Context context) {		
		SharedPreferences prefs = context.getSharedPreferences(
				AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
		// Returns "" when no ID is stored, which callers treat as a missing ID.
		return prefs.getString(AppConfig.DEVICE_ID_KEY, "");
	}
	
	/**
	 * Returns null when the ID cannot be fetched for any reason; every exception is printed and
	 * swallowed.
	 */
	public static String getAdvertisingId(Context context) {
		try {
			AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
			return info.getId();
		} 
        catch (GooglePlayServicesNotAvailableException ex) {
            ex.printStackTrace();
        } 
        catch (GooglePlayServicesRepairableException ex) {
            ex.printStackTrace();
        }
        catch (Exception ex) {
        	ex.printStackTrace();
        }
		return null;
	}
}
