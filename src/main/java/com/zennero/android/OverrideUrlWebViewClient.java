package com.zennero.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Followed links load in the same WebView. Returning true keeps them out of the browser.
 */
class OverrideUrlWebViewClient extends WebViewClient {
	final WebViewActivity webViewActivity;
	OverrideUrlWebViewClient(final WebViewActivity webViewActivity) {
		this.webViewActivity = webViewActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
