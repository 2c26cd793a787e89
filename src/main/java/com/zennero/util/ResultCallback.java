/*
 * Receives a RequestHelper result: a response Bundle or a Volley error.
 */
package com.zennero.util;

import android.os.Bundle;

import com.android.volley.VolleyError;

public interface ResultCallback {

	public void onResult(Bundle resultBundle);
	
	public void onError(VolleyError error);

}
