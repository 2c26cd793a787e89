/*
 * Receives callbacks for an ad object from the com.facebook.ads package for ProfileActivity.
 * Success calls adView.c(). Failure calls adView.b() and shows and logs the error text. The
 * remaining three callbacks are empty.
 */
package com.zennero.android;

import android.util.Log;
import android.widget.Toast;

class ProfileAdListener implements com.facebook.ads.n {
	final ProfileActivity profile;
	ProfileAdListener(final ProfileActivity profile) {
		this.profile = profile;
	}
   @Override
   public void a(com.facebook.ads.a_2 ad) {
       profile.adView.c();
   }

   @Override
   public void a(com.facebook.ads.a_2 ad, com.facebook.ads.b error) {
       profile.adView.b();
       // ProfileActivity is the Toast context, and the log tag is "interstitialAd".
       Toast.makeText(profile, "Error: " + error.b(), Toast.LENGTH_LONG).show();
       Log.v("interstitialAd", error.b());
   }

   @Override
   public void b(com.facebook.ads.a_2 ad) {

   }

   @Override
   public void c(com.facebook.ads.a_2 ad) {

   }

   @Override
   public void d(com.facebook.ads.a_2 ad) {

   }
}
