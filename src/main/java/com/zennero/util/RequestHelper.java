/*
 * Optionally shows a spinner dialog, then queues a form POST whose success and error listeners
 * each close that dialog and report to the given ResultCallback. The dialog must be in the field
 * before the listeners are built, because each listener copies the field in its constructor.
 */
package com.zennero.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zennero.android.R;

import java.util.List;

/**
 * One instance holds one result Bundle, shared across requests when an instance is reused; each
 * request's listeners keep the progress dialog that the request opened.
 */
public class RequestHelper {

	 static String cachedResult = null;

	ProgressDialog progressDialog;
	Bundle resultBundle = new Bundle();
	
	public void sendRequest(final Context context, 
			final ResultCallback resultCallback, String url, final List params, String message, boolean showProgress) {

		if (showProgress) {
			progressDialog =  new ProgressDialog(context);	
			progressDialog.setMessage(message);
			progressDialog.setIndeterminate(false);
			progressDialog.setIndeterminateDrawable(context.getResources()
					.getDrawable(R.drawable.spinner));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		// With showProgress false the field keeps whatever an earlier call stored, or null on a
		// fresh instance; the listeners' isShowing check skips a dialog that is already closed.
		Response.Listener<String> listener  = new SuccessListener(this, resultCallback);
		
		ErrorListener errorListener = new ErrorListener(this, resultCallback);
		FormPostRequest fr = new FormPostRequest(this,
				Request.Method.POST, url, listener,errorListener, params);

		AppController.getInstance().addToRequestQueue(
				fr);
	}
}
