/*
 * Handles the redeem button. It may first open a promo page from promoUrlList, then reads the
 * phone number, operator and amount from the activity. It validates them and, when the network is
 * up and the test URL is reachable, posts a recharge request through ServerRequestTask. After a
 * request is sent, the button stays disabled until RedeemButtonReenabler runs 30 minutes later.
 */
package com.zennero.android;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zennero.util.AppConstants;
import com.zennero.util.DeviceUtils;
import com.zennero.util.NetworkUtils;
import com.zennero.util.ServerRequestTask;

class RedeemSubmitListener implements View.OnClickListener {
	final RedeemActivity redeemActivity;
	RedeemSubmitListener(final RedeemActivity redeemActivity) {
		this.redeemActivity = redeemActivity;
	}
	
	@Override
	public void onClick(View v) {
		Log.e("Bal_URL", redeemActivity.promoUrlList);             
		  // With at least two comma-separated entries, the second opens: for "a,b", page "b". This
		  // runs on every click, before any redeem checks.
		  if (redeemActivity.promoUrlList.split(",").length > 1){
				 String web_url = redeemActivity.promoUrlList.split(",")[1];
			     Intent webIntent = new Intent(redeemActivity.getApplicationContext(), WebViewActivity.class);
			     webIntent.putExtra("weburl", web_url);
			     redeemActivity.startActivity(webIntent);
		  }
		
		// Both spinners need a selection. Otherwise a toast asks for operator and amount, and no
		// field is read.
		if (redeemActivity.operatorSpinner.getSelectedItem() != null && redeemActivity.amountSpinner.getSelectedItem() != null) {
	    	redeemActivity.msisdn = redeemActivity.phoneNumberField.getText().toString();
	        redeemActivity.operator = redeemActivity.operatorSpinner.getSelectedItem().toString();
		
	      	redeemActivity.amount = redeemActivity.amountSpinner.getSelectedItem().toString();
	      	Log.e("Amount", redeemActivity.amount);
	      	// When isInputValid fails, a popup states the minimum-amount rule and no request is
	      	// sent.
	      	if (redeemActivity.isInputValid()) {

	      	if (NetworkUtils.isNetworkConnected(redeemActivity.getApplicationContext()) && DeviceUtils.isUrlReachable(redeemActivity.getApplicationContext(), AppConstants.testUrl)) {
	      		ServerRequestTask request = new ServerRequestTask(redeemActivity, redeemActivity, AppConstants.redeemBalanceUrl, "POST", redeemActivity.buildRechargeParams(), "Redeeming Your credits.");
	      		request.execute();
	      		redeemActivity.redeemButton.setEnabled(false);
	      		// 30 * 60 * 1000L = 1,800,000 ms, which is 30 minutes; the L suffix makes the
	      		// product a long. The button is disabled first, so it cannot be pressed again
	      		// while the delay runs.
	      		redeemActivity.redeemButton.postDelayed(new RedeemButtonReenabler(this), 30 * 60 * 1000L);
	      	} else {
	      		DeviceUtils.showToast(redeemActivity.getApplicationContext(), "Internet connection not available");
	      	}
	      	} else {
	      		redeemActivity.showPopup("Your Mobile Money Account Required Minimum Amount Rs 30 To Recharge. To earn more Mobile Money download more Apps.");
	      	}
	    } else {
	    	DeviceUtils.showToast(redeemActivity.getApplicationContext(), "Select operator and redeem amount.");
	    }
	}

}
