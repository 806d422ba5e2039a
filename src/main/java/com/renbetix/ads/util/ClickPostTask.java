/*
 * Runs the click-report POST off the main thread; the string arguments arrive as package name,
 * post URL, company and anchor URL, and the device country code is added here.
 */
package com.renbetix.ads.util;

import android.content.Context;
import android.os.AsyncTask;

final class ClickPostTask extends AsyncTask {
  private Context context;
  
  ClickPostTask(Context context) {
	this.context = context;
  }

  @Override
  protected final Object doInBackground(Object... args) {
    String[] params = (String[]) args;
    return MarketHelper.postClickData(
            params[3],
            params[0],
            params[1],
			DeviceInfo.getCountryCode(context),
            params[2]);
  }
}
