/*
 * Click handler that builds a plain-text ACTION_SEND intent with the referral url and launches it
 * through a chooser from the invite screen.
 */
package com.zennero.android;

import android.content.Intent;
import android.view.View;

import com.zennero.util.DeviceUtils;

/**
 * Shares the referral link through a chooser, as the "invite" menu item does.
 */
class InviteShareListener implements View.OnClickListener {
	final InviteActivity inviteActivity;
	InviteShareListener(final InviteActivity inviteActivity) {
		this.inviteActivity = inviteActivity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		String text = "Download Mobile Money App and Earn Instant Mobile Money daily by clicking this link "
				+ DeviceUtils.getReferralUrl(inviteActivity);
		i.putExtra(Intent.EXTRA_TEXT, text);
		// Reads the referPrice set in InviteActivity.onCreate. A price of "5" titles the chooser
		// "Share and Earn Rs5", and an empty one gives just "Share and Earn Rs".
		inviteActivity.startActivity(Intent.createChooser(i, "Share and Earn Rs" + inviteActivity.referPrice));
	}
}
