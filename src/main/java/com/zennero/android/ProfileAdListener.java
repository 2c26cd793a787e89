/*
 * Handles interstitial ad callbacks for ProfileActivity. The ad is shown as soon as it loads, and
 * on error it is destroyed and reported. Clicks, display and dismissal do nothing.
 */
package com.zennero.android;

import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class ProfileAdListener implements InterstitialAdListener {
	/**
	 * Activity that owns the interstitialAd used in both callbacks. It is also the Context for the
	 * error toast.
	 */
	final ProfileActivity profile;
	ProfileAdListener(final ProfileActivity profile) {
		this.profile = profile;
	}
   @Override
   public void onAdLoaded(Ad ad) {
       profile.interstitialAd.show();
   }

   @Override
   public void onError(Ad ad, AdError error) {
       // On error, destroys the ad, shows the error text in a long toast and logs it under
       // "interstitialAd".
       profile.interstitialAd.destroy();
       Toast.makeText(profile, "Error: " + error.getErrorMessage(), Toast.LENGTH_LONG).show();
       Log.v("interstitialAd", error.getErrorMessage());
   }

   @Override
   public void onAdClicked(Ad ad) {

   }

   @Override
   public void onInterstitialDisplayed(Ad ad) {

   }

   @Override
   public void onInterstitialDismissed(Ad ad) {

   }
}
