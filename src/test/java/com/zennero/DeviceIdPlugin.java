package com.zennero;

import android.provider.Settings;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** The device's ANDROID_ID, there before the application is created, as on a phone. */
public class DeviceIdPlugin implements TestEnvironmentLifecyclePlugin {
	@Override
	public void onSetupApplicationState() {
		Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}
}
