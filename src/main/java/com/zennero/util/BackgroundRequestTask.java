/*
 * Runs ApiClient.sendRequest on a background thread with the URL, method and parameters given to
 * the constructor, then passes the resulting Bundle to the listener on the main thread. A request
 * that throws is delivered as null, and exceptions thrown by the listener are printed and
 * swallowed. The context argument is not kept.
 */
package com.zennero.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.List;

public class BackgroundRequestTask extends AsyncTask {

	Bundle resultBundle = new Bundle();
	ApiClient client = new ApiClient();
	String url;
	String method;
	List params;
	private ResultListener listener;

	public BackgroundRequestTask(Context context, ResultListener listener,
			String URL, String method, List params) {
		this.listener = listener;
		this.url = URL;
		this.method = method;
		this.params = params;
	}

	protected Bundle executeRequest(String... params) {
		Bundle response = new Bundle();
		try {
			response = client.sendRequest(url, method, this.params);
		} catch (Exception e) {
			response = null;
		}
		return response;
	}

	protected void deliverResult(Bundle result) {
		try {
			listener.onResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return executeRequest();
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Bundle) result);
	}
}
