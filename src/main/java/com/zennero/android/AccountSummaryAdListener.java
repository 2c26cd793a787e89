/*
 * Handles interstitial ad callbacks for the AccountSummry screen. The ad is shown as soon as it
 * loads, and on failure it is destroyed and the error is reported. Clicks, display and dismissal
 * do nothing.
 */
package com.zennero.android;

import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class AccountSummaryAdListener implements InterstitialAdListener {
	/**
	 * Screen whose interstitialAd field both the load and error callbacks use. It is also the
	 * Context for the error toast.
	 */
	final AccountSummry summary;
	AccountSummaryAdListener(final AccountSummry summary) {
		this.summary = summary;
	}
	
    @Override
    public void onAdLoaded(Ad ad) {
        summary.interstitialAd.show();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * On error, destroys the ad, shows the error text in a long toast and logs it under
     * "interstitialAd".
     */
    @Override
    public void onError(Ad ad, AdError error) {
        summary.interstitialAd.destroy();
        Toast.makeText(summary, "Error: " + error.getErrorMessage(), Toast.LENGTH_LONG).show();
        Log.v("interstitialAd", error.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }
}
