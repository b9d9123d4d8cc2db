// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): the standard banner size.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	/**
	 * Width and height are dropped here, unlike the SDK's AdSize, which reports them through
	 * getWidth and getHeight.
	 */
	public AdSize(int width, int height) {
	}
}
