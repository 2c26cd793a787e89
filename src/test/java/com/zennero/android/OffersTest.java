/*
 * Runs the offers screen and an offer's page under Robolectric against the local backend, whose
 * logged request lines the tests read back through requested(). Each test starts registered with
 * the cached offers and banner list cleared. offers() builds the list screen and waits for its
 * adapter to fill. click() taps a row and hands back the started intent, which detail() turns into
 * the offer's page. Most tests then assert on started intents, loaded WebView URLs and request
 * lines, waiting with TestSupport.idleUntil where the app acts in the background.
 */
package com.zennero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.zennero.AppTestRunner;
import com.zennero.TestSupport;
import com.zennero.util.AppConstants;
import com.zennero.util.AppController;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The offers screen, an offer's page and the way out. */
@RunWith(AppTestRunner.class)
public class OffersTest {
	private static final String BACKEND = TestSupport.BACKEND;

	@Before
	public void setUp() throws Exception {
		TestSupport.startBackend();
		TestSupport.setUpDevice();
		TestSupport.register();
		// Clearing here as well as after each test means a test starts without daily_offers or
		// CPVURL even when something before this class left them set.
		clear();
	}

	/** The default prefs are a static that outlives a test. */
	@After
	public void clear() {
		AppController.getDefaultPrefs().edit().remove("daily_offers").remove("CPVURL").commit();
	}

	private static boolean requested(String prefix) {
		// requests() hands back a copy, so the stream runs over a snapshot; matching is by prefix
		// of the logged "METHOD /path?query body" line.
		return BackendServer.requests().stream().anyMatch(r -> r.startsWith(prefix));
	}

	private static SpacialOfferActivity offers() {
		SpacialOfferActivity a = Robolectric.buildActivity(SpacialOfferActivity.class).setup().get();
		// setup() alone does not leave the list filled, so callers would otherwise see an empty
		// adapter.
		TestSupport.idleUntil(() -> a.offerAdapter.getCount() > 0);
		return a;
	}

	/** Clicks the offer at position on a freshly loaded offers screen; returns what it started. */
	private static Intent click(int position) {
		SpacialOfferActivity a = offers();
		((ListView) a.findViewById(R.id.offer_list)).performItemClick(null, position, position);
		// getNextStartedActivity removes the intent from the shadow's queue, so each click's
		// intent is read once.
		return shadowOf(a).getNextStartedActivity();
	}

