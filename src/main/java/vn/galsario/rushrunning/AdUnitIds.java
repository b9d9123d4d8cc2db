/*
 * Holds the ad unit IDs that AndroidLauncher reads when it builds its interstitial ad and its two
 * banner ads.
 */
package vn.galsario.rushrunning;

public class AdUnitIds {
    // Ad unit IDs
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String topBannerAdUnitId 	= "YOUR_TOP_BANNER_AD_UNIT_ID";
    public static String bottomBannerAdUnitId = "YOUR_BOTTOM_BANNER_AD_UNIT_ID";
}
