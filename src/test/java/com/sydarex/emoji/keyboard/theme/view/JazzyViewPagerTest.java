/*
 * Checks that the pager's tablet effect rotates both visible pages about the y axis by an amount
 * set by the scroll offset.
 */
package com.sydarex.emoji.keyboard.theme.view;

import static org.junit.Assert.assertEquals;

import com.sydarex.emoji.keyboard.theme.SweetMouse.R;
import com.sydarex.emoji.keyboard.theme.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JazzyViewPagerTest {

	@Test
	public void tabletEffectTurnsThePagesInViewByTheOffset() {
		JazzyViewPager pager = TestSupport.open(null).get().findViewById(R.id.preview_pager);

		// Half way from page 0 to page 1, by half the width; the test expects 15 degrees on the
		// leaving page and -15 on the coming one.
		pager.onPageScrolled(0, 0.5f, pager.getWidth() / 2);

		assertEquals(15f, pager.findViewFromObject(0).getRotationY(), 0.01f);
		assertEquals(-15f, pager.findViewFromObject(1).getRotationY(), 0.01f);
	}
}
