/*
 * Works out where an offer link finally leads and opens it. In the background it sends a GET
 * through a redirect handler that records the last Location, and stores either that location or
 * the original url in resolvedUrl. A spinner dialog is shown before this work and cancelled after
 * it. Play Store links are then rewritten to the market scheme and launched, while other links
 * load into the activity's WebView. If no app accepts the launch, the original url is tried in
 * Chrome and then in any browser. The caller must set url before execute.
 */
package com.zennero.android;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class RedirectResolveTask extends AsyncTask<Void, Void, Void> {
    final OfferDetailActivity activity;
    /**
     * Set by resolveRedirects in the background and read by openResolvedUrl once the task is back
     * on the main thread.
     */
    String resolvedUrl;
    String url;

    RedirectResolveTask(OfferDetailActivity offerDetailActivity) {
        activity = offerDetailActivity;
    }


    /**
     * A failed request is only logged, so resolvedUrl still falls back to url; it stays null only
     * when something outside the inner try throws.
     */
    protected Void resolveRedirects(Void... voids) {

        try {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            LocationRedirectHandler locationRedirectHandler = new LocationRedirectHandler();
            httpclient.setRedirectHandler(locationRedirectHandler);

            // The handler keeps the last redirect location while the client follows redirects
            try {
                HttpGet httpGet = new HttpGet(url);
                // The entity is not read; only the status, headers and redirects matter here.
                httpclient.execute(httpGet);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shutting down the connection manager releases the connection held by the response,
            // whose body is never read.
            httpclient.getConnectionManager().shutdown();
            resolvedUrl = url;
            // location stays null when no redirect was followed, and the original url is kept.
            if (locationRedirectHandler.location != null) {
                resolvedUrl = locationRedirectHandler.location.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // An existing dialog on the activity is reused, so repeated offer taps share a single
        // spinner.
        if(activity.progressDialog == null)
            activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Loading.....");
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setIndeterminate(true);
        activity.progressDialog.setIndeterminateDrawable(activity.getResources().getDrawable(R.drawable.spinner));
        activity.progressDialog.show();
    }

    protected void openResolvedUrl(Void aVoid) {
        // The spinner is cancelled before any outcome, including the early return below.
        super.onPostExecute(aVoid);
        activity.progressDialog.cancel();
        try {

            // With no resolved address nothing is opened; the field is reset to url and the method
            // returns.
            if (resolvedUrl == null) {
                resolvedUrl = url;
                return;
            }
            if (resolvedUrl.contains("https://play.google.com/store/apps/details?id=") || resolvedUrl.contains("market://details?id")) {
                String marketUrl = resolvedUrl.replace("https://play.google.com/store/apps/details?id=", "market://details?id=");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                activity.startActivity(intent);
                return;
            }

            // Any other address loads inside the activity's WebView with JavaScript enabled; the
            // client is attached before loading so it receives the first navigation.
            WebView webView = (WebView)activity.findViewById(R.id.webview01);
            webView.setWebViewClient(new MarketLinkWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(resolvedUrl);

        }catch (final ActivityNotFoundException ex) {
            // Reached when startActivity finds no handler for the market link. The fallback uses
            // the original url, not the resolved one, first pinned to Chrome and then left to the
            // system.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                intent.setPackage("com.android.chrome");
                activity.startActivity(intent);
            } catch (Exception ex2) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }
        }

    }

    /**
     * doInBackground and onPostExecute only delegate to the two named methods, so resolving runs
     * off the main thread and opening runs back on it.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        return resolveRedirects(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        openResolvedUrl(aVoid);
    }
}
