package com.zennero.android;

import static com.zennero.TestSupport.IMEI;
import static com.zennero.TestSupport.NUMBER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import backend.BackendServer;

import com.android.volley.VolleyError;
import com.zennero.AppTestRunner;
import com.zennero.TestSupport;
import com.zennero.util.AppConstants;
import com.zennero.util.AppController;
import com.zennero.util.RequestHelper;
import com.zennero.util.ResultCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MoneyTest {
	static final String SENT = "Your Request submitted successfully.Mobile will recharge within 10-15min.";

	@Before
	public void setUp() throws Exception {
		TestSupport.startBackend();
		TestSupport.setUpDevice();
		TestSupport.register();
		// app statics outlive a test under Robolectric
		AppController.getDefaultPrefs().edit().clear().commit();
		AppController.getInstance().getSessionPrefs().edit().clear().commit();
		AppConstants.accountBalance = null;
	}

	/** The ad network's install postback crediting the device. */
	static void credit(int amount) throws Exception {
		TestSupport.post("OfferInstalled", "deviceId=" + IMEI + "&amount=" + amount + "&offerId=1");
	}

	static String serverBalance() throws Exception {
		return TestSupport.post("UserAccBal", "deviceId=" + IMEI + "&msisdn=" + NUMBER).trim();
	}

	static long balanceFetches() {
		return BackendServer.requests().stream().filter(r -> r.contains("/UserAccBal")).count();
	}

	static boolean redeemSent() {
		return BackendServer.requests().stream().anyMatch(r -> r.contains("/RedeemBalance"));
	}

	/**
	 * The recharge screen, once both its balance fetches (onStart's and onResume's) have reached the
	 * stand-in and brought its balance, so that no late reply overwrites a later one.
	 */
	static RedeemActivity open(String balance) {
		long fetches = balanceFetches();
		RedeemActivity a = Robolectric.buildActivity(RedeemActivity.class).setup().get();
		TestSupport.idleUntil(() -> balanceFetches() >= fetches + 2
				&& balance.equals(AppConstants.accountBalance));
		assertTrue(a.redeemButton.isEnabled());
		return a;
	}

	/** Row 0 of both spinners is HeaderSpinnerAdapter's header. */
	static void redeem(RedeemActivity a, int amountRow) {
		a.operatorSpinner.setSelection(1);
		a.amountSpinner.setSelection(amountRow);
		a.redeemButton.performClick();
	}

	static void awaitReply() {
		Dialog progress = ShadowDialog.getLatestDialog();
		TestSupport.idleUntil(() -> !progress.isShowing());
	}

	static String popup(RedeemActivity a) {
		assertTrue(a.popupWindow.isShowing());
		return ((TextView) a.popupWindow.getContentView().findViewById(R.id.alert_text)).getText().toString();
	}

	@Test
	public void rechargeDeductsFromAccount() throws Exception {
		credit(100);
		RedeemActivity a = open("100");
		redeem(a, 1);
		awaitReply();
		assertEquals(SENT, popup(a));
		assertEquals("50", AppConstants.accountBalance);
		assertEquals("50", serverBalance());
		assertTrue(BackendServer.requests().stream().anyMatch(r -> r.contains("/RedeemBalance")
				&& r.contains("msisdn_recharge=" + NUMBER) && r.contains("operator=Airtel") && r.contains("amount=50")));
		a.popupWindow.getContentView().findViewById(R.id.done_btn).performClick();
		assertFalse(a.popupWindow.isShowing());
		// once the Recharge button is back, a typo on the same screen is refused and nothing sent
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		a.findViewById(R.id.rb_otherNumber).performClick();
		a.phoneNumberField.setText("90000111112");
		redeem(a, 1);
		assertEquals("Input Error", a.errorMessage);
		assertTrue(popup(a).contains("Minimum Amount"));
		assertEquals(1, BackendServer.requests().stream().filter(r -> r.contains("/RedeemBalance")).count());
		assertEquals("50", serverBalance());
	}

	/** A recharge at the stand-in, as the app sends it. */
	static String spend(int amount) throws Exception {
		return TestSupport.post("RedeemBalance", "imei=" + IMEI + "&deviceId=test-token&msisdn=" + NUMBER
				+ "&transId=t1&msisdn_recharge=" + NUMBER + "&operator=Airtel&amount=" + amount);
	}

	/** A credit of 100 and a recharge of 50 at the stand-in. */
	static void creditAndSpend() throws Exception {
		credit(100);
		assertTrue(spend(50).startsWith("SUCCESS"));
	}

	@Test
	public void balanceScreenShowsBalance() throws Exception {
		creditAndSpend();
		BalanceActivity a = Robolectric.buildActivity(BalanceActivity.class).setup().get();
		TestSupport.idleUntil(() -> a.balanceText.length() > 0);
		assertEquals("Rs 50", a.balanceText.getText().toString());
	}

	@Test
	public void accountSummaryListsCreditAndDebit() throws Exception {
		creditAndSpend();
		AccountSummry a = Robolectric.buildActivity(AccountSummry.class).setup().get();
		TestSupport.idleUntil(() -> a.summaryList.getAdapter() != null);
		ListAdapter rows = a.summaryList.getAdapter();
		assertEquals(2, rows.getCount());
		assertTrue(rows.getItem(0).toString().contains("CREDIT Rs 100"));
		String debit = ((TextView) rows.getView(1, null, a.summaryList).findViewById(android.R.id.text1)).getText().toString();
		assertTrue(debit, debit.contains("DEBIT Rs 50") && debit.endsWith("Balance Rs 50"));
	}

	/** Under Rs 30, or less than the amount: the minimum-amount popup and no request. */
	@Test
	public void lowBalanceIsRefused() throws Exception {
		AppController.getDefaultPrefs().edit().putString("Price_List", "10,50").commit();
		credit(20);
		RedeemActivity a = open("20");
		redeem(a, 1);
		assertEquals("Balance Error", a.errorMessage);
		assertTrue(popup(a).startsWith("Your Mobile Money Account Required Minimum Amount Rs 30"));
		credit(20);
		a = open("40");
		redeem(a, 2);
		assertEquals("Balance Error", a.errorMessage);
		assertTrue(popup(a).contains("Minimum Amount"));
		assertFalse(redeemSent());
		assertEquals("40", serverBalance());
	}

	@Test
	public void emptyNumberIsRefused() throws Exception {
		credit(100);
		// a single banner: no second page to open, and the click goes on to the checks
		AppController.getDefaultPrefs().edit().putString("CPVURL", TestSupport.BACKEND + "cpv/banner1").commit();
		RedeemActivity a = open("100");
		assertEquals(NUMBER, a.phoneNumberField.getText().toString());
		a.findViewById(R.id.rb_otherNumber).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.contact).getVisibility());
		redeem(a, 1);
		assertEquals("Input Error", a.errorMessage);
		assertTrue(popup(a).contains("Minimum Amount"));
		assertFalse(redeemSent());
	}

	@Test
	public void unregisteredTokenIsUnauthorized() throws Exception {
		credit(100);
		RuntimeEnvironment.getApplication().getSharedPreferences("Registration", Context.MODE_PRIVATE)
				.edit().putString("registration_id", "other-token").commit();
		RedeemActivity a = open("100");
		redeem(a, 1);
		awaitReply();
		assertTrue(redeemSent());
		assertNull(a.popupWindow);
		assertEquals("100", AppConstants.accountBalance);
		assertEquals("100", serverBalance());
	}

	/** The balance fell after the screen read it: the stand-in refuses, and no success shows. */
	@Test
	public void refusalForBalanceIsInvalid() throws Exception {
		credit(100);
		RedeemActivity a = open("100");
		spend(60);
		redeem(a, 1);
		awaitReply();
		assertEquals("Invalid request.Try again later.", ShadowToast.getTextOfLatestToast());
		assertNull(a.popupWindow);
		assertEquals("100", AppConstants.accountBalance);
		assertEquals("40", serverBalance());
	}

	@Test
	public void failedOrMissingReplyIsAConnectionError() throws Exception {
		credit(100);
		RedeemActivity a = open("100");
		Bundle reply = new Bundle();
		reply.putString(AppConstants.statusCodeKey, "500");
		reply.putString(AppConstants.responseBodyKey, "SUCCESS,40");
		a.onResult(reply);
		a.onResult(null);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Connection Error.", ShadowToast.getTextOfLatestToast());
		assertNull(a.popupWindow);
		assertEquals("100", AppConstants.accountBalance);
	}

	/** One helper, three requests at once: each is answered and each dialog closes. */
	@Test
	public void requestHelperAnswersEveryRequestAndClosesItsDialogs() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		List<Object> got = new ArrayList<>();
		ResultCallback callback = new ResultCallback() {
			public void onResult(Bundle b) { got.add(b.getString(AppConstants.responseBodyKey)); }
			public void onError(VolleyError e) { got.add(e); }
		};
		List<BasicNameValuePair> params = List.of(new BasicNameValuePair("deviceId", IMEI));
		RequestHelper helper = new RequestHelper();
		helper.sendRequest(a, callback, AppConstants.accountSummaryUrl, params, "One", true);
		Dialog first = ShadowDialog.getLatestDialog();
		helper.sendRequest(a, callback, AppConstants.accountSummaryUrl, params, "Two", true);
		helper.sendRequest(a, callback, "https://www.app-backend.example:9/", params, null, false);
		TestSupport.idleUntil(() -> got.size() == 3);
		assertFalse(first.isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(got.stream().anyMatch(o -> o instanceof VolleyError));
	}

	/** Answers every query with one contact holding one number. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number", "data1" });
			c.addRow(new Object[] { "7", "Ravi", "1", "+91 12345-67890" });
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void numbersAreNormalized() throws Exception {
		RedeemActivity a = Robolectric.buildActivity(RedeemActivity.class).setup().get();
		assertEquals("9876543210", a.normalizeMsisdn("9876543210", 10));
		assertEquals("9876543210", a.normalizeMsisdn("09876543210", 11));
		assertEquals("9876543210", a.normalizeMsisdn("919876543210", 12));
		assertEquals("9876543210", a.normalizeMsisdn("+919876543210", 13));
		assertEquals("Invalid MSISDN", a.normalizeMsisdn("19876543210", 11));
		assertEquals("Invalid MSISDN", a.normalizeMsisdn("98765", 5));
		// a picked contact's "+91 12345-67890" lands in the number field normalised
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		a.findViewById(R.id.rb_otherNumber).performClick();
		a.findViewById(R.id.contact).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("1234567890", a.phoneNumberField.getText().toString());
	}
}
