/*
 * Volley success callback for requests sent from the offer detail screen. It casts the response to
 * a String and writes it to the error log under a fixed tag.
 */
package com.zennero.android;

import android.util.Log;

class BackendUrlListener implements com.android.volley.Response.Listener {
    final OfferDetailActivity activity;

    BackendUrlListener(OfferDetailActivity offerDetailActivity) {
        activity = offerDetailActivity;
    }

    @Override
    public void onResponse(Object response) {
        logUrl((String) response);
    }

    public void logUrl(String s) {
        Log.e("BackEnd URL call::", s);
    }
}
