/*
 * Reads the stored refer price once in onCreate and substitutes it into AppConstants.inviteText.
 * It then gives the share button a listener that reads the same referPrice field.
 */
package com.zennero.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zennero.util.AppConstants;
import com.zennero.util.AppController;

/**
 * Shows the invite text with the refer price the splash stored, and shares the referral link.
 */
public class InviteActivity extends Activity {

	String referPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		// Defaults to an empty string when RefPriceFetchTask has stored nothing; with "5" stored,
		// "%RUPEES%" in the text becomes "5".
		referPrice = AppController.getDefaultPrefs().getString("Refer_Price", "");
		TextView inviteText = (TextView) findViewById(R.id.invite_text);
		inviteText.setText(AppConstants.inviteText.replace("%RUPEES%", referPrice));
		Button shareButton = (Button) findViewById(R.id.share_btn);
		shareButton.setOnClickListener(new InviteShareListener(this));
	}
}
