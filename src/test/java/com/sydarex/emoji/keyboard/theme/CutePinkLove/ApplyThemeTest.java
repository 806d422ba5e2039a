/*
 * Drives MainActivity's apply button through its three outcomes: the keyboard package cached in
 * preferences, the kitkat keyboard when no cached keyboard exists, and the install dialog when no
 * keyboard is present. A successful apply starts the keyboard's ThemeManagerNew activity, with
 * this app's package in an extra named after the keyboard.
 */
package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sydarex.emoji.keyboard.theme.SweetMouse.R;
import com.sydarex.emoji.keyboard.theme.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ApplyThemeTest {

	@Test
	public void appliesToTheCachedKeyboard() {
		// commit writes synchronously, so the cached name is in place before the activity reads
		// it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("new_keyboard_package_name_cache", "com.example.cached").commit();
		TestSupport.install("com.example.cached");

		assertApplied(apply(), "com.example.cached");
	}

	@Test
	public void appliesToTheKitkatKeyboardWhenTheOtherIsMissing() {
		// No keyboard package is cached, and only this one is installed.
		TestSupport.install("com.kitkatandroid.keyboard");

		assertApplied(apply(), "com.kitkatandroid.keyboard");
	}

	@Test
	public void offersToInstallTheDefaultKeyboardWhenNoneIsInstalled() {
		MainActivity activity = apply();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// AlertDialog delivers button clicks through a handler message, so the main looper is
		// idled before the started intent is read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=emoji.keyboard.emoticonkeyboard"), market.getData());
	}

	private static MainActivity apply() {
		MainActivity activity = TestSupport.open(null).get();
		activity.findViewById(R.id.apply_button).performClick();
		return activity;
	}

	private static void assertApplied(MainActivity activity, String keyboard) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(keyboard, intent.getComponent().getPackageName());
		// The class is the keyboard package plus .kbd.ThemeManagerNew, for example
		// com.example.cached.kbd.ThemeManagerNew.
		assertEquals(keyboard + ".kbd.ThemeManagerNew", intent.getComponent().getClassName());
		assertEquals(activity.getPackageName(), intent.getStringExtra(keyboard + ".ApplyTheme"));
	}
}
