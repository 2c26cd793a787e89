/*
 * Launch screen that loads stored registration state in onCreate. Unless another app is in the
 * foreground, it schedules a SplashTimerTask to run after 1.5 s on a java.util.Timer. onStart
 * sends an analytics screen view and starts four fetch tasks. Back cancels the pending timer and
 * closes the screen. The registration id, phone number, OTP and verificationFlag are kept in
 * fields of this activity, which is passed to SplashTimerTask.
 */
package com.zennero.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zennero.util.AppConstants;
import com.zennero.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;

public class Splash_Screen extends Activity {

	Intent startIntent;	
	private Timer splashTimer;
	/**
	 * Delay before SplashTimerTask runs, in milliseconds (1500 ms = 1.5 s).
	 */
	private long splashDelayMillis = 1500;
	/**
	 * Stays "NO" when the preferences hold no verificationFlag, because onCreate uses the same
	 * default.
	 */
	private String verificationFlag = "NO";
	private EasyTracker analyticsTracker = null;
	String registrationId;
	String phoneNumber;
	String otp = "";



	/**
	 * Returns the stored registration id, or "" when none is stored or it was stored by another
	 * app version. An empty id is never version-checked.
	 */
	private String getRegistrationId(Context applicationContext) {
		  final SharedPreferences gcmPreferences = getRegistrationPrefs(applicationContext);
		  String storedRegistrationId = gcmPreferences.getString("registration_id", "");
		  if (storedRegistrationId.isEmpty()) {
		    Log.i(Splash_Screen.class.getSimpleName(), "Registration not found.");
		    return "";
		  }
		  // An id stored by another app version is not returned, so the user registers again.
		  int registeredVersion = gcmPreferences.getInt("appVersion", Integer.MIN_VALUE);
		  // Integer.MIN_VALUE as the default makes a missing appVersion a mismatch, so an id
		  // stored without a version is not returned.
		  if (registeredVersion != getAppVersionCode(applicationContext)) {
		    Log.i(Splash_Screen.class.getSimpleName(), "App version changed.");
		    return "";
		  }
		  return storedRegistrationId;
		}
	    /**
	     * The id lookup and onCreate both read this private preferences file, named after
	     * Registration's simple class name.
	     */
	    private SharedPreferences getRegistrationPrefs(Context applicationContext) {
		    return getSharedPreferences(Registration.class.getSimpleName(), Context.MODE_PRIVATE);
		  }

	     /**
	      * Builds the device-id and network-operator pairs. Unlike buildDeviceParamsFromActivity,
	      * it reads the operator name through the application context.
	      */
	     final List buildDeviceParams() {
		     List devicePairs = new ArrayList();
		     devicePairs.add(new BasicNameValuePair(AppConstants.deviceIdKey, DeviceUtils.getDeviceId(this)));
		     devicePairs.add(new BasicNameValuePair(AppConstants.networkOperatorKey, DeviceUtils.getNetworkOperatorName(getApplicationContext())));
		     return devicePairs;
	 }

	/**
	 * Reads this app's own versionCode. NameNotFoundException is rethrown as a RuntimeException,
	 * which ends the calling method.
	 */
	private static int getAppVersionCode(Context context) {
	    try {
	      PackageInfo packageInfo = context.getPackageManager()
	          .getPackageInfo(context.getPackageName(), 0);
	      return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	      throw new RuntimeException("Could not get package name: " + e);
	    }
	}
	 
	/**
	 * Builds the same two pairs, using the activity itself as the Context for both lookups.
	 */
	final List buildDeviceParamsFromActivity() {
	    List devicePairs = new ArrayList();
	    devicePairs.add(new BasicNameValuePair(AppConstants.deviceIdKey, DeviceUtils.getDeviceId(this)));
	    devicePairs.add(new BasicNameValuePair(AppConstants.networkOperatorKey, DeviceUtils.getNetworkOperatorName(this)));
	    return devicePairs;
	    }
  /**
   * Each call creates a new Timer and replaces splashTimer, so Back can cancel only the latest
   * one.
   */
  public void startSplashTimer() {
	    SplashTimerTask task = new SplashTimerTask(this);
	    splashTimer = new Timer();
	    // The task runs once, after splashDelayMillis, on the Timer's own background thread rather
	    // than the UI thread.
	    splashTimer.schedule(task, splashDelayMillis);
	    
		  }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash__screen);

		registrationId = getRegistrationId(getApplicationContext());
		phoneNumber = DeviceUtils.getStoredUserNumber(getApplicationContext());
		SharedPreferences sPref = getSharedPreferences(Registration.class.getSimpleName(), Context.MODE_PRIVATE);
		otp = sPref.getString("OTP", "");
		verificationFlag = sPref.getString("verificationFlag", "NO");
		// When another app is on top, no timer is scheduled, so this onCreate never starts
		// SplashTimerTask.
		boolean isAnotherAppOnTop = DeviceUtils.isAnotherAppInForeground(Splash_Screen.this);
		if(!isAnotherAppOnTop) {
		startSplashTimer();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		// Back cancels the pending timer first, so its task cannot run after finish().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (splashTimer != null) {
				splashTimer.cancel();
			}
			isConsumed = true;
			finish();
		} else {
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}
	
	@Override
	 public void onStart() {
	  	// The tracker is obtained before super.onStart. The four fetch tasks below start on every
	  	// onStart, including when the activity returns from the background.
	  	analyticsTracker = EasyTracker.getInstance(this);
	  super.onStart();
	  // "&cd" is the analytics screen-name parameter. Setting it before send labels this view
	  // "Splash Activity".
	  analyticsTracker.set("&cd", "Splash Activity");
	  analyticsTracker.send(MapBuilder.createAppView().build());
	  PriceListFetchTask priceListFetchTask = new PriceListFetchTask(Splash_Screen.this);
	  priceListFetchTask.execute();
	  RefPriceFetchTask refPriceFetchTask = new RefPriceFetchTask(Splash_Screen.this);
	  refPriceFetchTask.execute();
	  AdIdFetchTask adIdFetchTask = new AdIdFetchTask(Splash_Screen.this);
	  adIdFetchTask.execute();
	  CpvUrlFetchTask cpvUrlFetchTask = new CpvUrlFetchTask(Splash_Screen.this);
	  cpvUrlFetchTask.execute();
	 	}

}
