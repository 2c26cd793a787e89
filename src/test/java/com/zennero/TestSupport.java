package com.zennero;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowBuild;

/** The device, the backend stand-in and the waiting that the tests share. */
public class TestSupport {
	public static final String IMEI = "490154203237518";
	public static final String NUMBER = "9876543210";
	public static final String BACKEND = "https://www.app-backend.example:8080/mobilemoney/";

	public static void startBackend() {
		BackendServer.start();
		BackendServer.reset();
	}

	/** Runs the main looper (where AsyncTask and Volley deliver) until done, for 15 s at most. */
	public static void idleUntil(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A phone with an IMEI, a SIM and a real build, as the app's device checks expect. */
	public static void setUpDevice() {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(IMEI);
		shadowOf(tm).setSimCountryIso("in");
		shadowOf(tm).setNetworkOperatorName("Airtel");
		ShadowBuild.setFingerprint("acme/phone/phone:15/AP1A/1:user/release-keys");
		ShadowBuild.setModel("Phone X1");
		ShadowBuild.setManufacturer("Acme");
	}

	/** What a finished registration leaves: the stored registration and the stand-in's record. */
	public static void register() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("Registration", Context.MODE_PRIVATE).edit()
				.putString("registration_id", "test-token").putString("verificationFlag", "YES")
				.putString("OTP", "1234").putInt("appVersion", 1).commit();
		context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
				.putString("usernumber", NUMBER).commit();
		post("RegUserInfo", "deviceToken=test-token&msisdn=" + NUMBER + "&deviceId=" + IMEI + "&imei=" + IMEI);
	}

	/** A form POST to the stand-in, as its other clients (the ad network's postback) send it. */
	public static String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(BACKEND + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}
}
