/*
 * On a Volley response, dismisses the owner's dialog if it is showing, stores the body under
 * AppConstants.responseBodyKey in the owner's shared resultBundle, and passes that bundle to the
 * callback.
 */
package com.zennero.util;

import com.android.volley.Response;

class SuccessListener implements Response.Listener<String> {
	final RequestHelper owner;
	private final ResultCallback callback;

	SuccessListener(RequestHelper owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			owner.progressDialog.dismiss();
		}
		owner.resultBundle.putString(AppConstants.responseBodyKey,
				response.toString());
		callback.onResult(owner.resultBundle);
	}
}
