package com.zennero.android;

import android.os.AsyncTask;
import android.os.Bundle;

import com.zennero.util.ApiClient;
import com.zennero.util.AppConstants;
import com.zennero.util.AppController;

import java.util.List;

/**
 * Posts the splash's device params to url and, on 200 with a non-empty body, stores the body in
 * the default prefs under key.
 */
abstract class PrefsFetchTask extends AsyncTask<Void, Void, Bundle> {
	final List params;
	final String url;
	final String key;
	PrefsFetchTask(final List params, final String url, final String key) {
		this.params = params;
		this.url = url;
		this.key = key;
	}

	@Override
	protected Bundle doInBackground(Void... voids) {
		return new ApiClient().sendRequest(url, "POST", params);
	}

	@Override
	protected void onPostExecute(Bundle result) {
		String body = result.getString(AppConstants.responseBodyKey);
		if (result.getString(AppConstants.statusCodeKey).equals("200") && body != null && !body.isEmpty()) {
			AppController.getDefaultPrefs().edit().putString(key, body).commit();
		}
	}

}
