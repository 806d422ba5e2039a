/*
 * Calls BootCompletedReceiver.onReceive directly with a boot intent. It follows the flag file on
 * external storage that gates the notification across three boots and one opening of MainActivity
 * through the notification's PendingIntent.
 */
package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.sydarex.emoji.keyboard.theme.SweetMouse.R;
import com.sydarex.emoji.keyboard.theme.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiverTest {

	@Test
	public void notifiesOnceWhileTheKeyboardIsMissing() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// External storage must report as mounted for the flag file to be written, and mkdirs
		// makes sure its directory exists first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		File flag = new File(Environment.getExternalStorageDirectory(), "kk_theme_notification_shown");

		boot();
		Notification notification = shadowOf(notifications).getNotification(1);
		assertEquals(app.getString(R.string.notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.notification_text), notification.extras.getString(Notification.EXTRA_TEXT));
		assertTrue(flag.exists());

		// a second boot while the flag file exists
		notifications.cancelAll();
		boot();
		assertEquals(0, shadowOf(notifications).size());

		// the notification opens MainActivity, which offers the keyboard and deletes the flag file
		Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
		// The last saved intent is the one started on top.
		Intent opened = intents[intents.length - 1];
		// This extra marks the launch as coming from the boot notification.
		assertTrue(opened.getBooleanExtra("intent_extras_boot_completed", false));
		TestSupport.open(opened);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(flag.exists());

		// with the keyboard installed
		TestSupport.install("emoji.keyboard.emoticonkeyboard");
		// The flag file is gone by now, so only the installed keyboard can keep this boot from
		// notifying.
		boot();
		assertEquals(0, shadowOf(notifications).size());
	}

	private static void boot() {
		new BootCompletedReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
	}
}
