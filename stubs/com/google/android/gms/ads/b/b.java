// Stand-in for the advertising id client's info (not rebuilt here).
package com.google.android.gms.ads.b;

public class b {
	private final String id;
	private final boolean limitAdTracking;

	b(String id, boolean limitAdTracking) {
		this.id = id;
		this.limitAdTracking = limitAdTracking;
	}

	public String a() {
		return id;
	}

	public boolean b() {
		return limitAdTracking;
	}
}
