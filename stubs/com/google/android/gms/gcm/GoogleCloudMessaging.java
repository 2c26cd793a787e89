// Stand-in for the push service's registration client (not rebuilt here): it hands out a fresh
// registration id for the given sender.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0)
			throw new IOException("INVALID_SENDER");
		return "APA91" + UUID.randomUUID().toString().replace("-", "");
	}
}
