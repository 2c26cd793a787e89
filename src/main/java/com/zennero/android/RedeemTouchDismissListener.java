/*
 * Dismisses RedeemActivity's popupWindow on touch, but only for the ACTION_BUTTON_PRESS action.
 */
package com.zennero.android;

import android.view.MotionEvent;
import android.view.View;

class RedeemTouchDismissListener implements View.OnTouchListener {
	final RedeemActivity redeemActivity;
	
	RedeemTouchDismissListener(final RedeemActivity redeemActivity) {
		this.redeemActivity = redeemActivity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_BUTTON_PRESS){
            redeemActivity.popupWindow.dismiss();
            // Returning true consumes that event. Every other action returns false, so normal
            // touch handling goes on.
            return true;
        }
        return false;
	}

}
