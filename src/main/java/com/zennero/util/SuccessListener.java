package com.zennero.util;

import android.app.ProgressDialog;

import com.android.volley.Response;

/**
 * Closes the dialog its request opened before the callback runs, then puts the body under
 * AppConstants.responseBodyKey in the owner's reused Bundle.
 */
class SuccessListener implements Response.Listener<String> {
	final RequestHelper owner;
	private final ResultCallback callback;
	private final ProgressDialog progressDialog;

	SuccessListener(RequestHelper owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
		this.progressDialog = owner.progressDialog;
	}

	@Override
	public void onResponse(String response) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		owner.resultBundle.putString(AppConstants.responseBodyKey,
				response.toString());
		callback.onResult(owner.resultBundle);
	}
}
