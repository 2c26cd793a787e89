/*
 * Application subclass that holds process-wide singletons: the Volley request queue, an image
 * loader built on it, and lazily opened shared preferences. onCreate schedules a repeating daily
 * broadcast to DeviceBroadcastReceiver, records the instance for the static getters, and starts a
 * ReferralTask when the stored referral URL is empty. The static preference helpers go through
 * getInstance, so they depend on onCreate having run.
 */
package com.zennero.util;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.zennero.reciever.DeviceBroadcastReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppController extends Application {

	public static final String TAG = AppController.class.getSimpleName();
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private static AppController instance;
	static SharedPreferences defaultPrefs;
	static SharedPreferences sessionPrefs;

	public static synchronized AppController getInstance() {
		return instance;
	}

	/**
	 * Created on first use from the application instance, and until onCreate sets instance,
	 * getInstance returns null.
	 */
	public static SharedPreferences getDefaultPrefs() {
		if (defaultPrefs == null)
			defaultPrefs = PreferenceManager
					.getDefaultSharedPreferences(getInstance());
		return defaultPrefs;
	}

	public static void saveDailyOffers(String offersJson) {
		getDefaultPrefs().edit().putString("daily_offers", offersJson).commit();
	}

	public static String getDailyOffers() {
		return getDefaultPrefs().getString("daily_offers", null);
	}

	/**
	 * Formats today's date as a four-digit year, two-digit month and two-digit day joined by
	 * hyphens.
	 */
	public static String getCurrentDate() {
		SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd",
				java.util.Locale.getDefault());
		return dt.format(new Date());
	}

	/**
	 * Targets 17:30 local time today, or tomorrow if that moment has passed: run at 18:00, the
	 * first alarm fires at 17:30 the next day and then every 24 hours. Seconds and milliseconds
	 * keep their current values. Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent,
	 * so each onCreate replaces the alarm instead of adding another.
	 */
	private void scheduleDailyAlarm() {
		Intent intent = new Intent(this, DeviceBroadcastReceiver.class);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 17);
		calendar.set(Calendar.MINUTE, 30);
		if (calendar.getTimeInMillis() < System.currentTimeMillis())
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		PendingIntent pi = PendingIntent.getBroadcast(this, 1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pi);
	}

	public SharedPreferences getSessionPrefs() {
		if (sessionPrefs == null)
			sessionPrefs = getSharedPreferences("session", MODE_PRIVATE);
		return sessionPrefs;
	}

	public void addToRequestQueue(Request req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return requestQueue;
	}

	/**
	 * Calls getRequestQueue first so that the field passed to ImageLoader is not null.
	 */
	public ImageLoader getImageLoader() {
		getRequestQueue();
		if (imageLoader == null) {
			imageLoader = new ImageLoader(this.requestQueue, new BitmapLruCache());
		}
		return this.imageLoader;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		scheduleDailyAlarm();
		// Set after scheduleDailyAlarm, which uses this directly rather than the static instance.
		instance = this;

		String referralUrl = DeviceUtils.getReferralUrl(getApplicationContext());
		if (referralUrl.equals("")) {
			new ReferralTask().execute();
		}
	}
}
