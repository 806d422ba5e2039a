/*
 * On boot, posts one notification that opens MainActivity, unless the keyboard package named in
 * preferences is already installed. A flag file on external storage stops the notification after
 * it has been shown once. When storage is not mounted, no flag can be kept, so the notification
 * appears on every boot.
 */
package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.sydarex.emoji.keyboard.theme.SweetMouse.R;
import com.renbetix.ads.util.DeviceInfo;

import java.io.File;
import java.io.IOException;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            boolean hasNewKeyboardInstalled = false;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The package name is read from a cached preference with a built-in default, so the
            // check works before anything has been stored.
            String newkeyboardPackageName = prefs.getString("new_keyboard_package_name_cache",
                    "emoji.keyboard.emoticonkeyboard");
            hasNewKeyboardInstalled = DeviceInfo.isPackageInstalled(context, newkeyboardPackageName);
            // Because && short-circuits, the flag file is created only when the keyboard is
            // missing, so devices that have it installed do not use up the flag.
            if (!hasNewKeyboardInstalled && createNotificationFlagFile()) {
                showNotification(context);
            }
        }
    }


    public static void showNotification(Context context) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        String title = context.getResources().getString(R.string.notification_title);
        mBuilder.setContentTitle(title).setContentText(context.getString(R.string.notification_text))
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true);
        Intent resultIntent = new Intent(context, MainActivity.class);
        // Marks this launch as coming from the boot notification with a boolean extra.
        resultIntent.putExtra("intent_extras_boot_completed", true);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT makes later calls reuse the same PendingIntent
        // and replace its extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes a repeated notification replace the earlier one instead of adding
        // another.
        mNotificationManager.notify(1, mBuilder.build());
    }

    private boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    // Returns true when the flag file was newly created, or when external storage is not mounted.
    private boolean createNotificationFlagFile() {
        boolean created = true;
        if (isExternalStorageMounted()) {
            File flag = new File(Environment.getExternalStorageDirectory().getPath(), "kk_theme_notification_shown");
            try {
                // createNewFile returns false if the file already exists, and that result
                // suppresses later notifications; an IOException keeps the default of true.
                created = flag.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return created;
    }
}
