package com.zennero.android;

import android.os.AsyncTask;

import com.zennero.util.ApiClient;

/**
 * Reports an offer click off the main thread: GETs the offer's CPV url, then the first
 * trackingUrlCount tracking urls in trackingUrls.
 */
class SpacialOfferTrackingTask extends AsyncTask<Void, Void, Void> {
	final SpacialOfferActivity spacialOffer;
	SpacialOfferTrackingTask(final SpacialOfferActivity spacialOffer) {
		this.spacialOffer = spacialOffer;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		ApiClient client = new ApiClient();
		client.sendRequest(spacialOffer.cpvUrl, "GET", null);
		for (int i = 0; i < spacialOffer.trackingUrlCount; i++) {
			client.sendRequest(spacialOffer.trackingUrls[i], "GET", null);
		}
		return null;
	}
}
