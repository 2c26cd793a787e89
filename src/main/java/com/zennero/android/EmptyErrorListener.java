package com.zennero.android;

class EmptyErrorListener implements com.android.volley.u {
    final OfferDetailActivity activity;

    EmptyErrorListener(OfferDetailActivity offerDetailActivity) {
        activity = offerDetailActivity;
    }

    /**
     * Errors from the backend request are ignored; nothing is retried or shown.
     */
    @Override
    public void a(com.android.volley.aa error) {
    }
}
