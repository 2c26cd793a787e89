/*
 * Selection listener for a redeem spinner that ignores both the selection and the nothing-selected
 * event. It only holds a reference to RedeemActivity.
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
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
