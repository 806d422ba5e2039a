/*
 * Converts dp to whole pixels by screen density; for example, 10 dp at density 1.5 gives 15.
 */
package com.sydarex.emoji.keyboard.theme.util;

import android.content.res.Resources;

public class KeyboardInstallChecker {

	public static int dpToPx(Resources resources, int dp) {
		return Math.round(dp * resources.getDisplayMetrics().density);
	}
}
