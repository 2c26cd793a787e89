/*
 * Closes RedeemActivity's popupWindow on click. The popup must have been created before this is
 * called.
 */
package com.zennero.android;

import android.view.View;

class RedeemDismissListener implements View.OnClickListener {
	final RedeemActivity redeemActivity;
	RedeemDismissListener(final RedeemActivity redeemActivity) {
		this.redeemActivity = redeemActivity;
	}
	@Override
	public void onClick(View v) {
		 redeemActivity.popupWindow.dismiss();

	}

}
