package com.zennero.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennero.util.AppConstants;
import com.zennero.util.AppController;
import com.zennero.util.BackgroundRequestTask;
import com.zennero.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The install referrer broadcast stores its "referrer" extra for ReferrerParams. Any other intent
 * is the daily alarm AppController schedules: it fetches the day's offers.
 */
public class DeviceBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
			AppController.getDefaultPrefs().edit()
					.putString("referrer", intent.getStringExtra("referrer")).commit();
		} else {
			List params = new ArrayList();
			params.add(new BasicNameValuePair(AppConstants.deviceIdKey, DeviceUtils
					.getDeviceId(context)));
			params.add(new BasicNameValuePair(AppConstants.msisdnKey, DeviceUtils
					.getStoredUserNumber(context)));
			new BackgroundRequestTask(context, new DailyOffersListener(context),
					AppConstants.pushPromotionUrl, "POST", params).execute();
		}
	}
}
