package com.zennero.android;

import android.os.AsyncTask;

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
			com.google.android.gms.ads.b.b adInfo = com.google.android.gms.ads.b.a.a(splash.getApplicationContext());
			AppController.getDefaultPrefs().edit().putString("GAID", adInfo.a()).commit();
		} catch (IOException | com.google.android.gms.common.e | com.google.android.gms.common.f e) {
			e.printStackTrace();
		}
		return null;
	}

}
