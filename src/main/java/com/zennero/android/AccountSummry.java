package com.zennero.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.facebook.ads.InterstitialAd;
import com.zennero.util.AppConstants;
import com.zennero.util.DeviceUtils;
import com.zennero.util.RequestHelper;
import com.zennero.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account's credits and debits from accountSummaryUrl, one row each.
 */
public class AccountSummry extends Activity implements ResultCallback {

	InterstitialAd interstitialAd;
	ListView summaryList;
	ArrayList rows = new ArrayList();

	public void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
		interstitialAd.setAdListener(new AccountSummaryAdListener(this));
		interstitialAd.loadAd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_summary);
		loadInterstitialAd();
		summaryList = (ListView) findViewById(R.id.summary_list);
		List params = new ArrayList();
		params.add(new BasicNameValuePair(AppConstants.deviceIdKey, DeviceUtils
				.getDeviceId(this)));
		params.add(new BasicNameValuePair(AppConstants.msisdnKey, DeviceUtils
				.getStoredUserNumber(this)));
		new RequestHelper().sendRequest(this, this, AppConstants.accountSummaryUrl,
				params, "Loading...", true);
	}

	@Override
	public void onResult(Bundle resultBundle) {
		try {
			JSONArray entries = new JSONArray(resultBundle.getString(AppConstants.responseBodyKey));
			for (int i = 0; i < entries.length(); i++) {
				JSONObject entry = entries.getJSONObject(i);
				rows.add(entry.getString(AppConstants.dateKey) + "\n"
						+ entry.getString(AppConstants.typeKey) + " Rs "
						+ entry.getString(AppConstants.amountKey) + ": "
						+ entry.getString(AppConstants.summaryKey) + "\nBalance Rs "
						+ entry.getString(AppConstants.totalKey));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		summaryList.setAdapter(new StripedArrayAdapter(this, rows));
	}

	@Override
	public void onError(VolleyError error) {
		DeviceUtils.showToast(this, "Connection Error.");
	}
}
