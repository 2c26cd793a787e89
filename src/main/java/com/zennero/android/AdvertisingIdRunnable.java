/*
 * Runnable that stores an advertising identifier and its limit-tracking flag on the activity's
 * adTracker. If the Play services lookup fails, it stores the device's ANDROID_ID instead.
 */
package com.zennero.android;

import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

class AdvertisingIdRunnable implements Runnable {
	final SpacialOfferActivity spacialOffer;
	AdvertisingIdRunnable(final SpacialOfferActivity spacialOffer) {
		this.spacialOffer = spacialOffer;
	}
	
	@Override
	public void run() {
		try {
            // This call blocks while it queries Play services.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(spacialOffer.getApplicationContext());
            spacialOffer.adTracker.setAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
        }
		catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | NullPointerException e) {
            // Any of the four caught exceptions leads here, including the NullPointerException
            // from a null adInfo. The fallback stores ANDROID_ID through setAndroidId rather than
            // setAdvertisingId.
            spacialOffer.adTracker.setAndroidId(Settings.Secure.getString(spacialOffer.getContentResolver(), Settings.Secure.ANDROID_ID));
 		}

	}

}
