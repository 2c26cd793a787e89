package com.zennero.android;

import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

/**
 * Runs on the Timer thread: a stored registration whose verificationFlag is "YES" opens the offers
 * screen, anything else opens Registration; the splash then finishes.
 */
class SplashTimerTask extends TimerTask {
	final Splash_Screen splash;
	SplashTimerTask(final Splash_Screen splash) {
		this.splash = splash;
	}

	@Override
	public void run() {
		// The flag is read from the same file Splash_Screen.onCreate loaded it from.
		String verificationFlag = splash.getSharedPreferences(Registration.class.getSimpleName(), Context.MODE_PRIVATE).getString("verificationFlag", "NO");
		Intent intent;
		if (!splash.registrationId.isEmpty() && verificationFlag.equals("YES")) {
			intent = new Intent(splash, SpacialOfferActivity.class);
		} else {
			intent = new Intent(splash, Registration.class);
		}
		splash.startActivity(intent);
		splash.finish();
	}

}
