// Stand-in for the ad network SDK's interstitial ad (not rebuilt here): it "loads" at once and
// reports the load to its listener, so the screens that show one can run.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
	private final String placementId;
	private InterstitialAdListener listener;
	public boolean shown;

	public InterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/** The stand-in has one ad ready and tells the listener it loaded. */
	public void loadAd() {
		if (listener != null)
			listener.onAdLoaded(new Ad());
	}

	public void destroy() {
		shown = false;
	}

	/** Shows the loaded ad. */
	public void show() {
		shown = true;
	}
}
