/*
 * Handles the exit dialog button on the offer screen. If a stored CPV URL list exists, it opens
 * the first entry, then closes every activity in the task.
 */
package com.zennero.android;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import com.zennero.util.AppController;
import com.zennero.util.DeviceUtils;

class CpvExitDialogListener implements DialogInterface.OnClickListener {
	final SpacialOfferActivity spacialOffer;
	CpvExitDialogListener(final SpacialOfferActivity spacialOffer) {
		this.spacialOffer = spacialOffer;
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(DialogInterface dialog, int which) {
        try {
            String data = "";
            data = AppController.getDefaultPrefs().getString("CPVURL", "");
            // An entry is only opened when the preference holds a comma. For example, "x,y" opens
            // "x", while a single value without a comma opens nothing.
            if (!data.equalsIgnoreCase("") && data.contains(",")) {
                try {
                    DeviceUtils.openUrlInNewTask(spacialOffer.getApplicationContext(), data.split(",")[0]);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This runs whether or not a URL was opened, because a failure to open is caught
            // above.
            spacialOffer.finishAffinity();
        } catch (Exception e){
            e.printStackTrace();
        }
	}
}
