/*
 * Checks that ReferrerHolder asks for the advertising id only when the Play Store package is
 * installed. A Binder registered for the service intent answers each transaction with ad-id-
 * followed by its code.
 */
package com.renbetix.ads.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.sydarex.emoji.keyboard.theme.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReferrerHolderTest {

	@Test
	public void fetchesTheAdvertisingIdOnlyWithThePlayStore() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Static state left by other tests is reset, so the empty check below means something.
		ReferrerHolder.referrer = null;
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
		// Play services' part: transaction 1 answers the id
		Binder service = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
				data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
				reply.writeNoException();
				reply.writeString("ad-id-" + code);
				return true;
			}
		};
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);

		// a task, were one started, would have bound the service and stored the id by now
		ReferrerHolder.requestIfMarketInstalled(app);
		// Sleeping, idling the main looper and sleeping again gives a worker task time to run and
		// to deliver its completion, so an empty result really means that no request was made.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(200);
		// With referrer still null, getReferrer returns the empty string.
		assertEquals("", ReferrerHolder.getReferrer());

		TestSupport.install("com.android.vending");
		ReferrerHolder.requestIfMarketInstalled(app);
		// Binder calls start at transaction code 1, so ad-id-1 is the value the proxy's one call
		// read.
		TestSupport.await(() -> ReferrerHolder.getReferrer().equals("ad-id-1"));
	}
}
