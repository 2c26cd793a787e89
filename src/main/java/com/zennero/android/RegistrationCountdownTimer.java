/*
 * Countdown for the registration verify step. When time runs out while verifyDialog is still
 * showing, it closes the dialog, opens SpacialOfferActivity and finishes Registration. Ticks do
 * nothing.
 */
package com.zennero.android;

import android.content.Intent;
import android.os.CountDownTimer;

class RegistrationCountdownTimer extends CountDownTimer {
	final Registration registration;
	RegistrationCountdownTimer(final Registration registration, final long millisInFuture, final long countdownInterval) {
		super(millisInFuture, countdownInterval);
		this.registration = registration;
	}
	
    @Override
    public void onFinish() {
       // If the dialog has already been dismissed, finishing does nothing, and the user stays
       // where they are.
       if(registration.verifyDialog.isShowing()) {
    	   registration.verifyDialog.dismiss();
    	   Intent offersIntent = new Intent(registration, SpacialOfferActivity.class);
    	   registration.startActivity(offersIntent);
           registration.finish();
       }
    }

	@Override
	public void onTick(long millisUntilFinished) {
		
	}

}
