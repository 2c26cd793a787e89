/*
 * Volley StringRequest whose form body comes from a list of NameValuePair entries, which getParams
 * converts into the map Volley encodes.
 */
package com.zennero.util;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

class FormPostRequest extends StringRequest {
	final RequestHelper owner;
	private final List params;
	 FormPostRequest(RequestHelper owner, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, List params) {
		super(method, url, listener, errorListener);
		this.owner = owner;
		this.params = params;

	}

	/**
	 * A null or empty list gives an empty map. A repeated name keeps its last value, and an
	 * element that isn't a NameValuePair throws ClassCastException.
	 */
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		if (params != null && !params.isEmpty()) {
			for (int i = 0; i < params.size(); i++) {
				map.put(((NameValuePair) params.get(i)).getName(),
						((NameValuePair) params.get(i)).getValue());
			}
		}

		return map;
	}

}
