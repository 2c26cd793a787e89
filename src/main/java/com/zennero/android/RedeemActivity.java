/*
 * Lets the user request a mobile recharge by choosing an operator from a resource array, an amount
 * from the comma-separated "Price_List" preference, and a target number. The target is either the
 * stored user number or one taken from a picked contact and normalized to ten digits. isInputValid
 * checks the inputs against the shared balance string AppConstants.accountBalance,
 * buildRechargeParams packs them with device identifiers, and onResult reads the reply, stores the
 * new balance and shows a popup. A banner WebView shows one entry from the comma-separated
 * "CPVURL" preference, chosen by a login_count that onResume increments and saves. A background
 * task refreshes the balance from onStart and, when a network is connected, from onResume.
 */
package com.zennero.android;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zennero.util.AppConstants;
import com.zennero.util.AppController;
import com.zennero.util.DeviceUtils;
import com.zennero.util.NetworkUtils;
import com.zennero.util.ResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RedeemActivity extends Activity implements View.OnClickListener,
		ResultListener {

	Spinner operatorSpinner;
	Spinner amountSpinner;
	private ArrayAdapter amountAdapter;
	private ArrayAdapter operatorAdapter;
	private RadioButton ownNumberButton;
	private RadioButton otherNumberButton;
	private ImageButton contactButton;
	TextView phoneNumberField;
	Button redeemButton;
	private WebView bannerWebView;
	InterstitialAd interstitialAd;

	String msisdn;
	String operator;
	String amount;
	String errorMessage;

	String promoUrlList;
	String promoUrl;
	/**
	 * Mirrors "login_count" in the session preferences. loadPromoUrl reloads it from there, and
	 * onResume increments it and writes it back.
	 */
	int loginCount;

	List operatorOptions = new ArrayList();
	private List amountOptions = new ArrayList();
	/**
	 * Holds the result of the last isInputValid call.
	 */
	boolean canRedeem = false;
	private EasyTracker analyticsTracker = null;

	/**
	 * Picks one URL from the comma-separated "CPVURL" preference, using the stored login count as
	 * the index. It also stores that URL in promoUrl and returns it, with "" meaning no banner.
	 */
	private String loadPromoUrl() {
		loginCount = AppController.getInstance().getSessionPrefs().getInt("login_count", 0);
		Log.e("count", String.valueOf(loginCount));
		if (loginCount > 0) {
			promoUrl = AppController.getDefaultPrefs().getString("CPVURL", "");
			String[] array = promoUrl.split(",");
			Log.e("Total_Promo", String.valueOf(array.length));
			// With CPVURL "a,b,c", count 1 gives "b", while count 3 or more gives "".
			if (loginCount < array.length) {
				promoUrl = promoUrl.split(",")[loginCount];
			} else {
				promoUrl = "";
			}
		} else {
			promoUrl = AppController.getDefaultPrefs().getString("CPVURL", "");
			String[] array = promoUrl.split(",");
			// With a count of 0 the third entry is used, so "a,b,c" gives "c". A list with two or
			// fewer entries is returned whole and unsplit.
			if (array.length > 2)
				promoUrl = array[2];
		}
		return promoUrl;
	}

	/**
	 * An empty url leaves the banner container as the layout set it. Otherwise the container is
	 * made visible and the WebView loads the url with JavaScript enabled and a RedeemWebViewClient
	 * attached. Exceptions during this setup are caught and ignored.
	 */
	private void loadBannerUrl(String url) {
		if (!url.equalsIgnoreCase("")) {
			try {
				((RelativeLayout) findViewById(R.id.relative))
						.setVisibility(View.VISIBLE);
				bannerWebView = (WebView) findViewById(R.id.bannerWebView);
				bannerWebView.setWebViewClient(new RedeemWebViewClient(this));
				bannerWebView.getSettings().setLoadsImagesAutomatically(true);
				bannerWebView.getSettings().setJavaScriptEnabled(true);
				bannerWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				bannerWebView.loadUrl(url);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * The balance held in AppConstants.accountBalance must be at least 30 and no less than the
	 * amount. With balance "45" and amount "50", 45 - 50 < 0 gives "Balance Error". The number
	 * must be 1 to 10 characters long, and the amount and operator must be non-empty. Unparsable
	 * numbers return false without setting errorMessage.
	 */
	final boolean isInputValid() {
		try {
			try {
				if (Integer.parseInt(AppConstants.accountBalance) >= 30
						&& (Integer.parseInt(AppConstants.accountBalance) - Integer
								.parseInt(amount)) >= 0) {
					if (msisdn.length() > 0 && msisdn.length() <= 10
							&& amount.length() > 0 && operator.length() > 0) {
						// canRedeem is a field, so this result also remains available after the
						// method returns.
						canRedeem = true;
					} else {
						errorMessage = "Input Error";
						canRedeem = false;
					}
				} else {
					errorMessage = "Balance Error";
					canRedeem = false;
				}
			} catch (NumberFormatException nfe) {
				canRedeem = false;
			}
		} catch (Exception e) {

		}
		return canRedeem;
	}

	/**
	 * Builds a new BalanceFetchTask for each call. onStart calls it, and onResume does too when a
	 * network is connected.
	 */
	private void startBalanceFetchTask() {
		BalanceFetchTask task = new BalanceFetchTask(this);
		task.execute(null, null, null);
	}

	/**
	 * A new transId is generated on every call, so each list built carries a fresh transaction id.
	 * imeiKey is paired with getDeviceId and deviceIdKey with getRegistrationId.
	 */
	final List buildRechargeParams() {
		List params = new ArrayList();
		params.add(new BasicNameValuePair(AppConstants.imeiKey, DeviceUtils
				.getDeviceId(this)));
		params.add(new BasicNameValuePair(AppConstants.msisdnKey, DeviceUtils
				.getStoredUserNumber(this)));
		params.add(new BasicNameValuePair("transId", DeviceUtils
				.generateUuid()));
		params.add(new BasicNameValuePair(AppConstants.deviceIdKey, DeviceUtils
				.getRegistrationId(this)));
		params.add(new BasicNameValuePair("datetime", DeviceUtils
				.getTimestamp()));
		// msisdn, operator and amount are read from the fields as they are now, so they must be
		// set before this list is built.
		params.add(new BasicNameValuePair("msisdn_recharge", msisdn));
		params.add(new BasicNameValuePair("operator", operator));
		params.add(new BasicNameValuePair("amount", amount));
		return params;
	}

	/**
	 * Here deviceIdKey carries getDeviceId, unlike in buildRechargeParams.
	 */
	final List buildBaseParams() {
		// Carries only the device id and the stored user number.
		List params = new ArrayList();
		params.add(new BasicNameValuePair(AppConstants.deviceIdKey, DeviceUtils
				.getDeviceId(getApplicationContext())));
		params.add(new BasicNameValuePair(AppConstants.msisdnKey, DeviceUtils
				.getStoredUserNumber(getApplicationContext())));
		return params;
	}

	// A prefix that does not match falls through to the next case and finally to "Invalid MSISDN".
	public String normalizeMsisdn(String msisdn, int msisdnLen) {
		// Examples: "09876543210" (11 characters) becomes "9876543210", "919876543210" loses "91",
		// "+919876543210" loses "+91", and a 10-character input comes back unchanged.
		switch (msisdnLen) {
		case 10:
			break;
		case 11:
			if (msisdn.startsWith("0")) {
				msisdn = msisdn.substring(1, 11);
				break;
			}
		case 12:
			// The check uses msisdn.length() and not msisdnLen, so an 11-character input that
			// falls through from case 11 cannot match here or in case 13 and ends at "Invalid
			// MSISDN".
			if (msisdn.length() == 12 && msisdn.startsWith("91")) {
				msisdn = msisdn.substring(2, 12);
				break;
			}
		case 13:
			if (msisdn.length() == 13 && msisdn.startsWith("+91")) {
				msisdn = msisdn.substring(3, 13);
				break;
			}
		default:
			msisdn = "Invalid MSISDN";
			break;
		}
		return msisdn;
	}

	/**
	 * Creates and starts loading a new interstitial whose callbacks go to a RedeemAdListener,
	 * replacing any earlier reference.
	 */
	public void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this,
				"YOUR_PLACEMENT_ID");
		interstitialAd.setAdListener(new RedeemAdListener(this));
		interstitialAd.loadAd();
	}

	@Override
	public void onResult(Bundle resultData) {
		// Success requires a non-empty bundle with "statusCode" equal to "200", in any letter
		// case. Anything else shows "Connection Error.".
		if (resultData != null && !resultData.isEmpty() && resultData.get("statusCode").toString().equalsIgnoreCase("200")) {
			String result = resultData.getString(AppConstants.responseBodyKey);
			// The response body is comma-separated. A first field of "UNAUTHORIZED ACCESS" is
			// ignored without any message. Otherwise the second field becomes the new balance, so
			// a body whose second field is "120" sets accountBalance to "120".
			String[] output = result.split(",");
			if (output[0].equalsIgnoreCase("UNAUTHORIZED ACCESS")) {
				// Do Nothing. Unauthorized Error.
			} else {
				try {
					AppConstants.accountBalance = output[1];
					showPopup("Your Request submitted successfully.Mobile will recharge within 10-15min.");
				} catch (ArrayIndexOutOfBoundsException e) {
					DeviceUtils.showToast(this, "Invalid request.Try again later.");
				} catch (Exception e) {

				}
			}
		} else {
			DeviceUtils.showToast(this,
					"Connection Error.");
		}
	}

	PopupWindow popupWindow;

	/**
	 * Inflates the popup layout, puts the message into its text view and shows it centred over the
	 * activity. The window is kept in popupWindow so it stays reachable after this method returns,
	 * and the done button and the touch interceptor are both given this activity.
	 */
	public void showPopup(String message) {
		getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = getLayoutInflater().inflate(R.layout.screen_popup,
				null);
		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		TextView alertMessage = (TextView) popupView
				.findViewById(R.id.alert_text);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The window is built as focusable and then set non-focusable, while touches outside it
		// are allowed.
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		alertMessage.setText(message);

		Button btnDismiss = (Button) popupView.findViewById(R.id.done_btn);
		btnDismiss.setOnClickListener(new RedeemDismissListener(this));

		popupWindow.setTouchInterceptor(new RedeemTouchDismissListener(this));
		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		// Request code 1 handles a contact chosen by the user. Any other request code is ignored.
		switch (reqCode) {
		case (1):
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				ContentResolver cr = getContentResolver();
				// managedQuery ties this cursor to the activity's lifecycle, which is why only the
				// phone cursor below is closed here.
				Cursor cur = managedQuery(contactData, null, null, null, null);

				while (cur.moveToNext()) {

					String id = cur.getString(cur
							.getColumnIndex(ContactsContract.Contacts._ID));
					cur.getString(cur
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					// Phone rows are looked up only for contacts whose HAS_PHONE_NUMBER is above
					// 0, by querying phone data with that contact's _ID.
					if (Integer.parseInt(cur.getString(cur
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
						Cursor pCur = cr
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = ?", new String[] { id },
										null);
						while (pCur.moveToNext()) {
							String phone = pCur
									.getString(pCur
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							// Spaces and dashes are removed before normalizing, so "+91
							// 98765-43210" becomes "+919876543210" and then "9876543210".
							phone = phone.replace(" ", "").replace("-", "")
									.replace("  ", "");
							phone = normalizeMsisdn(phone, phone.length());
							EditText phone_number = (EditText) findViewById(R.id.enter_no);
							// Each phone row overwrites the field, so with several numbers the
							// last row read is what remains.
							phone_number.setText(phone);
						}
						pCur.close();

					}

				}
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		((RadioButton) v).isChecked();
		// Check which radio button was clicked
		switch (v.getId()) {
		// Own number hides the contact picker and fills in the stored user number, while other
		// number clears the field and shows the picker.
		case R.id.rb_ownNumber:
			contactButton.setVisibility(View.INVISIBLE);
			phoneNumberField.setText(DeviceUtils
					.getStoredUserNumber(getApplicationContext()));
			break;
		case R.id.rb_otherNumber:
			phoneNumberField.setText("");
			contactButton.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_redeem);
		loadInterstitialAd();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// The banner is set up from the stored login count before onResume increments that count.
		loadBannerUrl(loadPromoUrl());
		operatorSpinner = (Spinner) findViewById(R.id.operator_spin);
		List operatorList = Arrays.asList(getResources().getStringArray(
				R.array.operators));
		// Amounts come from the "Price_List" preference split on commas, and default to
		// "50,60,70".
		List amountList = Arrays.asList(AppController.getDefaultPrefs().getString(
				"Price_List", "50,60,70").split(","));
		operatorOptions = new ArrayList(operatorList);
		operatorSpinner = (Spinner) findViewById(R.id.operator_spin);
		operatorAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, operatorOptions);
		operatorAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		operatorSpinner.setAdapter(new HeaderSpinnerAdapter(operatorAdapter,
				R.layout.spinner_operator, getApplicationContext()));
		phoneNumberField = (TextView) findViewById(R.id.enter_no);
		phoneNumberField.clearFocus();
		phoneNumberField.requestFocus();
		amountSpinner = (Spinner) findViewById(R.id.amount_spin);
		amountAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, amountOptions);
		ArrayAdapter priceListAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, amountList);
		priceListAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		amountSpinner.setAdapter(new HeaderSpinnerAdapter(priceListAdapter,
				R.layout.spinner_amount, getApplicationContext()));
		ownNumberButton = (RadioButton) findViewById(R.id.rb_ownNumber);
		amountSpinner.setOnItemSelectedListener(new RedeemOperatorSpinnerListener(this));
		operatorSpinner.setOnItemSelectedListener(new RedeemOperatorSelectListener(this));
		ownNumberButton = (RadioButton) findViewById(R.id.rb_ownNumber);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rgNumberType);
		// Checking the own-number button first means the isChecked test below holds, so the field
		// starts with the stored user number.
		radioGroup.check(R.id.rb_ownNumber);
		otherNumberButton = (RadioButton) findViewById(R.id.rb_otherNumber);
		if (ownNumberButton.isChecked()) {
			phoneNumberField.setText(DeviceUtils
					.getStoredUserNumber(getApplicationContext()));
		}
		otherNumberButton.setOnClickListener(this);
		ownNumberButton.setOnClickListener(this);
		contactButton = (ImageButton) findViewById(R.id.contact);
		contactButton.setOnClickListener(new ContactPickListener(this));
		promoUrlList = AppController.getDefaultPrefs().getString("CPVURL", "");
		promoUrl = AppController.getDefaultPrefs().getString("CPVURL", "");
		redeemButton = (Button) findViewById(R.id.redeem_btn);
		redeemButton.setOnClickListener(new RedeemSubmitListener(this));
		// Redeem is disabled when a shared folder is present, when the device model name equals
		// "WINDROYE" in any case, or when the device is an emulator. Otherwise it stays enabled
		// only if isValidImei accepts getDeviceId.
		if (DeviceUtils.isSharedFolderPresent()
				|| DeviceUtils.getDeviceModelName().equalsIgnoreCase("WINDROYE")
				|| DeviceUtils.isEmulator()) {
			redeemButton.setEnabled(false);
		} else if (DeviceUtils.isValidImei(DeviceUtils.getDeviceId(getApplicationContext()))) {
			// valid IMEI
		} else {
			redeemButton.setEnabled(false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainlist, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent upIntent = new Intent(getApplicationContext(), SpacialOfferActivity.class);
			upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(upIntent);
			return true;
		case R.id.action_settings:
			return true;
		case R.id.invite:
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");

			String text = "Download Mobile Money App and Earn Instant Mobile Money daily by clicking this link "
					+ DeviceUtils.getReferralUrl(this);
			i.putExtra(Intent.EXTRA_TEXT, text);
			startActivity(Intent.createChooser(i, "Share and Earn Rs6"));
			return true;
		case R.id.menu_invite:
			Intent myIntent = new Intent(this, InviteActivity.class);
			startActivity(myIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		case R.id.menu_recharge:
			Intent rechargeIntent = new Intent(this, RedeemActivity.class);
			startActivity(rechargeIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		case R.id.menu_profile:
			Intent profileIntent = new Intent(this, ProfileActivity.class);
			startActivity(profileIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		case R.id.menu_balance:
			Intent balanceIntent = new Intent(this, BalanceActivity.class);
			startActivity(balanceIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		case R.id.menu_message:
			Intent messageIntent = new Intent(this, MessageActivity.class);
			startActivity(messageIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
			startBalanceFetchTask();
		}
		// The count is incremented and saved before loadPromoUrl rereads it. On a first launch
		// with a stored 0, onCreate shows entry index 2 and this resume then shows entry index 1.
		loginCount++;
		AppController.getInstance().getSessionPrefs().edit().putInt("login_count", loginCount).apply();
		loadBannerUrl(loadPromoUrl());
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		analyticsTracker = EasyTracker.getInstance(this);
		analyticsTracker.set("&cd", "Redeem Activity");
		analyticsTracker.send(MapBuilder.createAppView().build());
		// Unlike onResume, this fetch runs without checking network connectivity.
		startBalanceFetchTask();
	}
}
