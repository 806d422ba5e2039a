/*
 * Passes the binder from the service-connected callback to a waiting thread through a one-slot
 * queue; getBinder blocks until the callback has run and may be called only once per instance.
 */
package com.renbetix.ads.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class BlockingServiceConnection implements ServiceConnection {
  private final LinkedBlockingQueue<IBinder> binderQueue;
  /**
   * Set by the first getBinder call, so a second call throws IllegalStateException before it
   * touches the queue.
   */
  private boolean bound;

  BlockingServiceConnection() {
    bound = false;
    binderQueue = new LinkedBlockingQueue<IBinder>(1);
  }

  public final IBinder getBinder() {
    try {
      if (bound) {
        throw new IllegalStateException();
      }
      bound = true;
      // take blocks the caller until onServiceConnected puts the binder, so this must not run on
      // the thread that delivers that callback.
      return binderQueue.take();
    } catch (InterruptedException e) {
      throw sneakyThrow(e);
    }
  }

  public final void onServiceConnected(ComponentName name, IBinder service) {
    try {
      // With capacity 1, a second connect before the first binder is taken waits here; an
      // interrupt leaves the binder unqueued.
      binderQueue.put(service);
    } catch (InterruptedException e) {
    }
  }

  public final void onServiceDisconnected(ComponentName name) {
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
