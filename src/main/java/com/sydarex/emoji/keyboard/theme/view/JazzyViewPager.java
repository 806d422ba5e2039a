/*
 * A ViewPager that can turn pages about their vertical axis while they scroll. Callers register
 * each page's object by position, and the pager uses that object to find the child view to turn.
 * The effect runs only after setTransitionEffect(Tablet); with no effect set, the pager scrolls
 * normally.
 */
package com.sydarex.emoji.keyboard.theme.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Tablet
	}

	private TransitionEffect effect;

	private HashMap<Integer, Object> objects = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	/**
	 * This class never removes entries, so each position keeps the last object registered for it.
	 */
	public void setObjectForPosition(Object object, int position) {
		objects.put(position, object);
	}

	// The child view that the adapter matches with the object of this position, or null.
	public View findViewFromObject(int position) {
		Object object = objects.get(position);
		PagerAdapter adapter = getAdapter();
		if (object == null || adapter == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (adapter.isViewFromObject(child, object)) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (effect == TransitionEffect.Tablet) {
			// the leaving page turns away and the coming one turns in about their vertical axis
			rotate(findViewFromObject(position), 30f * offset);
			// At offset 0 the pager has settled, so the next page is reset to 0 degrees instead of
			// -30. At offset 0.5, the leaving page sits at 15 degrees and the coming page at -15.
			rotate(findViewFromObject(position + 1), offset == 0 ? 0 : -30f * (1 - offset));
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	private void rotate(View view, float degrees) {
		if (view != null) {
			view.setPivotX(view.getMeasuredWidth() * 0.5f);
			view.setPivotY(view.getMeasuredHeight() * 0.5f);
			view.setRotationY(degrees);
		}
	}
}
