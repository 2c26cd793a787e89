/*
 * Submits the profile form. A complete form has its field and spinner values copied onto
 * ProfileActivity and appended to pendingItems as name/value pairs. With a network connection,
 * those values are then saved in the local database and pendingItems is posted to the server. An
 * incomplete form or a missing connection ends in a toast instead.
 */
package com.zennero.android;

import android.util.Log;
import android.view.View;

import com.google.analytics.tracking.android.MapBuilder;
import com.zennero.database.DatabaseHelper;
import com.zennero.model.BankDetails;
import com.zennero.util.AppConstants;
import com.zennero.util.DeviceUtils;
import com.zennero.util.NetworkUtils;
import com.zennero.util.ServerRequestTask;

import org.apache.http.message.BasicNameValuePair;

class ProfileSubmitListener implements View.OnClickListener {
	final ProfileActivity profile;
	ProfileSubmitListener(final ProfileActivity profile) {
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v) {
		// Values are read and queued only for a complete form. The branch below checks
		// completeness again together with the network.
		if (profile.isProfileComplete()) {
			profile.name = profile.nameField.getText().toString();
	           profile.dateOfBirth = profile.dateOfBirthField.getText().toString();
	
	           profile.gender = profile.genderSpinner.getSelectedItem().toString();
	           profile.occupation = profile.occupationSpinner.getSelectedItem().toString();
	
			   profile.education = profile.educationSpinner.getSelectedItem().toString();
	
			   profile.maritalStatus = profile.maritalSpinner.getSelectedItem().toString();
	
			   profile.income = profile.incomeSpinner.getSelectedItem().toString();
	
			   profile.location = profile.citySpinner.getSelectedItem().toString();
	
			   
	           // pendingItems is appended to and not cleared in this method, so each complete
	           // submit adds nine more pairs to what the list already holds.
	           profile.pendingItems.add(new BasicNameValuePair("name",profile.name));
	           // The dob pair comes from the activity's dobMachineReadable, not from the
	           // dateOfBirth text just read from the field.
	           profile.pendingItems.add(new BasicNameValuePair("dob",profile.dobMachineReadable));
	           profile.pendingItems.add(new BasicNameValuePair("education",profile.education));
	           profile.pendingItems.add(new BasicNameValuePair("gender",profile.gender));
	           profile.pendingItems.add(new BasicNameValuePair("occupation",profile.occupation));
	           profile.pendingItems.add(new BasicNameValuePair("location",profile.location));
	           profile.pendingItems.add(new BasicNameValuePair("maritalstatus",profile.maritalStatus));
	           profile.pendingItems.add(new BasicNameValuePair("income",profile.income));
	           profile.pendingItems.add(new BasicNameValuePair("deviceId", DeviceUtils.getDeviceId(profile.getApplicationContext())));
		}
		// The network is tested before completeness. A complete form while offline reaches the
		// else-if and gets the connection toast. An incomplete form gets the fill-all toast
		// whatever the network state.
		if (NetworkUtils.isNetworkConnected(profile.getApplicationContext()) && profile.isProfileComplete()) {
		BankDetails bankDetails = new BankDetails();
		profile.analyticsTracker.send(MapBuilder.createEvent("Profile Submit", "Profile Submit",
				"Profile Msisdn="+DeviceUtils.getStoredUserNumber(profile.getApplicationContext()), null).build());
		
		// BankDetails serves as the storage record for profile values. bankName holds the name,
		// mobileLinked the machine-readable dob, holderName the education, lastUpdated the income,
		// upiId the marital status and balance the occupation.
		bankDetails.setBankName(profile.name);
		bankDetails.setMobileLinked(profile.dobMachineReadable);
		
		bankDetails.setHolderName(profile.education);
		bankDetails.setLastUpdated(profile.income);
		bankDetails.setAccountType("Delhi");
		bankDetails.setUpiId(profile.maritalStatus);
		bankDetails.setBalance(profile.occupation);
		// This second setAccountType call replaces "Delhi", so the record keeps the selected
		// location.
		bankDetails.setAccountType(profile.location);
		
		DatabaseHelper dbHelper = new DatabaseHelper(profile.getApplicationContext());
		// The update result is only logged, and the server post below runs whatever value it
		// returns.
		long response = dbHelper.updateUserInfo(bankDetails);
		
		Log.e("UPDATE RESULT", String.valueOf(response));
		
		// This second check also needs AppConstants.testUrl to be reachable. If it is not, the
		// profile is saved locally but not sent, and a toast is shown.
		if (NetworkUtils.isNetworkConnected(profile.getApplicationContext()) && DeviceUtils.isUrlReachable(profile.getApplicationContext(), AppConstants.testUrl)) {
	        ServerRequestTask request = new ServerRequestTask(profile.getApplicationContext(), profile, AppConstants.updateRegUserInfoUrl, "POST", profile.pendingItems, "Submitting profile...");
	        request.execute();	
		} else {
			DeviceUtils.showToast(profile.getApplicationContext(), "Check Your Internet Connection");
		}
		} else if (profile.isProfileComplete()) {
			DeviceUtils.showToast(profile.getApplicationContext(), "Check Your Internet Connection");
		} else {
			DeviceUtils.showToast(profile.getApplicationContext(), "Please fill all information.");
		}
	}

}
