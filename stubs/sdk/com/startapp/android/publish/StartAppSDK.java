// Stand-in for the StartApp ad SDK, which can't be had here: the members that the app calls.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
	}
}
