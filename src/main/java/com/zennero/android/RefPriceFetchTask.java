package com.zennero.android;

import com.zennero.util.AppConstants;

/**
 * Fetches the referral reward into the "Refer_Price" preference.
 */
class RefPriceFetchTask extends PrefsFetchTask {
	RefPriceFetchTask(final Splash_Screen splash) {
		super(splash.buildDeviceParamsFromActivity(), AppConstants.getReferPriceUrl, "Refer_Price");
	}

}
