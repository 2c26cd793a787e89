/*
 * Runs one ApiClient.sendRequest off the UI thread and hands the resulting Bundle to a
 * ResultListener. onPreExecute can show a non-cancelable progress dialog on the UI thread.
 * doInBackground then makes the request with the values given to the constructor, and
 * onPostExecute dismisses the dialog and delivers the result.
 */
package com.zennero.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.zennero.android.R;

import java.util.List;

public class ServerRequestTask extends AsyncTask {

	Bundle resultBundle = new Bundle();
	ApiClient client = new ApiClient();
	private Context context;
	private ResultListener listener;
	ProgressDialog progressDialog;
	/**
	 * A null message skips the progress dialog entirely.
	 */
	String message;
	List params;
	String url;
	String method;

	public ServerRequestTask(Context context, ResultListener listener,
			String URL, String method, List params, String message) {
		this.context = context;
		this.listener = listener;
		this.url = URL;
		this.method = method;
		this.params = params;
		this.message = message;

	}

	/**
	 * Ignores its varargs and uses the url, method and params from the constructor, returning null
	 * if sendRequest throws.
	 */
	protected Bundle executeRequest(String... params) {
		Bundle response = new Bundle();
		try {
			response = client.sendRequest(url, method, this.params);
		} catch (Exception e) {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			response = null;
		}
		return response;

	}

	/**
	 * Exceptions thrown by the listener are caught and printed, and the dialog is dismissed in
	 * either case.
	 */
	protected void deliverResult(Bundle result) {
		try {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			listener.onResult(result);
		} catch (Exception e) {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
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

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			if (message != null) {
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage(message);
				progressDialog.setIndeterminate(false);
				progressDialog.setIndeterminateDrawable(context.getResources()
						.getDrawable(R.drawable.spinner));
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}
		} catch (Exception e) {
			Log.e("EXCEPTION", e.getMessage());
		}
	}

}
