/*
 * Enables Registration's enter button only while the clicked checkbox is checked.
 */
package com.zennero.android;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

class TermsCheckListener implements View.OnClickListener{
	final Registration registration;
	Button enterButton;
	TermsCheckListener(final Registration registration) {
		this.registration = registration;
		// The button is looked up once at construction, so Registration's current layout must
		// already contain enter_btn.
		enterButton = (Button) registration.findViewById(R.id.enter_btn);
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view must be a CheckBox, or the cast throws ClassCastException.
		boolean checked = ((CheckBox) v).isChecked();
	  
	  if (checked) enterButton.setEnabled(true);
	 else   enterButton.setEnabled(false);
	
	}

}
