package com.zennero.android;

import static com.zennero.TestSupport.IMEI;
import static com.zennero.TestSupport.NUMBER;
import static com.zennero.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import backend.BackendServer;

import com.zennero.AppTestRunner;
import com.zennero.TestSupport;
import com.zennero.util.AppConstants;
import com.zennero.util.AppController;
import com.zennero.util.DeviceUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch (splash: settings fetch and routing) and registration. */
@RunWith(AppTestRunner.class)
public class LaunchRegistrationTest {

	@Before
	public void setUp() {
		TestSupport.startBackend();
		TestSupport.setUpDevice();
	}

	/** Starts the splash and waits for its timer and its last fetch. */
	private static String launchSplash() {
		SharedPreferences prefs = AppController.getDefaultPrefs();
		prefs.edit().clear().commit();
		Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
		idleUntil(() -> splash.isFinishing() && prefs.contains("CPVURL"));
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	private static Registration typeAndEnter(String number) {
		Registration reg = Robolectric.buildActivity(Registration.class).setup().get();
		((EditText) reg.findViewById(R.id.enter_number)).setText(number);
		reg.findViewById(R.id.terms_check).performClick();
		reg.findViewById(R.id.enter_btn).performClick();
		return reg;
	}

	/** Enter is off until the terms box is ticked; Enter registers, and the offers screen opens. */
	private static SharedPreferences registerOn(Registration reg) {
		Button enter = reg.findViewById(R.id.enter_btn);
		assertFalse(enter.isEnabled());
		((EditText) reg.findViewById(R.id.enter_number)).setText(NUMBER);
		reg.findViewById(R.id.terms_check).performClick();
		assertTrue(enter.isEnabled());
		enter.performClick();
		SharedPreferences regPrefs = reg.getSharedPreferences("Registration", Context.MODE_PRIVATE);
		idleUntil(() -> regPrefs.contains("verificationFlag"));
		assertTrue(reg.verifyDialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(SpacialOfferActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		return regPrefs;
	}

	private static String sent(String name) {
		String found = null;
		for (String r : BackendServer.requests())
			if (r.startsWith("POST /mobilemoney/" + name + " ")) found = r;
		return found;
	}

	@Test
	public void newInstallFetchesSettingsAndOpensRegistration() throws Exception {
		assertEquals(Registration.class.getName(), launchSplash());
		SharedPreferences prefs = AppController.getDefaultPrefs();
		idleUntil(() -> prefs.contains("GAID"));
		assertEquals("10,20,50,100", prefs.getString("Price_List", null));
		assertEquals("6", prefs.getString("Refer_Price", null));
		assertTrue(prefs.getString("CPVURL", "").startsWith(TestSupport.BACKEND + "cpv/banner1,"));
		Context app = AppController.getInstance();
		assertEquals(com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), prefs.getString("GAID", null));
		assertEquals("POST /mobilemoney/GetReferPrice deviceId=" + IMEI + "&networkOperator=Airtel", sent("GetReferPrice"));
	}

	@Test
	public void registerStoresVerifiedRegistrationAndOpensOffers() {
		Registration reg = Robolectric.buildActivity(Registration.class).setup().get();
		reg.findViewById(R.id.terms_link).performClick();
		Intent terms = shadowOf(reg).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
		assertEquals(AppConstants.termsUrl, terms.getStringExtra("weburl"));

		SharedPreferences regPrefs = registerOn(reg);
		String token = regPrefs.getString("registration_id", "");
		assertTrue(token.startsWith("APA91"));
		assertEquals("YES", regPrefs.getString("verificationFlag", null));
		assertTrue(regPrefs.getString("OTP", "").matches("[0-9]{4}"));
		assertEquals(1, regPrefs.getInt("appVersion", 0));
		assertEquals(NUMBER, reg.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("usernumber", null));
		String request = sent("RegUserInfo");
		assertTrue(request, request.contains("deviceToken=" + token + "&msisdn=" + NUMBER + "&deviceId=" + IMEI + "&imei=" + IMEI));
		assertFalse(reg.verifyDialog.isShowing());
		assertTrue(reg.isFinishing());
	}

	private static void setNetworks(NetworkInfo.State state) {
		for (NetworkInfo network : AppController.getInstance().getSystemService(ConnectivityManager.class).getAllNetworkInfo())
			shadowOf(network).setConnectionStatus(state);
	}

	@Test
	public void enterRefusesShortNumberAndOfflineOffersSettingsOrExit() {
		Registration reg = typeAndEnter("98765");
		assertEquals("Please enter a valid 10 digit mobile number", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		setNetworks(NetworkInfo.State.DISCONNECTED);
		reg = typeAndEnter(NUMBER);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(reg.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(reg.registerDialog);
		assertNull(sent("RegUserInfo"));

		reg = typeAndEnter(NUMBER);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(reg).getNextStartedActivity().getAction());
		assertFalse(reg.isFinishing());
		// back with data on: the reset layout's terms box enables Enter again, and Enter registers
		setNetworks(NetworkInfo.State.CONNECTED);
		registerOn(reg);
		assertTrue(sent("RegUserInfo").contains("&msisdn=" + NUMBER + "&"));
	}

	@Test
	public void backOnSplashStopsItsTimer() throws Exception {
		Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		Thread.sleep(2000);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	/** The registration's network type with no active network, and the device's own address. */
	@Test
	public void deviceHelpersWithoutNetworkAndWithAnAddress() throws Exception {
		Context app = AppController.getInstance();
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals("", DeviceUtils.getNetworkTypeName(app));
		String ip = DeviceUtils.getLocalIpAddress(app);
		assertTrue(ip, ip.equals("203.0.113.10") || NetworkInterface.getByInetAddress(InetAddress.getByName(ip)) != null);
	}

	@Test
	public void refusedRegistrationShowsErrorAndStoresNothing() {
		Registration reg = Robolectric.buildActivity(Registration.class).setup().get();
		Bundle reply = new Bundle();
		reply.putString(AppConstants.statusCodeKey, "406");
		reply.putString(AppConstants.responseBodyKey, "BAD REQUEST");
		reg.onResult(reply);
		assertEquals("Request Not Accepted", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.getSharedPreferences("Registration", Context.MODE_PRIVATE).contains("registration_id"));
		assertNull(reg.verifyDialog);
	}

	@Test
	public void storedRegistrationOpensOffersOnlyWhenVerified() throws Exception {
		TestSupport.register();
		assertEquals(SpacialOfferActivity.class.getName(), launchSplash());
		AppController.getInstance().getSharedPreferences("Registration", Context.MODE_PRIVATE).edit()
				.putString("verificationFlag", "NO").commit();
		assertEquals(Registration.class.getName(), launchSplash());
	}
}
