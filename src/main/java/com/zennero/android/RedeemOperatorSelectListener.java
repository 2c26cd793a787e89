/*
 * On every operator selection, if the activity's operatorOptions list contains "Select Operator",
 * the element at position 2 is removed. The nothing-selected event does nothing.
 */
package com.zennero.android;

import android.view.View;
import android.widget.AdapterView;

class RedeemOperatorSelectListener implements AdapterView.OnItemSelectedListener {
	final RedeemActivity redeemActivity;
	RedeemOperatorSelectListener(final RedeemActivity redeemActivity) {
		this.redeemActivity = redeemActivity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if(redeemActivity.operatorOptions.contains("Select Operator")) {
    		redeemActivity.operatorOptions.remove(2);
    	}
		
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
