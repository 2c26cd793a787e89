/*
 * The dialog button handler only dismisses its dialog. The offer activity reference plays no part
 * in the click.
 */
package com.zennero.android;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final SpacialOfferActivity spacialOffer;
	DismissDialogListener(final SpacialOfferActivity spacialOffer) {
		this.spacialOffer = spacialOffer;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

}
