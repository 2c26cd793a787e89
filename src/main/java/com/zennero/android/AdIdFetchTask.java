package com.zennero.android;

import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.zennero.util.AppController;

import java.io.IOException;

/**
 * Stores the advertising id as "GAID" in the default prefs; on failure nothing is stored.
 */
class AdIdFetchTask extends AsyncTask<Void, Void, Void> {
	final Splash_Screen splash;
	AdIdFetchTask(final Splash_Screen splash) {
		this.splash = splash;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(splash.getApplicationContext());
			AppController.getDefaultPrefs().edit().putString("GAID", adInfo.getId()).commit();
		} catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		}
		return null;
	}

}
