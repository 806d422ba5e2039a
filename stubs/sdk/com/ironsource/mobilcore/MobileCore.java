// Stand-in for the MobileCore ad SDK, which can't be had here: the members that the app calls.
// It never has a direct-to-market ad ready.
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {

	public enum LOG_TYPE { PRODUCTION }

	public enum AD_UNITS { DIRECT_TO_MARKET }

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
	}

	public static boolean isDirectToMarketReady() {
		return false;
	}

	public static void directToMarket(Activity activity) {
	}
}
