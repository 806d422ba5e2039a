/*
 * Draws a centred row of circles sized from the view's height and follows page selection through a
 * listener that setViewPager adds. Nothing is drawn before that call, or while the pager has no
 * adapter.
 */
package com.sydarex.emoji.keyboard.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

// One circle a page of the pager, the current page's filled.
public class CirclePageIndicator extends View {

	private ViewPager viewPager;

	private int currentPage;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFE91E63);
		paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Starts from the pager's current page, so the right circle is filled before any page
		// change happens.
		currentPage = viewPager.getCurrentItem();
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// The radius is a quarter of the height and circle centres sit 3 radii apart. For 5 pages
		// at height 40, the radius is 10 and the row spans 140 px, so in a 300 px wide view the
		// first centre lands at 80 + 10 = 90.
		float radius = getHeight() / 4f;
		float left = (getWidth() - (count * 3 - 1) * radius) / 2 + radius;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(left + i * 3 * radius, getHeight() / 2f, radius, paint);
		}
	}
}
