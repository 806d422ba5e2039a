/*
 * Keeps a referrer string in a static field, which getReferrer returns with null mapped to "". A
 * FetchTask is started only when com.android.vending is installed.
 */
package com.renbetix.ads.util;

import android.content.Context;

public class ReferrerHolder
{
    static String referrer;

    public static String getReferrer() {
        if (referrer == null) {
            return "";
        }
        return referrer;
    }

    public static void requestIfMarketInstalled(Context context)
    {
        if(DeviceInfo.isPackageInstalled(context, "com.android.vending")){
           new FetchTask(context).execute();
        }
    }
}