	private static OfferDetailActivity detail(Intent intent) {
		return Robolectric.buildActivity(OfferDetailActivity.class, intent).setup().get();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void offersScreenListsAndCachesTheDaysOffers() throws Exception {
		// CPVURL is a comma-separated list; the screen uses only its first entry, as the banner
		// assertion below and the exit in the back test show.
		AppController.getDefaultPrefs().edit()
				.putString("CPVURL", BACKEND + "cpv/banner1," + BACKEND + "cpv/banner2").commit();
		SpacialOfferActivity a = offers();

		// The offers fetch must be a POST to PushPromotion carrying both the device id and the
		// phone number from TestSupport.
		assertTrue(BackendServer.requests().stream().anyMatch(r -> r.startsWith("POST /mobilemoney/PushPromotion ")
				&& r.contains("deviceId=" + TestSupport.IMEI) && r.contains("msisdn=" + TestSupport.NUMBER)));
		// The reply is also cached in prefs as JSON: three offers both in the cache and in the
		// list.
		JSONArray cached = new JSONArray(AppController.getDailyOffers());
		assertEquals(3, cached.length());
		assertEquals(3, a.offerAdapter.getCount());
		// getFirstName carries the offer's offerName, as the cached "Cached" offer in the next
		// test shows.
		assertEquals("Notes", a.offerAdapter.getItem(0).getFirstName());
		assertEquals("Install Notes", a.offerAdapter.getItem(0).getPincode());
		// the drawer's Offers row counts them
		ListView drawer = (ListView) a.findViewById(R.id.drawer_list);
		assertEquals("3", ((TextView) drawer.getAdapter().getView(0, null, drawer)
				.findViewById(R.id.counter)).getText().toString());
		// banner on the first CPVURL entry; the advertising id handed to the ad tracker
		assertEquals(BACKEND + "cpv/banner1",
				shadowOf((WebView) a.findViewById(R.id.bannerWebView)).getLastLoadedUrl());
		// The advertising id reaches the tracker in the background, so the test waits for it.
		TestSupport.idleUntil(() -> a.adTracker.id != null);
	}

	@Test
	public void failedRequestShowsCachedOffers() {
		// a device without a device id: the request cannot be sent, so the cached offers show
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(null);
		// Only these fields are given; offerName becomes the row's first name.
		AppController.saveDailyOffers("[{\"offerId\":\"7\",\"offerName\":\"Cached\",\"imageUrl\":\"\","
				+ "\"text\":\"t\",\"description\":\"d\",\"alertText\":\"a\",\"amount\":\"1\","
				+ "\"actionUrl\":\"u\",\"cpvUrl\":\"c\",\"trackingUrls\":[]}]");
		SpacialOfferActivity a = offers();
		assertEquals(1, a.offerAdapter.getCount());
		assertEquals("Cached", a.offerAdapter.getItem(0).getFirstName());
		// The failed case sends nothing at all, so no PushPromotion line may appear in the log.
		assertFalse(requested("POST /mobilemoney/PushPromotion"));
	}

	@Test
	public void clickingAnOfferOpensItsPageAndTracksIt() {
		Intent intent = click(0);

		assertEquals(OfferDetailActivity.class.getName(), intent.getComponent().getClassName());
		String clickUrl = intent.getStringExtra("clickurl");
		assertTrue(clickUrl, clickUrl.startsWith(BACKEND + "click?offerId=1&transId="));
		// Both placeholders in the offer's click URL must have been filled in before it is passed
		// on.
		assertFalse(clickUrl.contains("%TRANSID%") || clickUrl.contains("%GAID%"));
		// The extras keep the app's own keys: after_price holds the offer name and price its
		// amount.
		assertEquals("Notes", intent.getStringExtra("after_price"));
		assertEquals("10", intent.getStringExtra("price"));
		assertEquals("Earn Rs 10 with Notes today", intent.getStringExtra("alertText"));
		// Opening an offer sends its CPV URL and both tracking URLs in the background, hence the
		// wait.
		TestSupport.idleUntil(() -> requested("GET /mobilemoney/cpv/1")
				&& requested("GET /mobilemoney/track/1a") && requested("GET /mobilemoney/track/1b"));

		OfferDetailActivity d = detail(intent);
		assertEquals("Install and open Notes", text(d, R.id.middle_desc));
		assertEquals("Install Notes", text(d, R.id.text));
	}

	@Test
	public void offerButtonResolvesTheRedirectToTheStoreAndReportsTheClick() {
		Intent intent = click(0);
		OfferDetailActivity d = detail(intent);
		d.findViewById(R.id.offer_btn).performClick();

		// Both the store intent and the click report come in the background; the test waits for
		// both.
		TestSupport.idleUntil(() -> shadowOf(d).peekNextStartedActivity() != null
				&& requested("GET /mobilemoney/click?offerId=1"));
		Intent market = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The store page is opened as a market: link, not as the https address the go/1 redirect
		// points to.
		assertEquals("market://details?id=com.example.notes", market.getDataString());
		assertTrue(requested("GET /mobilemoney/go/1"));
		// substring(BACKEND.length() - 13) keeps the last 13 characters of BACKEND,
		// "/mobilemoney/", so the click URL becomes the logged line "GET
		// /mobilemoney/click?offerId=1&transId=...".
		assertTrue(requested("GET " + intent.getStringExtra("clickurl").substring(BACKEND.length() - 13)));
	}

	@Test
	public void cplOfferOpensItsTargetDirectly() {
		OfferDetailActivity d = detail(click(1));
		d.findViewById(R.id.offer_btn).performClick();

		// A CPL offer opens its target at once, with no redirect lookup, so the intent is read
		// without waiting.
		Intent page = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(BACKEND + "cpl/2", page.getDataString());
		TestSupport.idleUntil(() -> requested("GET /mobilemoney/click?offerId=2"));
	}

	@Test
	public void inviteOfferSharesTheReferralLink() {
		// The third row is the invite offer: tapping it starts a share chooser, not the offer
		// page.
		Intent chooser = click(2);

		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download Mobile Money App"));
	}

	@Test
	public void pageWithoutStoreRedirectLoadsInTheWebViewWhichHandsMarketLinksOn() throws Exception {
		// redurl points at a plain page, not a store redirect, so the button loads it in webview01
		// and starts no activity.
		Intent intent = new Intent().putExtra("clickurl",
				BACKEND + "click?offerId=9&redurl=" + URLEncoder.encode(BACKEND + "cpv/page", "UTF-8"));
		OfferDetailActivity d = detail(intent);
		d.findViewById(R.id.offer_btn).performClick();
		WebView web = (WebView) d.findViewById(R.id.webview01);
		TestSupport.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(BACKEND + "cpv/page", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(d).getNextStartedActivity());

		// A market: link is handed to another activity and reported as handled; any other URL
		// stays in this WebView.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x"));
		assertEquals("market://details?id=x", shadowOf(d).getNextStartedActivity().getDataString());
		web.getWebViewClient().shouldOverrideUrlLoading(web, BACKEND + "cpv/next");
		assertEquals(BACKEND + "cpv/next", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void backAsksFirstThenCancelStaysAndExitOpensBannerAndCloses() {
		AppController.getDefaultPrefs().edit()
				.putString("CPVURL", BACKEND + "cpv/banner1," + BACKEND + "cpv/banner2").commit();
		SpacialOfferActivity a = offers();
		a.onBackPressed();
		// The first back press only asks; Cancel dismisses the dialog and leaves the activity
		// running.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.idleUntil(() -> !dialog.isShowing());
		assertFalse(a.isFinishing());

		a.onBackPressed();
		// The second back press asks again; Exit opens the first banner URL and finishes the
		// screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(a::isFinishing);
		assertEquals(BACKEND + "cpv/banner1", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void drawerOpensScreensAndPages() {
		SpacialOfferActivity a = offers();
		ListView drawer = (ListView) a.findViewById(R.id.drawer_list);
		drawer.performItemClick(null, 1, 1);
		assertEquals(RedeemActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Drawer row 8 opens the FAQ page in WebViewActivity through its weburl extra.
		drawer.performItemClick(null, 8, 8);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(AppConstants.faqUrl, page.getStringExtra("weburl"));
	}
}
