// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): an interstitial that never loads, so it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// no ad service here: nothing is loaded
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		// nothing loaded, nothing shown
	}
}
