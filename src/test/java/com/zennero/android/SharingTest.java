package com.zennero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.zennero.AppTestRunner;
import com.zennero.TestSupport;
import com.zennero.util.AppConstants;
import com.zennero.util.AppController;
import com.zennero.util.DeviceUtils;
import com.zennero.util.ReferrerParams;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Invite, messages, the daily alarm, the install referrer and in-app page links. */
@RunWith(AppTestRunner.class)
public class SharingTest {
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		TestSupport.setUpDevice();
		app = RuntimeEnvironment.getApplication();
		prefs = AppController.getDefaultPrefs();
		clear();
	}

	/** The default prefs and ReferrerParams' cache are statics that outlive a test. */
	@After
	public void clear() {
		prefs.edit().remove("Refer_Price").remove("daily_offers").remove("referrer").commit();
		ReflectionHelpers.setStaticField(ReferrerParams.class, "referrerCache", null);
	}

	private String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void inviteShowsFetchedReferPriceAndSharesReferralLink() {
		// the app's start again, now that the stand-in (and its shortener) is up, on a device
		// with an ANDROID_ID (the referral link is made from it)
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
		app.onCreate();
		Robolectric.buildActivity(Splash_Screen.class).setup();
		TestSupport.idleUntil(() -> prefs.contains("Refer_Price"));
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
		assertEquals(AppConstants.inviteText.replace("%RUPEES%", "6"), text(invite, R.id.invite_text));

		invite.findViewById(R.id.share_btn).performClick();
		Intent chooser;
		// the splash's timer may have opened the next screen first
		while (!Intent.ACTION_CHOOSER.equals((chooser = shadowOf(invite).getNextStartedActivity()).getAction()));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String link = DeviceUtils.getReferralUrl(app);
		assertTrue(link, link.startsWith("http"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + link));
	}

	@Test
	public void messagesListAlertTextsOfSavedOffers() {
		AppController.saveDailyOffers("[{\"offerId\":\"1\",\"alertText\":\"Win today\"},"
				+ "{\"offerId\":\"2\",\"alertText\":\"Play more\"}]");
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListAdapter adapter = ((ListView) messages.findViewById(R.id.message_list)).getAdapter();
		assertTrue(adapter instanceof StripedArrayAdapter);
		assertEquals(2, adapter.getCount());
		assertEquals("Win today", adapter.getItem(0));
		assertEquals("Play more", adapter.getItem(1));
	}

	@Test
	public void dailyAlarmSavesOffersAndPopsUpTheDaysMessage() throws Exception {
		TestSupport.register();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		alarms.fireAlarm(alarm);
		TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

		assertTrue(BackendServer.requests().toString(), BackendServer.requests().stream().anyMatch(r ->
				r.startsWith("POST /mobilemoney/PushPromotion") && r.contains("deviceId=" + TestSupport.IMEI)
						&& r.contains("msisdn=" + TestSupport.NUMBER)));
		String offers = TestSupport.post("PushPromotion", "deviceId=" + TestSupport.IMEI);
		assertEquals(offers.trim(), AppController.getDailyOffers());
		String message = new JSONArray(offers).getJSONObject(0).getString("alertText");
		Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals(PopUpActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals(message, popup.getStringExtra("message"));

		PopUpActivity activity = Robolectric.buildActivity(PopUpActivity.class, popup).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	/** Started after 17:30, the app sets its daily alarm for tomorrow's 17:30, not a past time. */
	@Test
	public void dailyAlarmStartedInTheEveningWaitsForTomorrow() {
		TimeZone zone = TimeZone.getDefault();
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// a zone where it is now 20:00 to 20:59
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + Math.floorMod(20 - hour, 24) + ":00"));
		try {
			app.onCreate();
			long wait = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
					.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
			assertTrue(wait > Duration.ofHours(20).toMillis() && wait < Duration.ofHours(22).toMillis());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void installReferrerIsReadBackByReferrerParams() {
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
		referrer.putExtra("referrer", "utm_source=x&utm_campaign=y");
		app.sendBroadcast(referrer);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("x", ReferrerParams.getSource());
		assertEquals("y", ReferrerParams.getCampaign());
	}

	@Test
	public void followedLinkLoadsInTheSameWebView() {
		Intent intent = new Intent(app, WebViewActivity.class).putExtra("weburl", AppConstants.aboutUsUrl);
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView webView = (WebView) page.findViewById(R.id.myWebView);
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, AppConstants.faqUrl));
		assertEquals(AppConstants.faqUrl, shadowOf(webView).getLastLoadedUrl());
		assertNull(shadowOf(page).getNextStartedActivity());
		// a page opened without a url closes on Back
		intent.putExtra("weburl", "");
		WebViewActivity blank = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		blank.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(blank.isFinishing());
	}

	@Test
	public void inviteWithoutReferPriceLeavesTheAmountOut() {
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
		assertEquals(AppConstants.inviteText.replace("%RUPEES%", ""), text(invite, R.id.invite_text));
	}

	@Test
	public void messagesWithoutDailyOffersAreEmpty() {
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals(0, ((ListView) messages.findViewById(R.id.message_list)).getAdapter().getCount());
	}
}
