/*
 * Receives callbacks for an ad object from the com.facebook.ads package on behalf of
 * AccountSummry. A successful load calls c() on the activity's adView. A failure calls adView.b(),
 * then shows and logs the error text. The other three callbacks are left empty.
 */
package com.zennero.android;

import android.util.Log;
import android.widget.Toast;

class AccountSummaryAdListener implements com.facebook.ads.n {
	final AccountSummry summary;
	AccountSummaryAdListener(final AccountSummry summary) {
		this.summary = summary;
	}
	
    @Override
    public void a(com.facebook.ads.a_2 ad) {
        summary.adView.c();
    }

    @Override
    public void d(com.facebook.ads.a_2 ad) {

    }

    @Override
    public void a(com.facebook.ads.a_2 ad, com.facebook.ads.b error) {
        summary.adView.b();
        // The activity itself is the Toast context, so the listener must not outlive it. The same
        // error text also goes to the log under the tag "interstitialAd".
        Toast.makeText(summary, "Error: " + error.b(), Toast.LENGTH_LONG).show();
        Log.v("interstitialAd", error.b());
    }

    @Override
    public void b(com.facebook.ads.a_2 ad) {

    }

    @Override
    public void c(com.facebook.ads.a_2 ad) {

    }
}
