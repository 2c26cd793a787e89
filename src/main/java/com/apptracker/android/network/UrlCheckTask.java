package com.apptracker.android.network;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 
 * A task for checking a url on the internet.
 */
public class UrlCheckTask extends AsyncTask {

    protected String checkUrl(String... params) {
        HttpURLConnection connection = null;
        int responseCode;

        try {
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return "";
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return checkUrl(Arrays.copyOf(params, params.length, String[].class));
    }
}
