// Stand-in for the ad network SDK's banner view (not rebuilt here): it "loads" at once and
// reports the load to its listener, so the screens that show a banner can run.
package com.facebook.ads;

import android.content.Context;

public class g {
	private final String placementId;
	private n listener;
	public boolean shown;

	public g(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void a(n listener) {
		this.listener = listener;
	}

	/** Load: the stand-in has one ad ready and tells the listener it loaded. */
	public void a() {
		if (listener != null)
			listener.a(new a_2());
	}

	/** Destroy. */
	public void b() {
		shown = false;
	}

	/** Show the loaded ad. */
	public void c() {
		shown = true;
	}
}
