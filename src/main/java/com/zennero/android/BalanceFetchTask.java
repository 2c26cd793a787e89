/*
 * Fetches the user's balance from the server off the UI thread and stores it in the static
 * AppConstants.accountBalance. Any failure or non-200 reply resets that value to "0.0", so readers
 * always see a numeric string.
 */
package com.zennero.android;

import android.os.AsyncTask;
import android.os.Bundle;

import com.zennero.util.ApiClient;
import com.zennero.util.AppConstants;

class BalanceFetchTask extends AsyncTask<Void, Void, Bundle> {
	final RedeemActivity redeemActivity;
	BalanceFetchTask(final RedeemActivity redeemActivity) {
		this.redeemActivity = redeemActivity;
	}
	@Override
	protected Bundle doInBackground(Void... params) {
        Bundle responseBundle = null;
        try {
            ApiClient apiClient = new ApiClient();
            responseBundle = apiClient.sendRequest(AppConstants.userAccountBalanceUrl, "POST", redeemActivity.buildBaseParams());
        } catch (Exception e) {   }
        return responseBundle;
    }
    @Override
    protected void onPostExecute(Bundle result) {
        if (result == null) {
        	AppConstants.accountBalance = "0.0";
        	return;
        }
        String statusCode = result.getString(AppConstants.statusCodeKey);
        String balance = result.getString(AppConstants.responseBodyKey);
        // The code requires both status "200" and a non-empty body. For example, status "200" with
        // body "150.5" stores "150.5", while status "500" or an empty body stores "0.0".
        if (statusCode.equalsIgnoreCase("200")  && !balance.equalsIgnoreCase("")) {
        	AppConstants.accountBalance = balance;
        } else {
        	AppConstants.accountBalance = "0.0";
        }

        
    }

}
