// Stand-in for the analytics SDK's tracker (not rebuilt here): it keeps every hit it is sent,
// with the fields set before it, instead of uploading them.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyTracker {
	private static EasyTracker instance;
	private final Map<String, String> fields = new HashMap<String, String>();
	public final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	/** Sets a field sent with every later hit. */
	public synchronized void set(String key, String value) {
		fields.put(key, value);
	}

	/** Sends a hit. */
	public synchronized void send(Map<String, String> hit) {
		Map<String, String> all = new HashMap<String, String>(fields);
		all.putAll(hit);
		sent.add(all);
	}
}
