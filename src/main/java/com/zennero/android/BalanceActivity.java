package com.zennero.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zennero.util.AppConstants;
import com.zennero.util.DeviceUtils;
import com.zennero.util.ResultListener;
import com.zennero.util.ServerRequestTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the account balance fetched from userAccountBalanceUrl.
 */
public class BalanceActivity extends Activity implements ResultListener {

	TextView balanceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
		balanceText = (TextView) findViewById(R.id.balance_text);
		List params = new ArrayList();
		params.add(new BasicNameValuePair(AppConstants.deviceIdKey, DeviceUtils
				.getDeviceId(this)));
		params.add(new BasicNameValuePair(AppConstants.msisdnKey, DeviceUtils
				.getStoredUserNumber(this)));
		new ServerRequestTask(this, this, AppConstants.userAccountBalanceUrl,
				"POST", params, "Fetching balance...").execute();
	}

	@Override
	public void onResult(Bundle result) {
		String statusCode = result.getString(AppConstants.statusCodeKey);
		if (statusCode.equalsIgnoreCase("200")) {
			balanceText.setText("Rs " + result.getString(AppConstants.responseBodyKey));
		} else {
			DeviceUtils.showResultToast(this, statusCode);
		}
	}
}
