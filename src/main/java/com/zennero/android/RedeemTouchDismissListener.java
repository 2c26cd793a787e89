package com.zennero.android;

import android.view.MotionEvent;
import android.view.View;

/**
 * Only a touch outside the popup (ACTION_OUTSIDE) dismisses it and consumes the event. Every other
 * touch returns false and passes on.
 */
class RedeemTouchDismissListener implements View.OnTouchListener {
	final RedeemActivity redeemActivity;
	
	RedeemTouchDismissListener(final RedeemActivity redeemActivity) {
		this.redeemActivity = redeemActivity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
            redeemActivity.popupWindow.dismiss();
            return true;
        }
        return false;
	}

}
