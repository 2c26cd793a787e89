/*
 * Receives callbacks for an ad object from the com.facebook.ads package for RedeemActivity. A
 * successful load calls adView.c(). A failure calls adView.b(), then shows the error in a Toast
 * and logs it under "interstitialAd". The other callbacks are empty.
 */
package com.zennero.android;

import android.util.Log;
import android.widget.Toast;

class RedeemAdListener implements com.facebook.ads.n {
	final RedeemActivity redeemActivity;
	RedeemAdListener(final RedeemActivity redeemActivity) {
		this.redeemActivity = redeemActivity;
	}
	
    @Override
    public void a(com.facebook.ads.a_2 ad) {
        redeemActivity.adView.c();
    }

    @Override
    public void d(com.facebook.ads.a_2 ad) {

    }

    @Override
    public void a(com.facebook.ads.a_2 ad, com.facebook.ads.b error) {
        redeemActivity.adView.b();
        Toast.makeText(redeemActivity, "Error: " + error.b(), Toast.LENGTH_LONG).show();
        Log.v("interstitialAd", error.b());
    }

    @Override
    public void b(com.facebook.ads.a_2 ad) {

    }

    @Override
    public void c(com.facebook.ads.a_2 ad) {

    }
}
