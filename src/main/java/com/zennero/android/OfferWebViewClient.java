/*
 * Keeps the offer WebView on the activity's promoUrl. Every navigation request reloads that URL
 * instead of the requested one, and returning true stops the WebView from loading the request
 * itself.
 */
package com.zennero.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class OfferWebViewClient extends WebViewClient {
	final SpacialOfferActivity spacialOffer;
	OfferWebViewClient(final SpacialOfferActivity spacialOffer) {
		this.spacialOffer = spacialOffer;
	}	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(spacialOffer.promoUrl);
	    return true;
	}
}
