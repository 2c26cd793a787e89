/*
 * Handles a tap on an offer by logging an analytics event, pulling the target address out of the
 * offer URL's last parameter, and opening it. URLs carrying the encoded CPL type marker are opened
 * directly in a browser. Other URLs go to RedirectResolveTask, which follows redirects off the
 * main thread before opening the result. A failure while parsing or launching falls back to
 * opening the raw offer URL, and sendRequest receives the raw URL afterwards in every case.
 */
package com.zennero.android;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.analytics.tracking.android.MapBuilder;

import java.net.URLDecoder;

class OfferClickListener implements View.OnClickListener {
    final OfferDetailActivity activity;
    private final String url;

    OfferClickListener(OfferDetailActivity offerDetailActivity, String url) {
        activity = offerDetailActivity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        activity.tracker.send(MapBuilder.createEvent("Offer Clicked", "Offer Clicked", "Offer=" + url, null).build());

        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));

            // The marker is the percent-encoded form of "&type=CPL", so it matches only when the
            // type sits inside an encoded parameter value.
            if (url.contains("%26type%3DCPL")) {
                String clickUrl = url.substring(url.lastIndexOf("&"),url.length());
                String requiredString = clickUrl.replace("%26type%3DCPL", "");
                String finalUrl = requiredString.replace("&redurl=", "");
                String redurl = URLDecoder.decode(finalUrl, "UTF-8");
                String targetUrl = Uri.parse(redurl).toString();
                Log.e("Click Url", targetUrl);

                try {
                    Intent cpaIntent = new Intent(Intent.ACTION_VIEW);
                    cpaIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    cpaIntent.setData(Uri.parse(targetUrl));
                    activity.startActivity(cpaIntent);
                }catch (Exception h) {
                    Intent cpaIntent = new Intent(Intent.ACTION_VIEW);
                    cpaIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    cpaIntent.setData(Uri.parse(targetUrl));
                    activity.startActivity(cpaIntent);
                }

            } else {
                RedirectResolveTask redirectResolveTask = new RedirectResolveTask(activity);
                // Same extraction as above, but without stripping the marker.
                String clickUrl = url.substring(url.lastIndexOf("&"),url.length());
                String requiredString = clickUrl;
                String finalUrl = requiredString.replace("&redurl=", "");
                String redurl = URLDecoder.decode(finalUrl, "UTF-8");
                String targetUrl = Uri.parse(redurl).toString();
                // The task builds its request from url in the background, so the field must be set
                // before execute.
                redirectResolveTask.url = targetUrl;
                redirectResolveTask.execute();
            }
        } catch (Exception ex) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } finally {
            // Runs after whichever branch ran, including the fallback, and even when the fallback
            // launch itself throws.
            activity.sendRequest(url);
        }
    }
}
