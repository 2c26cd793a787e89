/*
 * Turns RedeemActivity's redeem button back on once the delay set by RedeemSubmitListener has
 * passed.
 */
package com.zennero.android;

class RedeemButtonReenabler implements Runnable {
	final RedeemSubmitListener clickListener;
	RedeemButtonReenabler(final RedeemSubmitListener clickListener) {
		this.clickListener = clickListener;
	}
	@Override
	public void run() {
		// Posted through View.postDelayed, so it runs on the UI thread.
		clickListener.redeemActivity.redeemButton.setEnabled(true);

	}
}
