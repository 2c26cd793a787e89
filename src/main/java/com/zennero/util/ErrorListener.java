/*
 * Volley error listener for RequestHelper: it dismisses the owner's progress dialog and forwards
 * the error to the callback. It does both only when that dialog exists and is showing, so requests
 * sent without a dialog never reach onError.
 */
package com.zennero.util;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorListener implements Response.ErrorListener {
	final RequestHelper owner;
	private final ResultCallback callback;

	ErrorListener(RequestHelper owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
									if (owner.progressDialog != null
											&& owner.progressDialog.isShowing()) {
										owner.progressDialog.dismiss();
										callback.onError(error);
										Log.i("Error in calling", error.toString());
									}
								}

}
