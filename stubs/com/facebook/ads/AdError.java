// Stand-in for the ad network SDK's ad error (not rebuilt here).
package com.facebook.ads;

public class AdError {
	private final String message;

	public AdError(String message) {
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}
}
