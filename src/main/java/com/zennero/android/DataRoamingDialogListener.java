/*
 * Sends the user to the system data roaming settings and resets Registration's layout to its
 * registration screen.
 */
package com.zennero.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class DataRoamingDialogListener implements DialogInterface.OnClickListener {
	final Registration registration;
	DataRoamingDialogListener(final Registration registration) {
		this.registration = registration;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
		registration.startActivity(intent);
		// startActivity does not wait, so the layout is reset straight away while the settings
		// screen is shown on top.
		registration.setContentView(R.layout.activity_registration);

	}

}
