/*
 * Opens a URL with an ACTION_VIEW intent, so the system picks the app that shows it.
 */
package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class BrowserLauncher {

	public static void launch(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
