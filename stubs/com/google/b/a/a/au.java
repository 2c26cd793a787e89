// Stand-in for the analytics SDK's hit builder (not rebuilt here).
package com.google.b.a.a;

import java.util.HashMap;
import java.util.Map;

public class au {
	private final Map<String, String> hit = new HashMap<String, String>();

	/** A screen view hit. */
	public static au b() {
		au builder = new au();
		builder.hit.put("&t", "screenview");
		return builder;
	}

	/** An event hit: category, action, label and an optional value. */
	public static au a(String category, String action, String label, Long value) {
		au builder = new au();
		builder.hit.put("&t", "event");
		builder.hit.put("&ec", category);
		builder.hit.put("&ea", action);
		builder.hit.put("&el", label);
		if (value != null)
			builder.hit.put("&ev", value.toString());
		return builder;
	}

	public Map<String, String> a() {
		return new HashMap<String, String>(hit);
	}
}
