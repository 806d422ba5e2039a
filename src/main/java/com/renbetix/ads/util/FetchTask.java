/*
 * Runs one blocking bind-and-query on an AsyncTask worker thread and stores the answer in the
 * static ReferrerHolder.referrer, where other code reads it later.
 */
package com.renbetix.ads.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Asks Play services' advertising-id service for the id off the main thread and keeps it in
 * ReferrerHolder. When the bind or the call fails, the referrer stays unset.
 */
final class FetchTask extends AsyncTask {
  private Context context;

  FetchTask(Context context) {
    this.context = context;
  }

  @Override
  protected final Object doInBackground(Object... args) {
    BlockingServiceConnection connection = new BlockingServiceConnection();
    Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
    intent.setPackage("com.google.android.gms");
    try {
      // When bindService returns false, no service matched the intent, so nothing is bound and
      // nothing is stored.
      if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
        try {
          ReferrerHolder.referrer = new AdIdServiceProxy(connection.getBinder()).queryAdvertisingId();
        } finally {
          context.unbindService(connection);
        }
      }
    } catch (Exception e) {
    }
    return null;
  }
}
