/*
 * Wraps a raw binder and makes one synchronous call on it: it writes an interface token, sends the
 * first user transaction code and reads back a single string. Remote failures come out as
 * unchecked exceptions, so callers need no throws clause.
 */
package com.renbetix.ads.util;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

final class AdIdServiceProxy
    implements IInterface
{
  private IBinder remote;

  public AdIdServiceProxy(IBinder binder)
  {
    remote = binder;
  }

  public final IBinder asBinder()
  {
    return remote;
  }
  
  public final String queryAdvertisingId()
  {
    try
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        // Flags 0 make the call wait for the reply, and readException rethrows any exception the
        // service wrote back before the string is read.
        remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        reply.readException();
        return reply.readString();
      } finally {
        reply.recycle();
        data.recycle();
      }
    }
    catch (RemoteException e)
    {
      throw sneakyThrow(e);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
