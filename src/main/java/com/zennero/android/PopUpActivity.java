package com.zennero.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Shows the "message" extra in an AlertDialog; OK closes the dialog and the activity.
 */
public class PopUpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
				.setMessage(getIntent().getStringExtra("message"))
				.setPositiveButton("OK", new DismissAndFinishListener(this))
				.show();
	}
}
