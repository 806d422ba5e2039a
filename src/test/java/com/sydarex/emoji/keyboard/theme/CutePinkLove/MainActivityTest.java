/*
 * Opens MainActivity through TestSupport and checks five things: the preview pager's five pages,
 * the indicator and buttons, the wiggle on the get-more button, that button's click path into b_2,
 * and the share chooser.
 */
package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.e.a.b_2;
import com.sydarex.emoji.keyboard.theme.SweetMouse.R;
import com.sydarex.emoji.keyboard.theme.TestSupport;
import com.sydarex.emoji.keyboard.theme.view.JazzyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensWithPagerIndicatorAndButtons() {
		MainActivity activity = TestSupport.open(null).get();

		JazzyViewPager pager = activity.findViewById(R.id.preview_pager);
		assertEquals(5, pager.getAdapter().getCount());
		assertNotNull(activity.findViewById(R.id.circle_page_indicator));
		assertNotNull(activity.findViewById(R.id.apply_button));
		// The get-more button already wiggles right after the activity opens.
		assertTrue(wiggles(activity.findViewById(R.id.get_more_button)));
	}

	@Test
	public void getMoreAsksTheAdManagerAndStopsTheWiggle() {
		ActivityController<MainActivity> controller = TestSupport.open(null);
		MainActivity activity = controller.get();
		View more = activity.findViewById(R.id.get_more_button);

		// The click shows the loading toast and passes the slot id from R.string.SLOT_ID to
		// b_2.b().
		more.performClick();
		assertEquals(activity.getString(R.string.on_loading), ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.SLOT_ID), b_2.b().requestedSlot);

		// A pause followed by a resume after the click leaves the button still.
		controller.pause().resume();
		assertTrue(!wiggles(more));
	}

	@Test
	public void shareOffersThisAppsPackage() {
		MainActivity activity = TestSupport.open(null).get();

		shadowOf(activity).clickMenuItem(R.id.menu_share);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the SEND intent in EXTRA_INTENT, and its text is the share string
		// formatted with this app's package.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(activity.getString(R.string.action_share_text, activity.getPackageName()), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Idles the main looper 40 times for 100 ms each, 4 s in all, and records the rotation after
	 * each step; more than one distinct value means the button moved.
	 */
	private static boolean wiggles(View button) {
		Set<Float> rotations = new HashSet<Float>();
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			rotations.add(button.getRotation());
		}
		return rotations.size() > 1;
	}
}
