package com.zennero.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zennero.util.AppConstants;
import com.zennero.util.DeviceUtils;
import com.zennero.util.NetworkUtils;
import com.zennero.util.ReferrerParams;
import com.zennero.util.ResultListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the user's number and terms consent, then registers the device: GcmTokenTask fetches the
 * push token and posts buildRegUserParams; onResult keeps the reply in the "Registration" prefs.
 * The enter button and the terms link are wired through android:onClick in the layout.
 */
public class Registration extends Activity implements ResultListener {

	static String registrationId;
	GoogleCloudMessaging gcm;
	String userName;
	ProgressDialog registerDialog;
	AlertDialog verifyDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
	}

	/** Wires the terms checkbox of every layout set, DataRoamingDialogListener's reset included. */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		CheckBox termsCheck = (CheckBox) findViewById(R.id.terms_check);
		termsCheck.setOnClickListener(new TermsCheckListener(this));
	}

	public void openTerms(View view) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("weburl", AppConstants.termsUrl);
		startActivity(intent);
	}

	public void onEnter(View view) {
		String number = ((EditText) findViewById(R.id.enter_number)).getText().toString();
		if (!number.matches("[0-9]{10}")) {
			Toast.makeText(this, "Please enter a valid 10 digit mobile number", Toast.LENGTH_LONG).show();
			return;
		}
		SharedPreferences.Editor editor = getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
		editor.putString("usernumber", number);
		editor.commit();
		if (!NetworkUtils.isNetworkConnected(this)) {
			new AlertDialog.Builder(this)
				.setTitle("No Internet Connection")
				.setMessage("Please check your data connection")
				.setPositiveButton("Settings", new DataRoamingDialogListener(this))
				.setNegativeButton("Exit", new ExitDialogListener(this))
				.show();
			return;
		}
		registerDialog = new ProgressDialog(this);
		registerDialog.setMessage("Registering...");
		registerDialog.setCancelable(false);
		registerDialog.show();
		new GcmTokenTask(this).execute();
	}

	List buildRegUserParams(String token) {
		List pairs = new ArrayList();
		pairs.add(new BasicNameValuePair(AppConstants.deviceTokenKey, token));
		pairs.add(new BasicNameValuePair(AppConstants.msisdnKey, DeviceUtils.getStoredUserNumber(this)));
		pairs.add(new BasicNameValuePair(AppConstants.deviceIdKey, DeviceUtils.getDeviceId(this)));
		pairs.add(new BasicNameValuePair(AppConstants.imeiKey, DeviceUtils.getDeviceId(this)));
		pairs.add(new BasicNameValuePair(AppConstants.countryCodeKey, DeviceUtils.getSimCountryCode(this)));
		pairs.add(new BasicNameValuePair(AppConstants.timeZoneKey, DeviceUtils.getTimezoneOffsetSeconds()));
		pairs.add(new BasicNameValuePair(AppConstants.deviceNameKey, DeviceUtils.getDeviceModelName()));
		pairs.add(new BasicNameValuePair(AppConstants.androidVersionKey, DeviceUtils.getAndroidVersion()));
		pairs.add(new BasicNameValuePair(AppConstants.appVersionKey, DeviceUtils.getAppVersion(this)));
		pairs.add(new BasicNameValuePair(AppConstants.deviceTypeKey, "android"));
		pairs.add(new BasicNameValuePair(AppConstants.networkTypeKey, DeviceUtils.getNetworkTypeName(this)));
		pairs.add(new BasicNameValuePair(AppConstants.alreadyInstalledAppsKey, DeviceUtils.getInstalledAppLabels(this)));
		pairs.add(new BasicNameValuePair(AppConstants.alreadyInstalledPackageKey, DeviceUtils.getInstalledPackageNames(this)));
		pairs.add(new BasicNameValuePair(AppConstants.emailKey, DeviceUtils.getGoogleAccountName(this)));
		pairs.add(new BasicNameValuePair(AppConstants.utmSourceKey, ReferrerParams.getSource()));
		pairs.add(new BasicNameValuePair(AppConstants.utmMediumKey, ReferrerParams.getMedium()));
		pairs.add(new BasicNameValuePair(AppConstants.utmTermKey, ReferrerParams.getTerm()));
		pairs.add(new BasicNameValuePair(AppConstants.utmContentKey, ReferrerParams.getContent()));
		pairs.add(new BasicNameValuePair(AppConstants.utmCampaignKey, ReferrerParams.getCampaign()));
		pairs.add(new BasicNameValuePair(AppConstants.gclidKey, ReferrerParams.getGclid()));
		return pairs;
	}

	@Override
	public void onResult(Bundle result) {
		String statusCode = result.getString(AppConstants.statusCodeKey);
		if (statusCode.equals("200")) {
			// The reply is one line of JSON: {"otp":..,"verified":..,"balance":..}.
			try {
				JSONObject reply = new JSONObject(result.getString(AppConstants.responseBodyKey));
				SharedPreferences.Editor editor = getSharedPreferences(Registration.class.getSimpleName(), Context.MODE_PRIVATE).edit();
				editor.putString("registration_id", registrationId);
				editor.putInt("appVersion", getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
				editor.putString("OTP", reply.getString(AppConstants.otpKey));
				editor.putString("verificationFlag", reply.getString(AppConstants.verifiedKey));
				editor.commit();
			} catch (JSONException | PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			verifyDialog = new AlertDialog.Builder(this).setMessage("Verifying your number...").setCancelable(false).show();
			new RegistrationCountdownTimer(this, 3000, 1000).start();
		} else {
			DeviceUtils.showResultToast(this, statusCode);
		}
	}

}
