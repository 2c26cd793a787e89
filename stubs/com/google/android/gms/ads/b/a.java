// Stand-in for the advertising id client (not rebuilt here): one id per device (process).
package com.google.android.gms.ads.b;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class a {
	private static final String deviceAdId = UUID.randomUUID().toString();

	public static b a(Context context) throws IOException, com.google.android.gms.common.e,
			com.google.android.gms.common.f {
		return new b(deviceAdId, false);
	}
}
