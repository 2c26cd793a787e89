/*
 * Passes identifiers to the offer activity's adTracker. It first tries the values from b.a.a for
 * the application context. If that lookup fails, it falls back to the device's ANDROID_ID setting.
 */
package com.zennero.android;

import android.provider.Settings;

import java.io.IOException;

class AdvertisingIdRunnable implements Runnable {
	final SpacialOfferActivity spacialOffer;
	AdvertisingIdRunnable(final SpacialOfferActivity spacialOffer) {
		this.spacialOffer = spacialOffer;
	}
	
	@Override
	public void run() {
		try {
            com.google.android.gms.ads.b.b adInfo = com.google.android.gms.ads.b.a.a(spacialOffer.getApplicationContext());
            // The two values from adInfo go to the two-argument tracker call. The fallback below
            // uses the one-argument form.
            spacialOffer.adTracker.a(adInfo.a(), adInfo.b());
        }
		catch (IOException | com.google.android.gms.common.e | com.google.android.gms.common.f | NullPointerException e) {
            // Any of the four caught exception types lands here, NullPointerException included, so
            // the tracker still receives one identifier.
            spacialOffer.adTracker.a(Settings.Secure.getString(spacialOffer.getContentResolver(), Settings.Secure.ANDROID_ID));
 		}

	}

}
