package com.zennero.util;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failure side of a RequestHelper request, closing the progress dialog that its request opened,
 * as SuccessListener does.
 */
class ErrorListener implements Response.ErrorListener {
	final RequestHelper owner;
	private final ResultCallback callback;
	private final ProgressDialog progressDialog;

	ErrorListener(RequestHelper owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
		this.progressDialog = owner.progressDialog;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
									// Dismissal comes before the callback, as on the success path.
									if (progressDialog != null
											&& progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									callback.onError(error);
									Log.i("Error in calling", error.toString());
								}

}
