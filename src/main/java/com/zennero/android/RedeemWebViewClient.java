/*
 * Keeps the redeem WebView on redeemActivity.promoUrl. Every link request reloads that URL, and
 * returning true stops the WebView from loading the request itself.
 */
package com.zennero.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RedeemWebViewClient extends WebViewClient {
	final RedeemActivity redeemActivity;
	RedeemWebViewClient(final RedeemActivity redeemActivity) {
		this.redeemActivity = redeemActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(redeemActivity.promoUrl);
	    return true;
	}
}
