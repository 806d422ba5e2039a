package com.renbetix.ads.util;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.renbetix.ads.data.ClickDatabase;
import com.renbetix.ads.model.ClickInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class MarketHelper
{
    /**
     * Lines are joined without separators, so "a\nb" reads as "ab"; a null stream gives "".
     */
    public static String readStream(InputStream is) {
        if (is != null) {
            StringBuilder sb = null;
            String line;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                sb = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return sb.toString();
        } else {
            return "";
        }
    }
	
	public static String marketUrl(String market_app_package)
    {
        return String.format("market://details?id=%s", market_app_package);
    }

    // Form values are URL-encoded so that '&' and '=' inside them stay intact.
    private static String encode(String value) throws UnsupportedEncodingException
    {
        // String.valueOf turns a null value into the text "null" instead of throwing.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
	
	public static String postClickData(String anchorUrl, String packageName, String postUrl, String countryCode, String company)
    {
        InputStream inputStream = null;
        try
        {
            URL url = new URL(anchorUrl);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.connect();
            OutputStream os = connection.getOutputStream();
            DataOutputStream dataOut = new DataOutputStream(os);
            // The country code is sent under the field name campaign; a value such as "a b&c" is
            // sent as "a+b%26c".
            String content = "packagename=" + encode(packageName) + "&posturl=" + encode(postUrl) + "&campaign=" + encode(countryCode) + "&company=" + encode(company);
            dataOut.writeBytes(content);
            dataOut.flush();
            dataOut.close();
            os.close();
            // An HTTP error status makes getInputStream throw an IOException, which is caught
            // below and leaves inputStream null, so the method returns "".
            inputStream = connection.getInputStream();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return readStream(inputStream);
    }
	
    /**
     * The network report is asynchronous and not awaited, so the database write happens whether or
     * not it succeeds; the report sends getReportUrl, while the stored row keeps getPostUrl.
     */
    public static void recordClick(Context context, ClickInfo clickInfo) {
        trackClickAsync(context, clickInfo.getPackageName(), clickInfo.getReportUrl(), clickInfo.getCompany(),
                            "http://cooperation.example:17209/ad_click");
        Cursor c = null;
        ClickDatabase db = null;
        try
        {
            db = ClickDatabase.getInstance(context);
            c = db.queryClick(clickInfo.getPackageName());
            String timeStamp = System.currentTimeMillis() + "";
            // Only the first matching row is used, and its column 0 is taken as the row id. An
            // update keeps the existing appPackage, while an insert sets it. Any exception is
            // printed and ignored, and the finally block closes the cursor in every case.
            if ((c != null) && (c.moveToNext())) {
                int id = c.getInt(0);
                ContentValues val = new ContentValues();
                val.put("clickTime", timeStamp);
                val.put("postUrl", clickInfo.getPostUrl());
                val.put("company", clickInfo.getCompany());
                db.updateClick(val, id);
            } else {
                ContentValues val = new ContentValues();
                val.put("appPackage", clickInfo.getPackageName());
                val.put("clickTime", timeStamp);
                val.put("postUrl", clickInfo.getPostUrl());
                val.put("company", clickInfo.getCompany());
                db.insertClick(val);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (c != null) {
                c.close();
            }
        }
    }

    public static void openMarket(Context context, String marketUrl)
    {
        // If com.android.vending is installed, the URL goes explicitly to its AssetBrowserActivity
        // and any failure is ignored. Otherwise any activity that can view the URI is used, with a
        // toast when none exists. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start either
        // one.
        boolean isMarketInstalled = DeviceInfo.isPackageInstalled(context, "com.android.vending");
        if (isMarketInstalled) {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            catch (Exception e) {
            }
        }	
		else {
            try
            {
                Uri marketUri = Uri.parse(marketUrl);
                Intent viewMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                viewMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(viewMarket);
            }
            catch (ActivityNotFoundException e)
            {
                Toast.makeText(context, "Market not found", Toast.LENGTH_SHORT).show();
            }
		
        }
    }
	
	public static void trackClickAsync(Context context, String packageName, String postUrl, String company, String anchorUrl)
    {
        // The array order must match the indexes ClickPostTask reads: 0 is the package, 1 the post
        // URL, 2 the company and 3 the anchor URL.
        new ClickPostTask(context).execute(new String[] { packageName, postUrl, company, anchorUrl});
    }

   	public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Having no active network and having one reported as unavailable both return false.
        return (networkInfo != null) && (networkInfo.isAvailable());
    }

}
