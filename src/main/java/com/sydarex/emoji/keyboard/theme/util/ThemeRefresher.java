/*
 * Clears the cached theme-list hash with commit, which writes synchronously before the method
 * returns.
 */
package com.sydarex.emoji.keyboard.theme.util;

import android.app.Activity;
import android.preference.PreferenceManager;

public class ThemeRefresher {

	// Drops the stored hash, so that the next load fetches the theme list anew.
	public static void refresh(Activity activity) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("pref_online_themes_hash_code").commit();
	}
}
