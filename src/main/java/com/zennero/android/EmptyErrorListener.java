/*
 * Volley error callback for the offer detail screen. Its body is empty, so a failed request causes
 * no log entry and no change on screen.
 */
package com.zennero.android;

class EmptyErrorListener implements com.android.volley.Response.ErrorListener {
    final OfferDetailActivity activity;

    EmptyErrorListener(OfferDetailActivity offerDetailActivity) {
        activity = offerDetailActivity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
