package com.zennero.android;

import com.zennero.util.AppConstants;

/**
 * Fetches the recharge amounts into the "Price_List" preference.
 */
class PriceListFetchTask extends PrefsFetchTask {
	PriceListFetchTask(final Splash_Screen splash) {
		super(splash.buildDeviceParams(), AppConstants.getRechargePriceUrl, "Price_List");
	}

}
