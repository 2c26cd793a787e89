/*
 * Returns true as soon as any network known to the ConnectivityManager is CONNECTED, logging each
 * state it checks, and returns false when the service or its list is missing or no network is
 * connected.
 */
package com.zennero.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkUtils {

	public static boolean isNetworkConnected(Context ctx) {
		final ConnectivityManager connMgr = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			NetworkInfo[] netInfo = connMgr.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					Log.i("Class", netInfo[i].getState().toString());
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
