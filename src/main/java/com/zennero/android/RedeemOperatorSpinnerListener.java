/*
 * Both selection callbacks are empty, so attaching this listener changes no state when the
 * operator selection changes.
 */
package com.zennero.android;

import android.view.View;
import android.widget.AdapterView;

class RedeemOperatorSpinnerListener implements AdapterView.OnItemSelectedListener {
	final RedeemActivity redeemActivity;
	RedeemOperatorSpinnerListener(final RedeemActivity redeemActivity) {
		this.redeemActivity = redeemActivity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
		
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
