// Stand-in for the analytics SDK's tracker (not rebuilt here): it keeps every hit it is sent,
// with the fields set before it, instead of uploading them.
package com.google.b.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class p {
	private static p instance;
	private final Map<String, String> fields = new HashMap<String, String>();
	public final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

	public static synchronized p a(Context context) {
		if (instance == null)
			instance = new p();
		return instance;
	}

	/** Sets a field sent with every later hit. */
	public synchronized void a(String key, String value) {
		fields.put(key, value);
	}

	/** Sends a hit. */
	public synchronized void a(Map<String, String> hit) {
		Map<String, String> all = new HashMap<String, String>(fields);
		all.putAll(hit);
		sent.add(all);
	}
}
