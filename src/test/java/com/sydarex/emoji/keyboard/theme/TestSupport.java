/*
 * Helpers shared by the Robolectric tests. open starts MainActivity with the choreographer paused,
 * and await pumps the main looper until a condition holds. install registers a package with the
 * shadow package manager so that lookups find it.
 */
package com.sydarex.emoji.keyboard.theme;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sydarex.emoji.keyboard.theme.CutePinkLove.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import java.util.function.BooleanSupplier;

public final class TestSupport {

	// Opens MainActivity as the launcher does. Its Get-more wiggle repeats for ever, so frames come
	// only as a test moves the clock; one frame lays the views out.
	public static ActivityController<MainActivity> open(Intent intent) {
		ShadowChoreographer.setPaused(true);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		// Twenty milliseconds of looper time lets one frame run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return controller;
	}

	// Runs the main looper, a frame at a time, until the work that other threads hand it is done.
	public static void await(BooleanSupplier done) throws InterruptedException {
		// A wall-clock limit of ten seconds, so a condition that never holds fails the test
		// instead of hanging it.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// The real sleep gives background threads time to post their results to the looper.
			Thread.sleep(10);
		}
	}

	public static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
