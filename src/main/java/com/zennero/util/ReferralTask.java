/*
 * On a background thread, builds the invite URL, shortens it through DeviceUtils.shortenUrl and
 * commits the result under "refferalURL", where getReferralUrl reads it. Any exception is printed
 * and swallowed.
 */
package com.zennero.util;

import android.os.AsyncTask;

class ReferralTask extends AsyncTask<Void, Void, Void> {
	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			String inviteUrl = DeviceUtils.getInviteUrl(AppController.getInstance());
			String shortenURL = DeviceUtils.shortenUrl(inviteUrl);

			AppController.getDefaultPrefs().edit().putString("refferalURL", shortenURL).commit();

			System.err.println(shortenURL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

}
