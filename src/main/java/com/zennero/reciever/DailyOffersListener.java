/*
 * The callback for the daily offers POST. onResult checks the reply bundle, saves the raw body
 * through AppController and launches PopUpActivity with the alert text of the array's first offer.
 */
package com.zennero.reciever;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zennero.android.PopUpActivity;
import com.zennero.util.AppConstants;
import com.zennero.util.AppController;
import com.zennero.util.ResultListener;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * On a 200 reply with a body, saves the day's offers and pops up the first offer's alert text.
 */
class DailyOffersListener implements ResultListener {
	final Context context;
	DailyOffersListener(final Context context) {
		this.context = context;
	}

	@Override
	public void onResult(Bundle result) {
		String offers = result == null ? null : result.getString(AppConstants.responseBodyKey);
		// This needs a non-empty body and a status string of exactly "200". A null bundle, any
		// other code or an empty body does nothing.
		if (offers != null && !offers.isEmpty()
				&& "200".equals(result.getString(AppConstants.statusCodeKey))) {
			// The body is saved before it is parsed, so a body that is not a JSON array is still
			// stored, and the JSONException is only printed.
			AppController.saveDailyOffers(offers);
			try {
				JSONArray offerArray = new JSONArray(offers);
				if (offerArray.length() > 0) {
					Intent popup = new Intent(context, PopUpActivity.class);
					// The context comes from a broadcast receiver, not from an activity, so
					// starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
					popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					popup.putExtra("message", offerArray.getJSONObject(0)
							.getString(AppConstants.alertTextKey));
					context.startActivity(popup);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
