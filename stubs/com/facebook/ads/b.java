// Stand-in for the ad network SDK's ad error (not rebuilt here).
package com.facebook.ads;

public class b {
	private final String message;

	public b(String message) {
		this.message = message;
	}

	public String b() {
		return message;
	}
}
