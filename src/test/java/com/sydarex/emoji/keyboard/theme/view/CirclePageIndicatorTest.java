/*
 * Checks that the page indicator fills only the circle of the pager's current page, by drawing it
 * into a 200 x 40 bitmap and reading the centre pixels.
 */
package com.sydarex.emoji.keyboard.theme.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sydarex.emoji.keyboard.theme.CutePinkLove.MainActivity;
import com.sydarex.emoji.keyboard.theme.SweetMouse.R;
import com.sydarex.emoji.keyboard.theme.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CirclePageIndicatorTest {

	@Test
	public void fillsTheCircleOfThePagerCurrentPage() {
		MainActivity activity = TestSupport.open(null).get();
		JazzyViewPager pager = activity.findViewById(R.id.preview_pager);
		CirclePageIndicator indicator = activity.findViewById(R.id.circle_page_indicator);

		// Item 3 counts from zero, so the fourth circle, centred at x = 130, is the one that
		// should be filled.
		pager.setCurrentItem(3, false);

		// 200 x 40: five circles of radius 10 centred at x = 40, 70, 100, 130, 160
		indicator.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		indicator.layout(0, 0, 200, 40);
		Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(bitmap));
		// The first circle's centre stays transparent because only the current page's circle is
		// filled.
		assertEquals(0, bitmap.getPixel(40, 20));
		assertEquals(0xFFE91E63, bitmap.getPixel(130, 20));
	}
}
