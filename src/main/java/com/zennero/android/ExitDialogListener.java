/*
 * Any button routed to this handler finishes the Registration activity, whichever button was
 * pressed.
 */
package com.zennero.android;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final Registration registration;
	ExitDialogListener(final Registration registration) {
		this.registration = registration;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		registration.finish();
	}

}
