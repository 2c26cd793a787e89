package com.zennero.android;

import com.zennero.util.AppConstants;

/**
 * Fetches the comma-separated banner URLs into the "CPVURL" preference.
 */
class CpvUrlFetchTask extends PrefsFetchTask {
	CpvUrlFetchTask(final Splash_Screen splash) {
		super(splash.buildDeviceParams(), AppConstants.clickUrlsUrl, "CPVURL");
	}

}
