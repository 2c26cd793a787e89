/*
 * Gets a GCM registration id in the background and sends it to the server. doInBackground stores
 * the id, or an "Error :" message, in Registration's fields and returns it. onPostExecute then
 * runs on the UI thread, closes the register dialog, and either starts a POST through
 * ServerRequestTask or shows the error in a toast.
 */
package com.zennero.android;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import com.zennero.util.AppConstants;
import com.zennero.util.ServerRequestTask;

import java.io.IOException;
import java.util.List;

class GcmTokenTask extends AsyncTask<Void, Void, String>{
	final Registration registration;
	GcmTokenTask(final Registration registration) {
		this.registration = registration;
	}
	
	@Override
	protected String doInBackground(Void... params) {
        try {
            // The GoogleCloudMessaging instance is created on first use and kept on registration,
            // so later runs reuse it.
            if (registration.gcm == null) {
                registration.gcm = GoogleCloudMessaging.getInstance(registration.getApplicationContext());
            }
            Registration.registrationId = registration.gcm.register("YOUR_GCM_SENDER_ID");
            registration.userName = Registration.registrationId;
            Log.e("Token", registration.userName);

        } catch (IOException ex) {
            // The "Error :" prefix is what onPostExecute checks to tell a failure from a real id.
            // It holds only if a real id never starts with that text.
            registration.userName = "Error :" + ex.getMessage();
        }
        return registration.userName;
    }

  @Override
  protected void onPostExecute(String result) {
	  registration.registerDialog.dismiss();
        if (!result.startsWith("Error :")) {
        // The request pairs are built from the returned id, and Registration is passed both as the
        // Context and as the second argument of ServerRequestTask.
        List regUserPairs = registration.buildRegUserParams(result);
        ServerRequestTask request = new ServerRequestTask(registration, registration, AppConstants.regUserInfoUrl, "POST", regUserPairs, "Processing your request");
        request.execute();
        } else {
            Toast.makeText(registration.getApplicationContext(), "Connection: " + result,
                    Toast.LENGTH_LONG).show();
        }
    }


}
