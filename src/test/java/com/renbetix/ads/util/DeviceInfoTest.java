/*
 * Checks DeviceInfo under Robolectric in three areas: the fallback order for the country code, the
 * android id hash for an unset and a set id, and that an empty package name counts as not
 * installed.
 */
package com.renbetix.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

	@Test
	public void countryCodeComesFromSimNetworkLocaleThenTw() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));

		phone.setSimCountryIso("DE");
		phone.setNetworkCountryIso("FR");
		assertEquals("de", DeviceInfo.getCountryCode(app));

		phone.setSimCountryIso("");
		assertEquals("fr", DeviceInfo.getCountryCode(app));

		// With the phone type switched to CDMA and the SIM value empty, the network ISO is not
		// used, so the locale's region decides.
		phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		RuntimeEnvironment.setQualifiers("es-rMX");
		assertEquals("mx", DeviceInfo.getCountryCode(app));

		RuntimeEnvironment.setQualifiers("es");
		// A locale with no region leaves no source, so the fixed fallback tw comes back.
		assertEquals("tw", DeviceInfo.getCountryCode(app));
	}

	@Test
	public void androidIdHashIsTheSha1HexOrNothing() {
		Application app = RuntimeEnvironment.getApplication();

		Settings.Secure.putString(app.getContentResolver(), "android_id", null);
		// An unset id gives the empty string, not the hash of something.
		assertEquals("", DeviceInfo.getAndroidIdHash(app));

		Settings.Secure.putString(app.getContentResolver(), "android_id", "abc");
		// The expected value is the lowercase 40-digit hex SHA-1 of the id string.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", DeviceInfo.getAndroidIdHash(app));
	}

	@Test
	public void anEmptyPackageNameIsNotInstalled() {
		assertFalse(DeviceInfo.isPackageInstalled(RuntimeEnvironment.getApplication(), ""));
	}
}
