/*
 * Full-screen page viewer. It loads the "weburl" extra into a WebView with JavaScript and
 * automatic image loading on, and routes navigation through OverrideUrlWebViewClient. Back steps
 * through the page history before it closes the screen.
 */
package com.zennero.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled") public class WebViewActivity extends Activity {
private WebView webView;
private String url;


@Override protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_web_view);
	url = getIntent().getStringExtra("weburl");
    Log.e("URL", url);
	// url.equalsIgnoreCase throws NullPointerException when the extra is absent, so callers must
	// pass "weburl". An empty URL skips the WebView setup and leaves webView null.
	if (!url.equalsIgnoreCase("")) {
	webView = (WebView) findViewById(R.id.myWebView);
	webView.setWebViewClient(new OverrideUrlWebViewClient(this));
	webView.getSettings().setLoadsImagesAutomatically(true);
	webView.getSettings().setJavaScriptEnabled(true);
	webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	webView.loadUrl(url);
  }
	
	
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event)
{
    // Only a Back key-down is handled here. It goes back in the WebView history when it can and
    // otherwise finishes, returning true in both cases so the system does not handle the key as
    // well.
    if ((keyCode == KeyEvent.KEYCODE_BACK))
    {
                  
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_BACK:
                    if (webView != null && webView.canGoBack() == true){
                    	webView.goBack();
                }else{
                	finish();
                }
                    return true;
            }

        }
    }
   // Other keys, and the Back key-up, go to the default Activity handling.
   return super.onKeyDown(keyCode, event);
}


}
