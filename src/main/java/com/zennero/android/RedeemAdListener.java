/*
 * Handles interstitial ad callbacks for RedeemActivity. A loaded ad is shown at once, and a failed
 * one is destroyed and its message shown and logged. The other three callbacks do nothing.
 */
package com.zennero.android;

import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class RedeemAdListener implements InterstitialAdListener {
	/**
	 * Activity whose interstitialAd the load and error callbacks act on. It also supplies the
	 * Context for the error toast.
	 */
	final RedeemActivity redeemActivity;
	RedeemAdListener(final RedeemActivity redeemActivity) {
		this.redeemActivity = redeemActivity;
	}
	
    @Override
    public void onAdLoaded(Ad ad) {
        redeemActivity.interstitialAd.show();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {
        // On error, destroys the ad, shows the error text in a long toast and logs it under
        // "interstitialAd".
        redeemActivity.interstitialAd.destroy();
        Toast.makeText(redeemActivity, "Error: " + error.getErrorMessage(), Toast.LENGTH_LONG).show();
        Log.v("interstitialAd", error.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }
}
