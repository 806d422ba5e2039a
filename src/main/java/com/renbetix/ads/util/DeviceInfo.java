/*
 * Reads device facts without throwing: each lookup turns a failure into an empty string, false, or
 * a locale-based default. The country code and the Android ID hash come back lowercased with all
 * whitespace removed.
 */
package com.renbetix.ads.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Locale;

public class DeviceInfo
{
    public static int getSdkVersion()
    {
      return Build.VERSION.SDK_INT;
    }
  
    /**
     * Each of the 20 SHA-1 bytes becomes two uppercase hex digits, and the whole string is then
     * lowercased into 40 characters; for example, byte 0x0A gives "0A" and then "0a". Any
     * exception, including a null ID, returns "".
     */
    public static String getAndroidIdHash(Context aContext)
    {
      StringBuilder builder = new StringBuilder();
      try
      {
        String androidId = Settings.Secure.getString(aContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
  
        byte[] bytes = androidId.getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        byte[] hash = digest.digest();
  
        for (byte b : hash)
        {
          builder.append(String.format("%02X", b));
        }
  
        return removeWhitespace(builder.toString().toLowerCase());
      }
      catch (Exception e)
      {
      }
      return "";
    }

  public static String removeWhitespace(String str)
  {
    return str.replaceAll("\\s", "").trim();
  }

  public static boolean isPackageInstalled(Context aContext, String pname)
  {
    boolean retVal = false;
    if (!TextUtils.isEmpty(pname))
      try
      {
        // An unknown package throws NameNotFoundException, which leaves the result false;
        // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their data.
        aContext.getPackageManager().getApplicationInfo(pname, PackageManager.GET_UNINSTALLED_PACKAGES);
        retVal = true;
      }
      catch (PackageManager.NameNotFoundException e)
      {
      }
    return retVal;
  }

  public static String getCountryCode(Context aContext)
  {
    String cc = "";
    // The SIM country is used if it has exactly two letters; otherwise the network country is
    // used, unless the phone is CDMA; otherwise the result is empty. An empty result then falls
    // back to the configured locale's country, or to "TW" if that is empty or fails. The result is
    // lowercased, so a device with no SIM country, no network country and no locale country yields
    // "tw".
    try
    {
      TelephonyManager telephonyManager = (TelephonyManager)aContext.getSystemService(Context.TELEPHONY_SERVICE);
      cc = telephonyManager.getSimCountryIso();
      if (cc != null && cc.length() == 2) {
        cc = cc.toLowerCase(Locale.US);
      } else if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
        cc = telephonyManager.getNetworkCountryIso();
        if (cc != null && cc.length() == 2) {
          cc = cc.toLowerCase(Locale.US);
        } else {
          cc = "";
        }
      } else {
        cc = "";
      }
    }
    catch (Exception e)
    {
      cc = "";
    }
    if (cc == null || cc.equals(""))
    {
      cc = "TW";
      try
      {
        cc = aContext.getResources().getConfiguration().locale.getCountry();
        if (cc == null || cc.equals("")) {
          cc = "TW";
        }
      }
      catch (Exception e)
      {
        cc = "TW";
      }
    }

      return removeWhitespace(cc.toLowerCase());
  }
}
