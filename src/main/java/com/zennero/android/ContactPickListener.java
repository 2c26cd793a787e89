/*
 * Holds the redeem screen and, on each click, starts a pick over the contacts provider from it, so
 * the result returns to that activity.
 */
package com.zennero.android;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the contact picker; RedeemActivity.onActivityResult reads the pick under request code 1.
 */
class ContactPickListener implements View.OnClickListener {
	final RedeemActivity redeemActivity;
	ContactPickListener(final RedeemActivity redeemActivity) {
		this.redeemActivity = redeemActivity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// Started from the activity rather than the view, so the result reaches RedeemActivity.
		redeemActivity.startActivityForResult(intent, 1);
	}
}
